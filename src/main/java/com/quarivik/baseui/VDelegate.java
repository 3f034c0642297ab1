package com.quarivik.baseui;

import android.content.Context;
import android.widget.Toast;

/**
 * Small UI helpers of a screen.
 */
public class VDelegate {

    private final Context context;

    VDelegate(Context context) {
        this.context = context;
    }

    public void toastShort(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
