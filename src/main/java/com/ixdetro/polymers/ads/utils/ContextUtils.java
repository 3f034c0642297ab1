package com.ixdetro.polymers.ads.utils;

import android.content.Context;

/**
 * The application context the ad library was initialised with.
 */
public class ContextUtils {
    private static Context sContext;

    public static void init(Context context) {
        // Keeps only the application context, so no activity is retained. Null until init runs.
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
