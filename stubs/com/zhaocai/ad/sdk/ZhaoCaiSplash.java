// Stand-in for the ZhaoCai ad SDK's ZhaoCaiSplash (com.zhaocai.ad.sdk): only the members this app calls.
// Like a network with no fill, the splash answers "no ad" through onFailed on the main thread.
package com.zhaocai.ad.sdk;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ZhaoCaiSplash {
    private final AdConfiguration configuration;
    private final List<ZhaoCaiSplashListener> listeners = new ArrayList<ZhaoCaiSplashListener>();

    public ZhaoCaiSplash(ViewGroup container, AdConfiguration configuration, long timeoutMs) {
        this.configuration = configuration;
    }

    public void addListener(ZhaoCaiSplashListener listener) {
        listeners.add(listener);
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (ZhaoCaiSplashListener listener : listeners) {
                    listener.onFailed(ZhaoCaiFeed.NO_FILL, configuration.noFill());
                }
            }
        });
    }
}
