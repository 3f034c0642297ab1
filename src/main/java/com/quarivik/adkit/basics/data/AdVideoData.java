package com.quarivik.adkit.basics.data;

import com.quarivik.adkit.basics.models.ArkVideoCallbacks;

/**
 * A video ad platform: loads a video for the scene and plays it, reporting to the callbacks.
 */
public abstract class AdVideoData {

    /**
     * A video that grants a reward, shown for the given scene.
     */
    public abstract void renderRewardVideo(ArkVideoCallbacks callbacks, String sceneId);

    /**
     * A full-screen ad, reported through the same callbacks.
     */
    public abstract void renderInterstitial(ArkVideoCallbacks callbacks, String sceneId);
}
