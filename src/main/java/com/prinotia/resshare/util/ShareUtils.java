package com.prinotia.resshare.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks for the sharing and sign-in client apps.
 */
public class ShareUtils {

    /**
     * True when the mobile QQ client is installed.
     */
    public static boolean isQQClientAvailable(Context context) {
        try {
            // Only presence matters, so flag 0 asks for no extra package details.
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
