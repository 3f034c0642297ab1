/*
 * Compares two ResourceBean lists for a recycler diff. Items match when their ids are equal.
 * Contents match when the cover URLs are equal and the two items are not both of content type 1.
 * The change payload is a Bundle holding the IS_AD flag and the cover URL that the binder should
 * use.
 */
package com.prinotia.res.model.diff;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ixdetro.recycler.diff.BaseDiffCallBack;
import com.prinotia.resshare.res.model.ResourceBean;

import java.util.List;

public class ResourceDiffCallBack extends BaseDiffCallBack<ResourceBean> {
    public static final String IS_AD = "is_ad";
    public static final String COVER_URL = "cover_url";

    public ResourceDiffCallBack(List<ResourceBean> oldDatas, List<ResourceBean> newDatas) {
        super(oldDatas, newDatas);
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return TextUtils.equals(mOldData.get(oldItemPosition).get_id(), mNewData.get(newItemPosition).get_id());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        if (!TextUtils.equals(mOldData.get(oldItemPosition).getCoverURL(), mNewData.get(newItemPosition).getCoverURL()))
            return false;
        // A pair where both items have content type 1 is never treated as unchanged, so it always
        // gets a payload; e.g. equal covers with types 1 and 1 give false.
        return mOldData.get(oldItemPosition).getContentType() != 1 || mNewData.get(newItemPosition).getContentType() != 1;
    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        Bundle diffBundle = new Bundle();
        if (mOldData.get(oldItemPosition).getContentType() == 1 && mNewData.get(newItemPosition).getContentType() == 1) {
            diffBundle.putBoolean(IS_AD, true);
            diffBundle.putString(COVER_URL, "");
        }
        // This runs after the type check, so a cover change overwrites IS_AD with false and
        // COVER_URL with the new URL, even for a type-1 pair.
        if (!TextUtils.equals(mOldData.get(oldItemPosition).getCoverURL(), mNewData.get(newItemPosition).getCoverURL())) {
            diffBundle.putBoolean(IS_AD, false);
            diffBundle.putString(COVER_URL, mNewData.get(newItemPosition).getCoverURL());
        }
        // An empty Bundle becomes null, so callers get no payload instead of an empty one.
        if (diffBundle.size() == 0)
            diffBundle = null;

        return diffBundle;
    }
}
