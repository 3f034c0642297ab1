/*
 * Shows a ZhaoCai splash ad inside the shared splash model, tagged "wskj". loadSplash checks the
 * config keys and then the activity and container from getValidActivity and getValidViewGroup. It
 * builds a ZhaoCaiSplash in that container with 5000L and maps the SDK's dismiss, failure, shown
 * and click events onto the callback from getSplashCallBack. Each path either starts a load or
 * reports onAdFailed.
 */
package com.ixdetro.polymers.ads.platform.zhaocai;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ixdetro.polymers.ads.models.ADSplashModel;
import com.ixdetro.polymers.ads.utils.LogUtils;
import com.zhaocai.ad.sdk.ZhaoCaiSplash;
import com.zhaocai.ad.sdk.ZhaoCaiSplashListener;

public class ADSplashModelOfZhaoCai extends ADSplashModel {


    @Override
    @NonNull
    public String getPlatform() {
        return "wskj";
    }

    @Override
    protected void loadSplash(final SplashCallBack splashCallBack) {
        String appId = getConfig().appKey;
        String codeId = getConfig().subKey;
        // Missing keys fail with code -2, and construction or load exceptions fail with -3. SDK
        // failures arrive as -1, and an invalid activity or container as -4.
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(codeId)) {
            ViewGroup viewGroup = getValidViewGroup();
            Activity activity = getValidActivity();
            // Both must be valid, although only the container is handed to the SDK.
            if (activity != null && viewGroup != null) {
                try {
                    // createConfig registers appKey with the SDK and sets an ad count of 1 when
                    // adStyle is 0, or 10 otherwise.
                    ZhaoCaiSplash zhaoCaiSplash = new ZhaoCaiSplash(viewGroup, ZhaoCaiInit.createConfig(getConfig()), 5000L);
                    zhaoCaiSplash.addListener(new ZhaoCaiSplashListener() {
                        @Override
                        public void onDismissed() {
                            getSplashCallBack().onAdClosed(getPlatform());
                        }

                        @Override
                        public void onFailed(int code, String message) {
                            // The SDK's own code is dropped; only its message survives next to the
                            // fixed -1.
                            getSplashCallBack().onAdFailed(getPlatform(), -1, message);
                        }

                        @Override
                        public void onAdShown() {
                            getSplashCallBack().onAdDisplay(getPlatform());
                        }

                        @Override
                        public void onAdClick() {
                            getSplashCallBack().onAdClicked(getPlatform());
                        }
                    });
                    zhaoCaiSplash.loadAd();
                } catch (Exception e) {
                    getSplashCallBack().onAdFailed(getPlatform(), -3, e.getMessage());
                }
            } else {
                LogUtils.e("splash is invalid");
                getSplashCallBack().onAdFailed(getPlatform(), -4, "splash is invalid");
            }
        } else {
            getSplashCallBack().onAdFailed(getPlatform(), -2, "gdt key is null,appKey:" + appId + ",subKey:" + codeId);
        }
    }


}
