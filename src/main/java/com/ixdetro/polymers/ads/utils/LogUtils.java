package com.ixdetro.polymers.ads.utils;

import com.prinotia.resshare.util.LogUtil;

/**
 * Log lines of the ad library, under one tag.
 */
public class LogUtils {
    /**
     * All messages share this tag, so the ad library's lines can be filtered together.
     */
    private static final String TAG = "ADTool";

    public static void i(String msg) {
        LogUtil.i(TAG, msg);
    }

    public static void w(String msg) {
        LogUtil.w(TAG, msg);
    }

    public static void e(String msg) {
        LogUtil.e(TAG, msg);
    }
}
