/*
 * Sends named Umeng events; every method passes its string unchanged as the event id, so the
 * method names only tell call sites apart.
 */
package com.prinotia.resshare.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Umeng events of the app's screens.
 */
public class UmUtil {

    /**
     * The category name itself is the event id, so each category counts as its own event.
     */
    public static void anaCategoryOp(Context ctx, String categoryName) {
        MobclickAgent.onEvent(ctx, categoryName);
    }

    public static void anaLoginOp(Context ctx, String event) {
        MobclickAgent.onEvent(ctx, event);
    }

    public static void anaLoginOpFail(Context ctx, String event) {
        MobclickAgent.onEvent(ctx, event);
    }

    public static void anaOp(Context ctx, String event) {
        MobclickAgent.onEvent(ctx, event);
    }

    public static void anaGeneralEventOp(Context ctx, String event) {
        MobclickAgent.onEvent(ctx, event);
    }

    public static void anaEvent(Context ctx, String event) {
        MobclickAgent.onEvent(ctx, event);
    }
}
