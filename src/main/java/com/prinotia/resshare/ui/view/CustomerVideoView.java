package com.prinotia.resshare.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView whose size can be fixed from code (setMeasure), e.g. to keep the video's aspect
 * ratio at the view's width.
 */
public class CustomerVideoView extends VideoView {

    private int measureWidth;
    private int measureHeight;

    public CustomerVideoView(Context context) {
        super(context);
    }

    public CustomerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** From now on the view measures to this size; 0 for either goes back to VideoView's own. */
    public void setMeasure(int width, int height) {
        measureWidth = width;
        measureHeight = height;
        // Asks for a new layout pass so the size takes effect without waiting for another change.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both must be positive. A fixed size ignores the parent's measure specs entirely.
        if (measureWidth > 0 && measureHeight > 0) {
            setMeasuredDimension(measureWidth, measureHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
