// Stand-in for the GDT ad SDK's GDTAD (com.qq.e.ads.cfg): only the members this app calls.
// Init is ready at once.
package com.qq.e.ads.cfg;

import android.content.Context;

import com.qq.e.comm.managers.GDTADManager;

public class GDTAD {

    /** Initialises the SDK for the app id and reports success before returning. */
    public static void initSDK(Context context, String appId, InitListener listener) {
        GDTADManager.getInstance().initWith(context, appId);
        listener.onSuccess();
    }

    public interface InitListener {
        void onSuccess();
    }
}
