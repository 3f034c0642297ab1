package com.ixdetro.polymers.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.ixdetro.polymers.ads.utils.LogUtils;
import com.ixdetro.polymers.ads.wrapper.ConfigWrapper;
import com.quarivik.adkit.basics.models.ArkVideoCallbacks;
import com.quarivik.adkit.polymers.ksad.ADVideoDataOfKS;

/**
 * Video ads, played through the Kuaishou platform with the configured app id and scene.
 */
public class ADVideoWrapper {
    /**
     * Key of this platform in the per-platform config objects.
     */
    private static final String KSAD = "ksad";

    /** Loads and plays a reward video; onNoAd when the config names no Kuaishou app id or scene. */
    public void loadReward(Activity activity, ArkVideoCallbacks callbacks) {
        ConfigWrapper config = ADTool.getADTool().getConfigWrapper();
        String appKey = config.getAppKey(KSAD);
        String sceneId = config.getRewardSubKey(KSAD);
        // Both ids are required. If either is missing, the call ends with onNoAd and the SDK is
        // never created.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(sceneId)) {
            LogUtils.w("激励视频没有配置:appKey=" + appKey + ",scene=" + sceneId);
            callbacks.onNoAd();
            return;
        }
        new ADVideoDataOfKS(activity, appKey).renderRewardVideo(callbacks, sceneId);
    }
}
