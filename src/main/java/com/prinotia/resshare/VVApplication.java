package com.prinotia.resshare;

import android.app.Application;

import com.prinotia.resshare.util.AppManageHelper;

/**
 * The application: sets up the libraries before the first screen starts.
 */
public class VVApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Tracks the open activities, which AppManageHelper.exitApp closes when the user quits.
        registerActivityLifecycleCallbacks(new AppManageHelper());
    }
}
