/*
 * Adapts an iFlytek NativeADDataRef to ADMetaData, passing every call straight to the wrapped SDK
 * object.
 */
package com.ixdetro.polymers.ads.platform.iflytek;

import android.view.View;

import com.ixdetro.polymers.ads.data.ADMetaData;
import com.iflytek.voiceads.NativeADDataRef;

/**
 * An iFlytek native ad; exposure and click go to the SDK.
 */
public class ADMetaDataOfIflytek extends ADMetaData {
    private final NativeADDataRef mData;

    public ADMetaDataOfIflytek(NativeADDataRef data) {
        mData = data;
    }

    @Override
    public String getImgUrl() {
        // This SDK object's image getter is getImage, not getImgUrl.
        return mData.getImage();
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
        mData.onClicked(view);
    }
}
