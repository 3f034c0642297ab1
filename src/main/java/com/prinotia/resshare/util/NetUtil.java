/*
 * Reports whether a connected active network exists, and copies an HTTP resource into a file with
 * blocking I/O. Because of that blocking network I/O, downloadFileToPath has to run off the main
 * thread.
 */
package com.prinotia.resshare.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Network state and plain downloads.
 */
public class NetUtil {

    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and having no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean hasConnection(Context ctx) {
        return isNetworkAvailable(ctx);
    }

    /**
     * Downloads url into the file at path; returns the path, or null on failure.
     */
    public static String downloadFileToPath(Context ctx, String url, String path) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Each timeout is ten seconds: one for connecting and one for each wait on a read.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Integer division keeps only the status class, so 200 gives 2 and passes while 404
            // gives 4 and returns null before any file is created.
            if (conn.getResponseCode() / 100 != 2) {
                conn.disconnect();
                return null;
            }
            File file = new File(path);
            // A bare file name has no parent; otherwise the missing folders are created first.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
            conn.disconnect();
            // On success the caller gets back the same path it passed in.
            return path;
        } catch (Exception e) {
            // A malformed url, a connection error or a write error all end here, logged, with null
            // returned.
            LogUtil.e("NetUtil", "download " + url + " failed: " + e);
            return null;
        }
    }
}
