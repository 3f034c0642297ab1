package com.prinotia.resshare;

import android.os.Environment;

/**
 * Fixed names and paths of the app.
 */
public class Const {

    /**
     * The path is built from the storage root once, when SHARE is first used.
     */
    public static class SHARE {
        /**
         * Where a share image is downloaded to; on external storage so that QQ and WeChat can read it.
         */
        public static String TEMP_SHARE_FILE = Environment.getExternalStorageDirectory().getPath()
                + "/resshare/share/share_image.jpg";
    }
}
