/*
 * Contract for one item view type: its layout, matching test and binding.
 */
package com.prinotia.res.recycler.base;

public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
