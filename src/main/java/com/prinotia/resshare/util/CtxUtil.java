package com.prinotia.resshare.util;

import android.app.ActivityManager;
import android.content.Context;

import com.prinotia.resshare.live.LwVideoLiveWallpaper;

import java.util.List;

/**
 * Facts about the app's place on the device.
 */
public class CtxUtil {

    /**
     * Whether the app's video wallpaper service is running, i.e. it is the live wallpaper now.
     */
    public static boolean isLwServiceRun(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for all running services rather than a capped number.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : services) {
            // Matched by class name, since the entry names the running component.
            if (LwVideoLiveWallpaper.class.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
