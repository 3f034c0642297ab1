/*
 * Loads native ads from the GDT SDK for the shared native model base class. initModel waits on
 * GdtInit, which blocks the calling thread and polls for up to about two seconds. It then builds
 * the NativeAD that loadData uses. Results and errors come back through mListener and go to the
 * base class's ad handler tagged "gdt". onCleared drops the NativeAD, so the next loadData has to
 * build a new one.
 */
package com.ixdetro.polymers.ads.platform.gdt;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ixdetro.polymers.ads.configs.ADOnlineConfig;
import com.ixdetro.polymers.ads.models.ADNativeModel;
import com.ixdetro.polymers.ads.utils.LogUtils;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class ADNativeModelOfGdt extends ADNativeModel {

    private NativeAD mNativeAD;

    public ADNativeModelOfGdt(@NonNull Context application, @NonNull ADOnlineConfig onlineConfig) {
        super(application, onlineConfig);
    }

    private static ADNativeModelOfGdt instance;

    /**
     * Double-checked singleton: only the first call's context and config are used, and later
     * arguments are ignored.
     */
    public static ADNativeModelOfGdt getInstance(@NonNull Context application, @NonNull ADOnlineConfig onlineConfig) {
        if (instance == null) {
            synchronized (ADNativeModelOfGdt.class) {
                if (instance == null) {
                    instance = new ADNativeModelOfGdt(application, onlineConfig);
                }
            }
        }
        return instance;
    }

    @Override
    public void initModel() {
        final String appKey = getConfig().appKey;
        final String subKey = getConfig().subKey;
        // Both keys must be non-empty. Otherwise only an error is logged and mNativeAD is left as
        // it was, so loadData logs that initialisation is needed.
        if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(subKey)) {
            LogUtils.i(getPlatform() + "--->init Data:" + getConfig().adStyle + "," + subKey);
            GdtInit.init(getConfig(), new GdtInit.InitListener() {
                @Override
                public void onSuccess(boolean success) {
                    try {
                        // Runs once GdtInit stops waiting, whether the SDK reported ready or the
                        // two-second limit ran out; the flag is not read here.
                        mNativeAD = new NativeAD(getApplicationContext(), appKey, subKey, mListener);
                        mNativeAD.setBrowserType(BrowserType.Inner);
                        mNativeAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.NOConfirm);
                    } catch (Exception e) {
                        // Clearing the field makes loadData treat the model as uninitialised.
                        mNativeAD = null;
                        LogUtils.e(getPlatform() + "初始化错误{" + e.getMessage() + "}");
                    }
                }
            });
        } else {
            LogUtils.e(String.format(getPlatform() + "广告失败{请检查appKey:%1$s,subKey:%2$s}", appKey, subKey));
        }
    }

    @Override
    public void loadData() {
        // Rebuilds when there is no NativeAD or the SDK reports itself not initialised. The field
        // is checked again afterwards, since reInitModel may have set it.
        if(mNativeAD == null || !GdtInit.isInit()){
            reInitModel();
        }
        if (mNativeAD != null) {
            try {
                // Asks the SDK for 10 ads in one request.
                mNativeAD.loadAD(10);
            } catch (Exception e){
                e.printStackTrace();
                // -3 marks a load that threw before the SDK could report anything.
                getADHandler().handleFailure(getPlatform(), -3, e.getMessage());
            }
        } else {
            LogUtils.e(getPlatform() + "需要初始化");
        }
    }

    private NativeAD.NativeAdListener mListener = new NativeAD.NativeAdListener() {

        @Override
        public void onADLoaded(List<NativeADDataRef> list) {
            getADHandler().handleSuccess(getPlatform(), list);
        }

        @Override
        public void onNoAD(AdError adError) {
            // onNoAD and onADError both forward to the same failure path with the SDK's own code
            // and message.
            getADHandler().handleFailure(getPlatform(), adError.getErrorCode(), adError.getErrorMsg());
        }

        @Override
        public void onADStatusChanged(NativeADDataRef nativeADDataRef) {

        }

        @Override
        public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {
            getADHandler().handleFailure(getPlatform(), adError.getErrorCode(), adError.getErrorMsg());
        }
    };

    @Override
    public void onCleared() {
        super.onCleared();
        mNativeAD = null;
    }

    @Override
    @NonNull
    public String getPlatform() {
        return "gdt";
    }
}
