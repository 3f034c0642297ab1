/*
 * Gives callers the scroller's current velocity through a static call marked for Ice Cream
 * Sandwich.
 */
package com.ixdetro.libary.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.widget.Scroller;

class ScrollerCompatIcs {
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static float getCurrVelocity(Scroller scroller) {
        return scroller.getCurrVelocity();
    }
}
