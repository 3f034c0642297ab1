/*
 * Records each activity from creation until destruction, provided an instance is registered as the
 * application's lifecycle callbacks. exitApp then finishes every recorded activity.
 */
package com.prinotia.resshare.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's open activities (registered on the application) so that exitApp can close them all.
 */
public class AppManageHelper implements Application.ActivityLifecycleCallbacks {

    /**
     * Static so that exitApp needs no instance; an activity stays here until its
     * onActivityDestroyed runs.
     */
    private static final List<Activity> activities = new ArrayList<Activity>();

    /**
     * Finishes every open activity of the app.
     */
    public static void exitApp() {
        // Loops over a copy, so removals made by onActivityDestroyed cannot disturb the iteration.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
