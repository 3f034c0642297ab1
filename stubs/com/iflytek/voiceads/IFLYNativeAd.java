// Stand-in for the iFlytek ad SDK's IFLYNativeAd (com.iflytek.voiceads): only the members this app calls.
// Like a network with no fill, every load answers "no ad" through onAdFailed on the main thread.
package com.iflytek.voiceads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class IFLYNativeAd {
    /** The SDK's code for "no ad filled". */
    private static final int NO_FILL = 70200;

    private final String adUnitId;
    private final IFLYNativeListener listener;
    private final Map<String, String> parameters = new HashMap<String, String>();

    public IFLYNativeAd(Context context, String adUnitId, IFLYNativeListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void setParameter(String key, String value) {
        parameters.put(key, value);
    }

    /**
     * The count is unused because no ad ever loads here.
     */
    public void loadAd(int count) {
        final String appId = parameters.get("appid");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed(new AdError(NO_FILL, "无广告填充, appid=" + appId + ", adunit=" + adUnitId));
            }
        });
    }
}
