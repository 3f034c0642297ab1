package com.prinotia.resshare.util;

import android.content.Context;

import com.prinotia.resshare.http.ConfigMapLoader;

/**
 * Whether the call show offers a reward video first: the app config's "dia_reward_ad_show".
 */
public class ShowVideoAdsUtils {

    public static boolean isShowToast(Context context) {
        // Only the exact string "true" turns it on. A missing key or any other value means no.
        return "true".equals(ConfigMapLoader.getResponseMap(context).get("dia_reward_ad_show"));
    }
}
