package com.ixdetro.polymers.ads.platform.selfad;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.ixdetro.polymers.ads.data.ADMetaData;
import com.ixdetro.polymers.ads.utils.LogUtils;
import com.quarivik.adkit.basics.utils.AnalysisUtils;

/**
 * One of the app's own ads: the exposure is recorded once, a click opens its link.
 */
public class ADMetaDataOfSelf extends ADMetaData {
    private final SelfDataRef mData;
    /**
     * Makes repeated handleView calls, such as one on every rebind, record the exposure only once
     * per instance.
     */
    private boolean mExposed;

    /** adStyle: 0 for the list style, the only one the app's own ads have. */
    public ADMetaDataOfSelf(SelfDataRef data, int adStyle) {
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
        if (!mExposed) {
            mExposed = true;
            AnalysisUtils.record(view.getContext(), 1, "self", AnalysisUtils.ShowComplete);
        }
    }

    @Override
    public void handleClick(View view) {
        // An ad without a link is still shown; a tap on it only logs.
        if (TextUtils.isEmpty(mData.getLink())) {
            LogUtils.w("自家广告没有链接:" + mData.getTitle());
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mData.getLink()));
        // Needed because the view's context need not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        view.getContext().startActivity(intent);
    }
}
