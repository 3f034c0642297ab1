// Stand-in for the Kuaishou ad SDK's KsFullScreenVideoAd (com.kwad.sdk.export.i): only the members this app calls.
package com.kwad.sdk.export.i;

import android.app.Activity;

/** One loaded full-screen video. */
public interface KsFullScreenVideoAd {
    void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener);

    /** Plays the video full screen; playConfig may be null for the defaults. */
    void showFullScreenVideoAd(Activity activity, Object playConfig);

    interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }
}
