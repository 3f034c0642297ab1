package com.ixdetro.polymers.ads.platform.gdt;

import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.ixdetro.polymers.ads.configs.ADOnlineConfig;
import com.ixdetro.polymers.ads.utils.ContextUtils;
import com.ixdetro.polymers.ads.utils.LogUtils;
import com.qq.e.ads.cfg.GDTAD;
import com.qq.e.comm.managers.GDTADManager;

/**
 * Shared GDT SDK init helper. Readiness is read from GDTADManager rather than from the isInit
 * field.
 */
public class GdtInit {

    private static boolean isInit = false;

    public static boolean isInit(){
        return GDTADManager.getInstance().isInitialized();
    }

    // Starts the SDK init once, then keeps checking until it is initialized or 2 seconds have passed.
    private static void init(final long beginTime, final ADOnlineConfig adOnlineConfig, @NonNull final InitListener initListener, boolean needInit) {
        final String appKey = adOnlineConfig.appKey;
        isInit = GDTADManager.getInstance().isInitialized();
        // The listener gets the current init state. Once more than 2000 ms have passed, it is
        // called with false.
        if(isInit || System.currentTimeMillis() - beginTime > 2000){
            initListener.onSuccess(isInit);
        } else {
            if(needInit){
                LogUtils.i("广点通初始化SDK..." + appKey);
                // needInit is true only on the first pass, so initSDK is requested once per public
                // init call.
                GDTAD.initSDK(ContextUtils.getContext(), appKey, new GDTAD.InitListener() {
                    @Override
                    public void onSuccess() {
                        isInit = true;
                    }
                });
            }
            // Checks again every 100 ms with needInit false until the SDK is ready or the time
            // runs out. The listener runs on the thread that called init.
            SystemClock.sleep(100);
            init(beginTime, adOnlineConfig, initListener,false);
        }
    }

    public static void init(ADOnlineConfig adOnlineConfig, @NonNull final InitListener initListener) {
        init(System.currentTimeMillis(), adOnlineConfig, initListener,true);
    }

    public interface InitListener {
        void onSuccess(boolean success);
    }
}
