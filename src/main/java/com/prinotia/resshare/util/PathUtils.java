package com.prinotia.resshare.util;

import android.os.Environment;

import java.io.File;

/**
 * The one folder the app downloads its videos (and their extracted audio) into.
 */
public class PathUtils {

    public static String getLwpDownloadDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "resshare/download");
        // The result of mkdirs is not checked; the path comes back either way.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
