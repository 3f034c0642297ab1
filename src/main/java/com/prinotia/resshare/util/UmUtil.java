package com.prinotia.resshare.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Umeng events of the app.
 */
public class UmUtil {

    /**
     * A sign-in step, e.g. "login_tel_success".
     */
    public static void anaLoginOp(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }

    /**
     * A failed social sign-in, e.g. "wx_not_install_error".
     */
    public static void anaLoginOpFail(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }
}
