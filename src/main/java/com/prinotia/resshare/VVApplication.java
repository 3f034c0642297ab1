package com.prinotia.resshare;

import android.app.Application;

/**
 * The application: sets up the libraries before the first screen starts.
 */
public class VVApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
