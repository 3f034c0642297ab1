package com.quarivik.adkit.basics.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Records ad events in the analytics.
 */
public class AnalysisUtils {
    /** The ad was shown in full. */
    public static final String ShowComplete = "show_complete";

    /** adType: 1 native, 2 banner, 3 reward video, 4 full-screen video. */
    public static void record(Context context, int adType, String platform, String event) {
        // The event id joins the parts with underscores. For example, event ShowComplete, platform
        // "p" and adType 3 give "ad_show_complete_p_3".
        MobclickAgent.onEvent(context, "ad_" + event + "_" + platform + "_" + adType);
    }
}
