// Stand-in for the old Weibo SDK's AuthInfo (com.sina.weibo.sdk.auth): only the members this app calls
// (the app key, redirect URL and scope a sign-in would ask for; no sign-in is started, so nothing reads them).
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
