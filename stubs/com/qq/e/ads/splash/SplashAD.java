// Stand-in for the GDT ad SDK's SplashAD (com.qq.e.ads.splash): only the members this app calls.
// Like a network with no fill, the splash answers "no ad" through onNoAD on the main thread.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    /** The SDK's code for "no ad matched the request". */
    private static final int NO_AD = 5004;

    /** Constructing the splash starts loading it into the container. */
    public SplashAD(Activity activity, ViewGroup container, String appId, final String posId, final SplashADListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(NO_AD, "没有匹配的广告, posId=" + posId));
            }
        });
    }
}
