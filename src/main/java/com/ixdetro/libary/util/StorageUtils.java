package com.ixdetro.libary.util;

import android.os.Environment;
import android.os.StatFs;

import com.prinotia.resshare.util.DeviceUtil;

/**
 * Space on the SD card.
 */
public class StorageUtils {

    /**
     * Free bytes on the external storage; 0 when it is not mounted.
     */
    public static long getSDAvailableStore() {
        if (!DeviceUtil.isSDCardMounted()) {
            return 0;
        }
        // Counts the bytes available to the app, which can be fewer than the free bytes on the
        // card.
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return statFs.getAvailableBytes();
    }
}
