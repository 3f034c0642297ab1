// Stand-in for the old Weibo SDK's AuthInfo (com.sina.weibo.sdk.auth): only the members this app calls
// (the app key, redirect URL and scope a sign-in would ask for).
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    private final String appKey;
    private final String redirectUrl;
    private final String scope;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }
}
