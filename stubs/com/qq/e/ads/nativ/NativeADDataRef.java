// Stand-in for the GDT ad SDK's NativeADDataRef (com.qq.e.ads.nativ): only the members this app calls.
package com.qq.e.ads.nativ;

import android.view.View;

/** One loaded native ad. */
public interface NativeADDataRef {
    String getTitle();

    String getImgUrl();

    /** Reports that the ad was shown in the view. */
    void onExposured(View view);

    /** Reports a click on the ad and opens its target. */
    void onClicked(View view);
}
