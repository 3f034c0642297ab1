// Stand-in for the Kuaishou ad SDK's KsAdSDK (com.kwad.sdk): only the members this app calls.
// Init is ready at once; like a network with no fill, every video load answers "no ad" through
// onError on the main thread.
package com.kwad.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.protocol.model.AdScene;

public class KsAdSDK {
    /** The SDK's code for "no ad for this scene". */
    private static final int NO_AD = 40003;

    private static volatile String appId;

    public static void init(Context context, String appId) {
        KsAdSDK.appId = appId;
    }

    /** The request manager, or null before init. */
    public static IAdRequestManager getAdManager() {
        return appId == null ? null : new NoFillManager();
    }

    private static class NoFillManager implements IAdRequestManager {
        @Override
        public void loadRewardVideoAd(final AdScene scene, final RewardVideoAdListener listener) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(NO_AD, noAd(scene));
                }
            });
        }

        @Override
        public void loadFullScreenVideoAd(final AdScene scene, final FullScreenVideoAdListener listener) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(NO_AD, noAd(scene));
                }
            });
        }

        private String noAd(AdScene scene) {
            return "暂无广告, appId=" + appId + ", posId=" + scene.posId;
        }
    }
}
