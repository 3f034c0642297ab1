/*
 * Builds an iFlytek splash from a native ad rather than from a splash call. loadSplash requests
 * one ad using the current activity. When the ad arrives, the listener fills the container with
 * the first item's image and reports display. It then records exposure through ADMetaDataOfIflytek
 * and routes clicks on the container to it. Every failure is reported with code -1, and this class
 * never reports a close.
 */
package com.ixdetro.polymers.ads.platform.iflytek;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixdetro.polymers.ads.ADTool;
import com.ixdetro.polymers.ads.models.ADSplashModel;
import com.ixdetro.polymers.ads.utils.LogUtils;
import com.iflytek.voiceads.AdError;
import com.iflytek.voiceads.IFLYNativeAd;
import com.iflytek.voiceads.IFLYNativeListener;
import com.iflytek.voiceads.NativeADDataRef;

import java.util.List;

public class ADSplashModelOfIflytek extends ADSplashModel {

    /**
     * Held in a field so the request object stays referenced while the load is pending.
     */
    private IFLYNativeAd mNativeAD;

    @Override
    protected void loadSplash(final SplashCallBack splashCallBack) {
        String appKey = getConfig().appKey;
        String subKey = getConfig().subKey;
        if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(subKey)) {
            // The activity is taken before the request and becomes the ad object's context;
            // without an activity, the splash fails at once.
            Activity activity = getValidActivity();
            if(activity != null){
                try {
                    mNativeAD = new IFLYNativeAd(activity, subKey, mListener);
                    mNativeAD.setParameter("appid", appKey);
                    mNativeAD.setParameter("debug_mode", String.valueOf(ADTool.getADTool().isDebugMode()));
                    mNativeAD.setParameter("download_alert", String.valueOf(false));
                    // Only one ad is requested, and onADLoaded uses just the first item.
                    mNativeAD.loadAd(1);
                } catch (Exception e) {
                    mNativeAD = null;
                    LogUtils.e(getPlatform() + "初始化错误{" + e.getMessage() + "}");
                    // Any exception while building or loading fails the splash with -1 and the
                    // exception message.
                    getSplashCallBack().onAdFailed(getPlatform(),-1,"init error," + e.getMessage());
                }
            } else {
                getSplashCallBack().onAdFailed(getPlatform(),-1,"splash is invalid");
            }

        } else {
            LogUtils.e(String.format(getPlatform() + "广告失败{请检查appKey:%1$s,subKey:%2$s}", appKey, subKey));
            getSplashCallBack().onAdFailed(getPlatform(),-1,"key is invalid");
        }
    }

    @NonNull
    @Override
    public String getPlatform() {
        return "ifly";
    }

    private IFLYNativeListener mListener = new IFLYNativeListener() {
        @Override
        public void onConfirm() {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onADLoaded(List<NativeADDataRef> dataRefs) {
            // An empty result fails with -1 before any view is touched.
            if (dataRefs.isEmpty()) {
                getSplashCallBack().onAdFailed(getPlatform(),-1,"没有获取到物料");
                return;
            }

            // The activity and container are read again when the ad arrives, not at request time,
            // so either may have become invalid in between.
            final ViewGroup adContainer = getValidViewGroup();
            Activity activity = getValidActivity();
            if (activity != null && adContainer != null) {
                NativeADDataRef adItem = dataRefs.get(0);
                final ADMetaDataOfIflytek metaData = new ADMetaDataOfIflytek(adItem);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Clears the container so the new ImageView is its only child. The ImageView uses
                // MATCH_PARENT in both directions with FIT_XY, so the image is stretched to fill
                // the container.
                adContainer.removeAllViews();
                ImageView imageView = new ImageView(activity);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                adContainer.addView(imageView, layoutParams);
                ADTool.getADTool().getManager().loadImage(imageView,metaData.getImgUrl());

                // Display is reported right after the image request is handed to the ADTool
                // manager. Exposure is then recorded on the container through handleView.
                getSplashCallBack().onAdDisplay(getPlatform());
                metaData.handleView(adContainer);
                // The click listener is set on the whole container, so a tap anywhere on it
                // reaches handleClick.
                adContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        metaData.handleClick(adContainer);
                    }
                });
            } else {
                LogUtils.e("splash is invalid");
                getSplashCallBack().onAdFailed(getPlatform(),-1,"splash is invalid");
            }
        }

        @Override
        public void onAdFailed(AdError adError) {
            getSplashCallBack().onAdFailed(getPlatform(),adError.getErrorCode(), adError.getErrorDescription());
        }
    };
}
