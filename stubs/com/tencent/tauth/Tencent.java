// Stand-in for the QQ open SDK's Tencent (com.tencent.tauth): only the members this app calls.
// Holds the app id and the saved QQ session; shares go to the QQ client, and without it the listener
// gets onError, as the SDK answers when QQ is not installed.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.share.QzoneShare;

public class Tencent {
    private final Context context;
    private final QQToken token;

    private Tencent(String appId, Context context) {
        this.context = context;
        this.token = new QQToken(appId);
    }

    /**
     * Each call builds a new instance in this stub; the SDK reuses one instance per app id.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context.getApplicationContext());
    }

    public QQToken getQQToken() {
        return token;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        new QzoneShare(context, token).shareToQzone(activity, params, listener);
    }
}
