/*
 * Reads the full display width in pixels and whether external storage is mounted.
 */
package com.prinotia.resshare.util;

import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen size and storage state of the device.
 */
public class DeviceUtil {

    public static int getRealDisplayW(Context ctx) {
        // getRealMetrics measures the whole display, including areas taken by system bars.
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
        return dm.widthPixels;
    }

    public static boolean isSDCardMounted() {
        // Only MEDIA_MOUNTED counts; a read-only mount returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
