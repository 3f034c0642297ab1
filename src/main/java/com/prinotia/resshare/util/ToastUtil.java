/*
 * Shows short toasts through the application context, so the toast holds no reference to the
 * calling activity.
 */
package com.prinotia.resshare.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages to the user.
 */
public class ToastUtil {

    public static void showToast(Context ctx, String msg) {
        Toast.makeText(ctx.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context ctx, int resId) {
        // Resolves the string resource first, then shows it like any other message.
        showToast(ctx, ctx.getString(resId));
    }

    public static void showGeneralToast(Context ctx, String msg) {
        showToast(ctx, msg);
    }
}
