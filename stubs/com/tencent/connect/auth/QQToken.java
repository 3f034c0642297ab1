// Stand-in for the QQ open SDK's QQToken (com.tencent.connect.auth): the session the app restores
// (app id, access token with its expiry, open id); only what the stand-in Tencent and QQShare use.
package com.tencent.connect.auth;

public class QQToken {
    private final String appId;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    /** Nothing in the stand-ins reads the session: token and open id are not kept. */
    public void setAccessToken(String accessToken, String expiresIn) {
    }

    public void setOpenId(String openId) {
    }
}
