package com.quarivik.adkit.basics.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class Run {

    public static Handler getUiHandler() {
        // Each call gives a new Handler bound to the main looper, so it works from any thread.
        return new Handler(Looper.getMainLooper());
    }

    /** Posts the action to the main thread, also when called there. */
    public static void onUiAsync(final Action action) {
        // Always posted, so even on the main thread the action runs after the current message,
        // never at once.
        getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                action.call();
            }
        });
    }
}
