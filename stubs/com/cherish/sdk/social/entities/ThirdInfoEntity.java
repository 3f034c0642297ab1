// Stand-in for the social sign-in SDK's ThirdInfoEntity (com.cherish.sdk.social.entities): only the members this app calls.
package com.cherish.sdk.social.entities;

public class ThirdInfoEntity {
    public static final String PLATFORM_WECHAT = "WECHAT";
    public static final String PLATFORM_QQ = "QQ";

    private final String platform;
    private final String openId;
    private final String nickname;
    private final String avatar;
    private final TokenResult wxResult;
    private final TokenResult qqResult;

    public ThirdInfoEntity(String platform, String openId, String accessToken, String nickname, String avatar) {
        this.platform = platform;
        this.openId = openId;
        this.nickname = nickname;
        this.avatar = avatar;
        TokenResult token = new TokenResult(accessToken);
        this.wxResult = PLATFORM_WECHAT.equals(platform) ? token : null;
        this.qqResult = PLATFORM_QQ.equals(platform) ? token : null;
    }

    /** "WECHAT" or "QQ". */
    public String getPlatform() {
        return platform;
    }

    public String getOpenId() {
        return openId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    /** The WeChat token answer; null for a QQ sign-in. */
    public TokenResult getWxResult() {
        return wxResult;
    }

    /** The QQ token answer; null for a WeChat sign-in. */
    public TokenResult getQqResult() {
        return qqResult;
    }

    public static class TokenResult {
        private final String access_token;

        public TokenResult(String accessToken) {
            this.access_token = accessToken;
        }

        public String getAccess_token() {
            return access_token;
        }
    }
}
