/*
 * Calls KsAdSDK.init with the application context only when the key differs from the last one
 * initialised; the method is synchronized, so concurrent calls with one key initialise it once.
 */
package com.quarivik.adkit.polymers.ksad;

import android.content.Context;

import com.kwad.sdk.KsAdSDK;

/**
 * Initialises the Kuaishou SDK once per app id.
 */
public class KsAdSDKInitUtil {
    private static String sAppKey;

    public static synchronized void initSDK(Context context, String appKey) {
        if (!appKey.equals(sAppKey)) {
            KsAdSDK.init(context.getApplicationContext(), appKey);
            sAppKey = appKey;
        }
    }
}
