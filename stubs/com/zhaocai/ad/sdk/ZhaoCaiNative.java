// Stand-in for the ZhaoCai ad SDK's ZhaoCaiNative (com.zhaocai.ad.sdk): only the members this app calls.
package com.zhaocai.ad.sdk;

import android.view.View;

/** One loaded feed ad. */
public interface ZhaoCaiNative {
    String getTitle();

    String getImageUrl();

    /** Reports that the ad was shown in the view. */
    void onExposed(View view);

    /** Reports a click on the ad and opens its target. */
    void onClicked(View view);
}
