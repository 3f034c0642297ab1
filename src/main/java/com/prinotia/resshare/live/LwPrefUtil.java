package com.prinotia.resshare.live;

import android.content.Context;

/**
 * Settings of the video previews.
 */
public class LwPrefUtil {

    /**
     * Preferences file name; whatever writes preview_voice must use the same name and key.
     */
    private static final String PREF_NAME = "live_pref";
    private static final String KEY_PREVIEW_VOICE = "preview_voice";

    /** Whether previews play with sound; they do unless turned off. */
    public static boolean getPreviewVoice(Context ctx) {
        return ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(KEY_PREVIEW_VOICE, true);
    }
}
