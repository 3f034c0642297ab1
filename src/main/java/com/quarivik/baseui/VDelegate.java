/*
 * Wraps a Context so a screen can show short toasts through ToastUtil; XAppCompatActivity creates
 * one lazily in getVDelegate.
 */
package com.quarivik.baseui;

import android.content.Context;

import com.prinotia.resshare.util.ToastUtil;

/**
 * Small UI helpers of a screen.
 */
public class VDelegate {

    private final Context context;

    VDelegate(Context context) {
        this.context = context;
    }

    public void toastShort(String msg) {
        ToastUtil.showToast(context, msg);
    }
}
