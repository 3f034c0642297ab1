// Stand-in for the old Weibo SDK's SsoHandler (com.sina.weibo.sdk.auth.sso): only the members this app
// calls (the app builds one and keeps it; no sign-in is started from this code).
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;

import com.sina.weibo.sdk.auth.AuthInfo;

public class SsoHandler {

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }
}
