// Stand-in for the ZhaoCai ad SDK's ZhaoCaiFeed (com.zhaocai.ad.sdk): only the members this app calls.
// Like a network with no fill, every load answers "no ad" through onFailed on the main thread.
package com.zhaocai.ad.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class ZhaoCaiFeed {
    /** The SDK's code for "no ad filled". */
    static final int NO_FILL = 20001;

    private final AdConfiguration configuration;
    private final List<ZhaoCaiFeedListener> listeners = new ArrayList<ZhaoCaiFeedListener>();

    public ZhaoCaiFeed(Context context, AdConfiguration configuration) {
        this.configuration = configuration;
    }

    public void addListener(ZhaoCaiFeedListener listener) {
        listeners.add(listener);
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (ZhaoCaiFeedListener listener : listeners) {
                    listener.onFailed(NO_FILL, configuration.noFill());
                }
            }
        });
    }
}
