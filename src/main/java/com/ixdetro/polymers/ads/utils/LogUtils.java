package com.ixdetro.polymers.ads.utils;

import android.util.Log;

/**
 * Log lines of the ad library, under one tag.
 */
public class LogUtils {
    private static final String TAG = "ADTool";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
