package com.prinotia.resshare;

import android.app.Application;

import com.liulishuo.filedownloader.FileDownloader;
import com.prinotia.adhttp.HttpConfig;
import com.prinotia.resshare.util.AppManageHelper;

import org.litepal.LitePal;

/**
 * The application: sets up the libraries before the first screen starts.
 */
public class VVApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Before the first request builds the HTTP client, so that its cache is used.
        HttpConfig.config(System.getProperty("http.agent", ""), "", getCacheDir().getAbsolutePath());
        LitePal.initialize(this);
        FileDownloader.setup(this);
        // Tracks the open activities, which AppManageHelper.exitApp closes when the user quits.
        registerActivityLifecycleCallbacks(new AppManageHelper());
    }
}
