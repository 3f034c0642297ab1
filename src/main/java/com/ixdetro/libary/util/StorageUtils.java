package com.ixdetro.libary.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * Space on the SD card.
 */
public class StorageUtils {

    /**
     * Free bytes on the external storage; 0 when it is not mounted.
     */
    public static long getSDAvailableStore() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return 0;
        }
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return statFs.getAvailableBytes();
    }
}
