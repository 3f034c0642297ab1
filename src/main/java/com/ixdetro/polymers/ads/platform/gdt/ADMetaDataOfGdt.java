/*
 * Adapts a GDT NativeADDataRef to ADMetaData, passing image, title, exposure and click straight to
 * the wrapped SDK object.
 */
package com.ixdetro.polymers.ads.platform.gdt;

import android.view.View;

import com.ixdetro.polymers.ads.data.ADMetaData;
import com.qq.e.ads.nativ.NativeADDataRef;

/**
 * A GDT native ad; exposure and click go to the SDK.
 */
public class ADMetaDataOfGdt extends ADMetaData {
    private final NativeADDataRef mData;

    public ADMetaDataOfGdt(NativeADDataRef data) {
        mData = data;
    }

    @Override
    public String getImgUrl() {
        return mData.getImgUrl();
    }

    @Override
    public String getTitle() {
        return mData.getTitle();
    }

    @Override
    public void handleView(View view) {
        // ADManager passes its whole container here, not the inflated ad view.
        mData.onExposured(view);
    }

    @Override
    public void handleClick(View view) {
        // The view comes from the click listener on the inflated ad view.
        mData.onClicked(view);
    }
}
