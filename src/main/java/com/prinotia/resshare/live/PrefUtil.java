package com.prinotia.resshare.live;

import android.content.Context;

/**
 * The app's stored settings, such as the video of the live wallpaper ("live_mp4_key").
 */
public class PrefUtil {

    private static final String PREF_NAME = "live_pref";

    /**
     * Stored with apply, so the write finishes in the background, but a getString right after it
     * already sees the new value.
     */
    public static void putString(Context ctx, String key, String value) {
        ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context ctx, String key, String def) {
        return ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(key, def);
    }
}
