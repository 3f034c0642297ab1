/*
 * Shows a GDT splash ad. After checking the keys, it waits on GdtInit, then creates a SplashAD in
 * the current activity and container. The SplashAD's events are relayed to the splash callback
 * tagged "gdt". Failures use -2 for missing keys, -4 when the activity or container is no longer
 * valid, and -3 when anything in the init callback throws.
 */
package com.ixdetro.polymers.ads.platform.gdt;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ixdetro.polymers.ads.models.ADSplashModel;
import com.ixdetro.polymers.ads.utils.LogUtils;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class ADSplashModelOfGdt extends ADSplashModel {
    @Override
    protected void loadSplash(final SplashCallBack splashCallBack) {
        final String appKey = getConfig().appKey;
        final String subKey = getConfig().subKey;
        // Both keys must be non-empty; a missing one fails at once with -2, and the message
        // includes both key values.
        if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(subKey)) {
            GdtInit.init(getConfig(), new GdtInit.InitListener() {
                @Override
                public void onSuccess(boolean success) {
                    try {
                        // A false flag means GdtInit's two-second wait ran out; the splash is
                        // still attempted, and only a log records it.
                        if (!success) {
                            LogUtils.e("广点通初始化未完成");
                        }
                        // The container and activity are read when the init callback runs. If
                        // either is no longer valid, the splash fails with -4.
                        ViewGroup adContainer = getValidViewGroup();
                        Activity activity = getValidActivity();
                        if (activity != null && adContainer != null) {
                            // The SplashAD is not kept in a field; its listener is the only path
                            // back to the splash callback.
                            new SplashAD(activity, adContainer, appKey, subKey, new SplashADListener() {
                                @Override
                                public void onADDismissed() {
                                    getSplashCallBack().onAdClosed(getPlatform());
                                }

                                @Override
                                public void onNoAD(AdError adError) {
                                    getSplashCallBack().onAdFailed(getPlatform(), adError.getErrorCode(), adError.getErrorMsg());
                                }

                                @Override
                                public void onADPresent() {
                                    getSplashCallBack().onAdDisplay(getPlatform());
                                }

                                @Override
                                public void onADClicked() {
                                    getSplashCallBack().onAdClicked(getPlatform());
                                }

                                @Override
                                public void onADTick(long millisUntilFinished) {
                                    // The countdown is only logged, not forwarded to the callback.
                                    LogUtils.i("gdt ad onADTick :" + millisUntilFinished);
                                }

                                public void onADExposure() {

                                }
                            });
                        } else {
                            LogUtils.e("splash is invalid");
                            getSplashCallBack().onAdFailed(getPlatform(), -4, "splash is invalid");
                        }
                    } catch (Exception e) {
                        // Exceptions from the view lookups and from SplashAD creation are all
                        // reported with -3.
                        getSplashCallBack().onAdFailed(getPlatform(), -3, e.getMessage());
                    }

                }
            });
        } else {
            getSplashCallBack().onAdFailed(getPlatform(), -2, "gdt key is null,appKey:" + appKey + ",subKey:" + subKey);
        }
    }

    @NonNull
    @Override
    public String getPlatform() {
        return "gdt";
    }
}
