/*
 * Loads and immediately shows Kuaishou reward and full-screen video ads, passing playback events
 * to an ArkVideoCallbacks. The constructor stores the activity and starts the SDK with the app
 * key. Each render call builds a scene from the scene id, requests ads, and shows the first ad
 * returned in the stored activity. Load errors, empty results and play errors all go to
 * onLoadAdsError. The callbacks may be null, and every forward checks for that.
 */
package com.quarivik.adkit.polymers.ksad;

import android.app.Activity;

import android.support.annotation.Nullable;

import com.quarivik.adkit.basics.data.AdVideoData;
import com.quarivik.adkit.basics.models.ArkVideoCallbacks;
import com.quarivik.adkit.basics.utils.AnalysisUtils;
import com.kwad.sdk.KsAdSDK;
import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsFullScreenVideoAd;
import com.kwad.sdk.export.i.KsRewardVideoAd;
import com.kwad.sdk.protocol.model.AdScene;

import java.util.List;

public class ADVideoDataOfKS extends AdVideoData {

    /**
     * Only renderInterstitial writes this field; renderRewardVideo uses a local scene instead.
     */
    private AdScene scene;
    /**
     * Used both to show the ads and as the context for analytics records, for as long as this
     * object lives.
     */
    private Activity activity;

    public ADVideoDataOfKS(Activity activity, String appKey) {
        this.activity = activity;
        // Starting the SDK here lets either render call use the ad manager right away.
        KsAdSDKInitUtil.initSDK(activity, appKey);
    }

    @Override
    public void renderRewardVideo(final ArkVideoCallbacks callbacks, String sceneId) {
        // A non-numeric sceneId throws NumberFormatException before any request is made.
        AdScene scene = new AdScene(Long.parseLong(sceneId));
        IAdRequestManager adManager = KsAdSDK.getAdManager();
        // When no manager is available the method returns silently, so the caller receives neither
        // a show nor an error callback.
        if(null == adManager){
            return;
        }
        adManager.loadRewardVideoAd(scene, new IAdRequestManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                if(null != callbacks){
                    callbacks.onLoadAdsError(msg);
                }
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                // An empty or null result reaches the caller as a load error; only the first ad
                // is shown.
                if(null != list && list.size() > 0){
                    KsRewardVideoAd ksRewardVideoAd = list.get(0);
                    // Maps SDK events to callbacks: dismiss to onAdClose, play error to
                    // onLoadAdsError, play end to onVideoComplete, play start to onAdShow, and
                    // reward to onRewardVerify.
                    ksRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdClicked() {

                        }

                        @Override
                        public void onPageDismiss() {
                            if(null != callbacks){
                                callbacks.onAdClose();
                            }
                        }

                        @Override
                        public void onVideoPlayError(int code, int extra) {
                            if(null != callbacks){
                                // Playback failures reuse onLoadAdsError, so the caller receives
                                // load and play errors through the same method.
                                callbacks.onLoadAdsError("快手出错");
                            }
                        }

                        @Override
                        public void onVideoPlayEnd() {
                            if(null != callbacks){
                                callbacks.onVideoComplete();
                            }
                        }

                        @Override
                        public void onVideoPlayStart() {
                            // Type 3 marks a reward video shown. It is recorded even when
                            // callbacks is null.
                            AnalysisUtils.record(activity, 3, "ksad", AnalysisUtils.ShowComplete);
                            if(null != callbacks){
                                callbacks.onAdShow();
                            }
                        }

                        @Override
                        public void onRewardVerify() {
                            if(null != callbacks){
                                // The SDK event carries no reward details, so it is always
                                // reported as verified, with amount 0 and message "ok".
                                callbacks.onRewardVerify(true, 0,"ok");
                            }
                        }
                    });
                    // The ad is shown in the activity given to the constructor, not one chosen per
                    // call.
                    ksRewardVideoAd.showRewardVideoAd(activity, null);
                } else if(null != callbacks){
                    callbacks.onLoadAdsError("快手暂无广告");
                }
            }
        });
    }

    @Override
    public void renderInterstitial(final ArkVideoCallbacks callbacks, String sceneId) {
        // Replaces any scene stored by an earlier interstitial call; a non-numeric sceneId throws
        // NumberFormatException.
        scene = new AdScene(Long.parseLong(sceneId));
        KsAdSDK.getAdManager().loadFullScreenVideoAd(scene, new IAdRequestManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                if(null != callbacks){
                    callbacks.onLoadAdsError(msg);
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                // As in the reward path, only the first ad is shown, and a null or empty list is
                // reported as having no ad.
                if(null != list && list.size() > 0){
                    KsFullScreenVideoAd fullScreenVideoAd = list.get(0);
                    // Uses the same event mapping as the reward path, but has no reward event and
                    // also forwards skips to onSkippedVideo.
                    fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                        @Override
                        public void onAdClicked() {

                        }

                        @Override
                        public void onPageDismiss() {
                            if(null != callbacks){
                                callbacks.onAdClose();
                            }
                        }

                        @Override
                        public void onVideoPlayError(int code, int extra) {
                            if(null != callbacks){
                                callbacks.onLoadAdsError("快手出错");
                            }
                        }

                        @Override
                        public void onVideoPlayEnd() {
                            if(null != callbacks){
                                callbacks.onVideoComplete();
                            }
                        }

                        @Override
                        public void onVideoPlayStart() {
                            // Type 4 marks a full-screen video shown, separate from reward type 3.
                            AnalysisUtils.record(activity, 4, "ksad", AnalysisUtils.ShowComplete);
                            if(null != callbacks){
                                callbacks.onAdShow();
                            }
                        }

                        @Override
                        public void onSkippedVideo() {
                            if(null != callbacks){
                                callbacks.onSkippedVideo();
                            }
                        }
                    });
                    // The ad is shown right after it loads, in the stored activity.
                    fullScreenVideoAd.showFullScreenVideoAd(activity, null);
                } else if(null != callbacks){
                    callbacks.onLoadAdsError("快手暂无广告");
                }
            }
        });
    }
}
