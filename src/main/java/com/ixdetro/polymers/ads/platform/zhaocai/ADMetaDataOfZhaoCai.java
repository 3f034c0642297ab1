/*
 * Adapts a ZhaoCai feed ad to ADMetaData, passing image, title, exposure and click straight to the
 * wrapped SDK object.
 */
package com.ixdetro.polymers.ads.platform.zhaocai;

import android.view.View;

import com.ixdetro.polymers.ads.data.ADMetaData;
import com.zhaocai.ad.sdk.ZhaoCaiNative;

/**
 * A ZhaoCai feed ad; exposure and click go to the SDK.
 */
public class ADMetaDataOfZhaoCai extends ADMetaData {
    private final ZhaoCaiNative mData;

    public ADMetaDataOfZhaoCai(ZhaoCaiNative data) {
        mData = data;
    }

    @Override
    public String getImgUrl() {
        // This SDK object's image getter is getImageUrl, and exposure is reported through
        // onExposed.
        return mData.getImageUrl();
    }

    @Override
    public String getTitle() {
        return mData.getTitle();
    }

    @Override
    public void handleView(View view) {
        // ADManager passes its whole container here, not the inflated ad view.
        mData.onExposed(view);
    }

    @Override
    public void handleClick(View view) {
        mData.onClicked(view);
    }
}
