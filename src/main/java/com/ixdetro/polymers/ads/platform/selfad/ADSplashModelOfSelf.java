/*
 * Shows the app's own splash: SelfNativeAD reads the configured ads and answers on the main
 * thread. On success, the first ad's image goes into a full-size ImageView that replaces the
 * container's views, display and exposure are reported, and a tap reports the click and opens the
 * link. The screen and container are checked again in the callback, since either may be gone by
 * the time the answer is posted.
 */
package com.ixdetro.polymers.ads.platform.selfad;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixdetro.polymers.ads.ADTool;
import com.ixdetro.polymers.ads.models.ADSplashModel;
import com.ixdetro.polymers.ads.utils.LogUtils;

import java.util.List;

/**
 * Splash of the app's own ads: the first configured ad's image fills the container; a tap opens
 * its link. No ad configured reports onAdFailed.
 */
public class ADSplashModelOfSelf extends ADSplashModel {

    @Override
    protected void loadSplash(SplashCallBack splashCallBack) {
        Activity activity = getValidActivity();
        // This check comes before loading because SelfNativeAD is given the screen as its context;
        // -4 is the code this class reports when the screen or the container is gone.
        if (activity == null) {
            LogUtils.e("splash is invalid");
            getSplashCallBack().onAdFailed(getPlatform(), -4, "splash is invalid");
            return;
        }
        SelfNativeAD nativeAD = new SelfNativeAD(activity, 0);
        nativeAD.setListener(new SelfNativeAD.ADListener() {
            @Override
            public void onAdLoad(List<SelfDataRef> list) {
                // This runs only after SelfNativeAD posts its answer, and by then the screen may
                // be finishing or the container collected.
                final ViewGroup adContainer = getValidViewGroup();
                Activity activity = getValidActivity();
                if (activity == null || adContainer == null) {
                    LogUtils.e("splash is invalid");
                    getSplashCallBack().onAdFailed(getPlatform(), -4, "splash is invalid");
                    return;
                }
                // Only the first ad is used; loadAD(1) asks for at most one, and SelfNativeAD
                // calls onAdLoad only with a non-empty list.
                final ADMetaDataOfSelf metaData = new ADMetaDataOfSelf(list.get(0), 0);
                // This leaves the image as the container's only child.
                adContainer.removeAllViews();
                ImageView imageView = new ImageView(activity);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                adContainer.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ADTool.getADTool().getManager().loadImage(imageView, metaData.getImgUrl());
                getSplashCallBack().onAdDisplay(getPlatform());
                metaData.handleView(adContainer);
                adContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getSplashCallBack().onAdClicked(getPlatform());
                        metaData.handleClick(adContainer);
                    }
                });
            }

            @Override
            public void onAdFailed(int type, @NonNull String errorMsg) {
                getSplashCallBack().onAdFailed(getPlatform(), type, errorMsg);
            }
        });
        nativeAD.loadAD(1);
    }

    @NonNull
    @Override
    public String getPlatform() {
        return "self";
    }
}
