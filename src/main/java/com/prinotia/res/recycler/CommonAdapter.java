/*
 * Single-layout adapter built on MultiItemTypeAdapter. The constructor registers one delegate
 * under view type 0 that takes every item, returns layoutId, and hands binding to the subclass's
 * convert.
 */
package com.prinotia.res.recycler;

import android.content.Context;

import com.prinotia.res.recycler.base.ItemViewDelegate;
import com.prinotia.res.recycler.base.ViewHolder;

import java.util.List;

/**
 * Adapter with one row layout for every item; subclasses fill a row in convert.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    public CommonAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        addItemViewDelegate(0, new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                // Taking every item means no item is left without a delegate.
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                // CommonAdapter.this is needed because the anonymous delegate's own convert has
                // the same signature and would otherwise call itself.
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}
