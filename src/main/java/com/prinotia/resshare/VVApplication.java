package com.prinotia.resshare;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.ixdetro.polymers.ads.ADTool;
import com.ixdetro.polymers.ads.impl.ConfigWrapperImpl;
import com.prinotia.resshare.http.ConfigMapLoader;
import com.liulishuo.filedownloader.FileDownloader;
import com.prinotia.adhttp.HttpConfig;
import com.prinotia.resshare.util.AppManageHelper;
import com.prinotia.resshare.util.LogUtil;
import com.prinotia.resshare.wxapi.WXManager;

import org.litepal.LitePal;

import java.util.Map;

/**
 * The application: sets up the libraries before the first screen starts.
 */
public class VVApplication extends Application {
    private static final String TAG = "VVApplication";

    /**
     * Shared by every caller; only read and written under the class lock of the two static
     * methods.
     */
    private static DialogConfig dialogConfig;

    @Override
    public void onCreate() {
        super.onCreate();
        // Before the first request builds the HTTP client, so that its cache is used.
        HttpConfig.config(System.getProperty("http.agent", ""), "", getCacheDir().getAbsolutePath());
        // The database and the downloader need the context before any screen uses them.
        LitePal.initialize(this);
        FileDownloader.setup(this);
        // Tracks the open activities, which AppManageHelper.exitApp closes when the user quits.
        registerActivityLifecycleCallbacks(new AppManageHelper());
        WXManager.initWXAPI(this);
        // The ad library runs in debug mode only when the build is debuggable.
        ADTool.getADTool().init(this, new ConfigWrapperImpl(), (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // The fetch answers later; until it does, the popup settings come from the config already
        // stored.
        new ConfigMapLoader(this).setDataMapListener(new ConfigMapLoader.DataMapListener() {
            @Override
            public void onSuccess(String response, Map<String, String> dataMap) {
                // The popup settings are read again from the new config.
                refreshDialogConfig(VVApplication.this);
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // On failure the settings built at startup stay in place.
                LogUtil.e(TAG, "配置获取失败:" + statusCode + "," + error_msg);
            }
        }).request();
        // Built now so the first screen has popup settings without waiting for the fetch;
        // onSuccess builds them again.
        refreshDialogConfig(this);
    }

    /** The popup ad settings of the current config (the cached one until the fetch answers). */
    public static synchronized DialogConfig getDialogConfig(Context context) {
        if (dialogConfig == null) {
            refreshDialogConfig(context);
        }
        return dialogConfig;
    }

    private static synchronized void refreshDialogConfig(Context context) {
        // Keeps the application context, so this static field never holds an activity alive.
        dialogConfig = new DialogConfig(context.getApplicationContext());
    }
}
