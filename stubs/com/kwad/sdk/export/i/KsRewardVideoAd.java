// Stand-in for the Kuaishou ad SDK's KsRewardVideoAd (com.kwad.sdk.export.i): only the members this app calls.
package com.kwad.sdk.export.i;

import android.app.Activity;

/** One loaded reward video. */
public interface KsRewardVideoAd {
    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    /** Plays the video full screen; playConfig may be null for the defaults. */
    void showRewardVideoAd(Activity activity, Object playConfig);

    interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();
    }
}
