// Stand-in for LitePal 1.x's entry point (org.litepal.LitePal): only the members this app calls.
package org.litepal;

import android.content.Context;

public class LitePal {
    private static Context sContext;

    /** Keeps the application context; DataSupport opens the database with it. */
    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("LitePal.initialize(Context) was not called");
        }
        return sContext;
    }
}
