// Stand-in for the baseutils library's UrlHttpUtil (com.iwritebug.baseutils.http): only the members this app calls.
package com.iwritebug.baseutils.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UrlHttpUtil {
    private static final int TIMEOUT_MS = 15000;

    /**
     * GET on a background thread. A 2xx answer gives onResponse(body); another status gives
     * onFailure(status, message); a network error gives onFailure(-1, message). Both on the main thread.
     */
    public static void get(final String url, final CallBackUtil.CallBackString callBack) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    int code = connection.getResponseCode();
                    if (code >= 200 && code < 300) {
                        deliverResponse(mainHandler, callBack, readText(connection.getInputStream()));
                    } else {
                        deliverFailure(mainHandler, callBack, code, connection.getResponseMessage());
                    }
                } catch (IOException e) {
                    deliverFailure(mainHandler, callBack, -1, e.toString());
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }, "UrlHttpUtil").start();
    }

    private static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static void deliverResponse(Handler mainHandler, final CallBackUtil.CallBackString callBack, final String body) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onResponse(body);
            }
        });
    }

    private static void deliverFailure(Handler mainHandler, final CallBackUtil.CallBackString callBack, final int code, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(code, message);
            }
        });
    }
}
