package com.quarivik.adkit.basics.models;

/**
 * What a video ad reports to its caller.
 */
public interface ArkVideoCallbacks {
    void onVideoComplete();

    void onSkippedVideo();

    /**
     * rewardVerify says whether the reward was granted; the amount and name describe it.
     */
    void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

    void onAdClose();

    void onAdShow();

    /** The platform could not load or play the ad. */
    void onLoadAdsError(String adsName);

    /** No platform is configured for the ad. */
    void onNoAd();
}
