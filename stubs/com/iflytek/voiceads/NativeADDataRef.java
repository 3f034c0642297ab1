// Stand-in for the iFlytek ad SDK's NativeADDataRef (com.iflytek.voiceads): only the members this app calls.
package com.iflytek.voiceads;

import android.view.View;

/** One loaded native ad. */
public interface NativeADDataRef {
    String getTitle();

    String getImage();

    /** Reports that the ad was shown in the view. */
    boolean onExposured(View view);

    /** Reports a click on the ad and opens its target. */
    boolean onClicked(View view);
}
