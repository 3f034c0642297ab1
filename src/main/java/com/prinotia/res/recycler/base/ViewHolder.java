/*
 * Row holder that caches child views by id in a SparseArray, so findViewById runs at most once for
 * each found id in a row. setText returns the holder so calls can chain.
 */
package com.prinotia.res.recycler.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Row holder that finds the row's views by id once and keeps them.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<View>();
    private final Context mContext;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
    }

    public View getView(int viewId) {
        View view = mViews.get(viewId);
        // A null from findViewById is stored, but get returns null for it again, so a missing id
        // is searched on every call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    /**
     * The id must name a TextView or a subclass of it, or the cast throws ClassCastException.
     */
    public ViewHolder setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public Context getContext() {
        return mContext;
    }
}
