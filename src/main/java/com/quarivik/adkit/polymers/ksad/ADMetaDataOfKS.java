/*
 * Wraps one Kuaishou feed ad as the kit's metadata item. getData returns the raw ad. render and
 * renderBanner each attach an interaction listener that records a show in analytics, then put the
 * ad's feed view into the given container. The two paths differ in the analytics type they record
 * (1 for native, 2 for banner) and in the logging on banner clicks and dislikes. The pop-window,
 * interstitial and float renderers do nothing, and getAdView returns null.
 */
package com.quarivik.adkit.polymers.ksad;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quarivik.adkit.basics.data.ADMetaData;
import com.quarivik.adkit.basics.utils.AnalysisUtils;
import com.kwad.sdk.export.i.KsFeedAd;

public class ADMetaDataOfKS extends ADMetaData {

    /**
     * render checks this for null before use, but renderBanner uses it without a check.
     */
    private KsFeedAd mksFeedAd;

    public ADMetaDataOfKS(KsFeedAd ksFeedAd) {
        this.mksFeedAd = ksFeedAd;
    }

    @NonNull
    @Override
    public Object getData() {
        return mksFeedAd;
    }

    @NonNull
    @Override
    public void render(final Activity context, final ViewGroup container) {
        if (mksFeedAd != null) {
            mksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdShow() {
                    // Type 1 marks a native ad shown; renderBanner records type 2 for the same
                    // event.
                    AnalysisUtils.record(context, 1, "ksad", AnalysisUtils.ShowComplete);
                }

                @Override
                public void onDislikeClicked() {
                }
            });
            View adView = mksFeedAd.getFeedView(context);
            // The view is added only if it has no parent, because Android throws
            // IllegalStateException when adding a child that already has one. If it is attached
            // elsewhere, this container keeps its current content.
            if(null != adView && null == adView.getParent()){
                // Clears the container so it holds only this ad's view.
                container.removeAllViews();
                container.addView(adView);
            }
        }
    }

    @Nullable
    @Override
    public View getAdView() {
        return null;
    }

    @NonNull
    @Override
    public void renderBanner(final Activity context, final ViewGroup container) {
        // The wrapped ad must be non-null when this is called.
        mksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                Log.d("Logger", "快手广告点击回调");
            }

            @Override
            public void onAdShow() {
                // Type 2 marks a banner show, to tell it apart from native renders.
                AnalysisUtils.record(context, 2, "ksad", AnalysisUtils.ShowComplete);
            }

            @Override
            public void onDislikeClicked() {
                Log.d("Logger", "快手广告不喜欢回调");
            }
        });
        View adView = mksFeedAd.getFeedView(context);
        // The same parent check as in render, so a view already on screen is not moved.
        if(null != adView && null == adView.getParent()){
            container.removeAllViews();
            container.addView(adView);
        }
    }

    @NonNull
    @Override
    public void renderPopWindow(Activity activity, boolean switchControl) {

    }

    @NonNull
    @Override
    public void renderInterstitialView(Activity activity) {

    }

    @NonNull
    @Override
    public String getPlatform() {
        // Matches the "ksad" tag used in analytics records and in the models' success handlers.
        return "ksad";
    }

    @Override
    public boolean isApp() {
        return false;
    }

    @NonNull
    @Override
    public void renderFloat(Activity activity, ViewGroup container) {

    }
}
