package com.ixdetro.recycler.diff;

import android.support.v7.util.DiffUtil;

import java.util.List;

/**
 * Diff of an old and a new list; subclasses say which items and contents are the same.
 */
public abstract class BaseDiffCallBack<T> extends DiffUtil.Callback {
    protected List<T> mOldData;
    protected List<T> mNewData;

    public BaseDiffCallBack(List<T> oldDatas, List<T> newDatas) {
        mOldData = oldDatas;
        mNewData = newDatas;
    }

    @Override
    public int getOldListSize() {
        // A null list counts as empty: diffing null against a list of 3 reports 3 insertions.
        return mOldData == null ? 0 : mOldData.size();
    }

    @Override
    public int getNewListSize() {
        return mNewData == null ? 0 : mNewData.size();
    }
}
