package com.ixdetro.libary.ui;

import android.annotation.TargetApi;
import android.widget.Scroller;

/**
 * Kept in its own class so the API 14 call is only loaded when the caller has checked the platform
 * level.
 */
class ScrollerCompatIcs {
    @TargetApi(14)
    public static float getCurrVelocity(Scroller scroller) {
        return scroller.getCurrVelocity();
    }
}
