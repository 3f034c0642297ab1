package com.prinotia.res.recycler.divider;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves the given space to the right of and below every cell.
 */
public class SimpleItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SimpleItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With space 8, each cell gets 8 px to its right and below it, and none to its left or
        // above.
        outRect.set(0, 0, space, space);
    }
}
