package com.ixdetro.polymers.ads.data;

import android.view.View;

/**
 * One loaded native ad of any platform, as the manager renders it.
 */
public abstract class ADMetaData {

    /**
     * Returned as the platform gives it; loadImage passes it unchanged to Glide.
     */
    public abstract String getImgUrl();

    public abstract String getTitle();

    /** Reports that the ad is shown in the view. */
    public abstract void handleView(View view);

    /** Reports a click on the ad and opens its target. */
    public abstract void handleClick(View view);
}
