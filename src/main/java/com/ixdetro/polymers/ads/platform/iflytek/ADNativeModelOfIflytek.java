/*
 * Loads native ads from the iFlytek SDK for the shared native model base class. initModel builds
 * an IFLYNativeAd synchronously from the config, with no init wait. loadData requests one ad from
 * it, rebuilding it first when needed. mListener forwards the outcome to the base class's ad
 * handler tagged "ifly". onCleared drops the ad object, so the next load builds a new one.
 */
package com.ixdetro.polymers.ads.platform.iflytek;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ixdetro.polymers.ads.ADTool;
import com.ixdetro.polymers.ads.configs.ADOnlineConfig;
import com.ixdetro.polymers.ads.models.ADNativeModel;
import com.ixdetro.polymers.ads.utils.LogUtils;
import com.iflytek.voiceads.AdError;
import com.iflytek.voiceads.IFLYNativeAd;
import com.iflytek.voiceads.IFLYNativeListener;
import com.iflytek.voiceads.NativeADDataRef;

import java.util.List;

public class ADNativeModelOfIflytek extends ADNativeModel {

    private IFLYNativeAd mNativeAD;

    public ADNativeModelOfIflytek(@NonNull Context application, @NonNull ADOnlineConfig onlineConfig) {
        super(application, onlineConfig);
    }
    private static ADNativeModelOfIflytek instance;

    /**
     * Double-checked singleton: the first call's context and config are kept, and later arguments
     * are ignored.
     */
    public static ADNativeModelOfIflytek getInstance(@NonNull Context application, @NonNull ADOnlineConfig onlineConfig) {
        if (instance == null) {
            synchronized (ADNativeModelOfIflytek.class) {
                if (instance == null) {
                    instance = new ADNativeModelOfIflytek(application, onlineConfig);
                }
            }
        }
        return instance;
    }

    @Override
    protected void initModel() {
        String appKey = getConfig().appKey;
        String subKey = getConfig().subKey;
        if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(subKey)) {
            LogUtils.i(getPlatform() + "--->init Data:" + getConfig().adStyle + "," + subKey);
            try {
                // The subKey is the ad unit given to the constructor, while the appKey goes in
                // separately as the "appid" parameter.
                mNativeAD = new IFLYNativeAd(getApplicationContext(), subKey, mListener);
                mNativeAD.setParameter("appid", appKey);
                // Debug mode follows ADTool's setting, passed as the string "true" or "false";
                // download_alert is always set to "false".
                mNativeAD.setParameter("debug_mode", String.valueOf(ADTool.getADTool().isDebugMode()));
                mNativeAD.setParameter("download_alert", String.valueOf(false));
            } catch (Exception e) {
                // A failed build leaves the field null, so loadData logs that initialisation is
                // needed instead of loading.
                mNativeAD = null;
                LogUtils.e(getPlatform() + "初始化错误{" + e.getMessage() + "}");
            }
        } else {
            LogUtils.e(String.format(getPlatform() + "广告失败{请检查appKey:%1$s,subKey:%2$s}", appKey, subKey));
        }
    }

    @Override
    public void loadData() {
        // Rebuilds when there is no ad object or when isEmpty() is true. The field is checked
        // again afterwards, since reInitModel may have set it.
        if(mNativeAD == null || isEmpty()){
            reInitModel();
        }
        if (mNativeAD != null) {
            try {
                // Requests a single ad per call, and -3 reports a load that threw.
                mNativeAD.loadAd(1);
            } catch (Exception e) {
                e.printStackTrace();
                getADHandler().handleFailure(getPlatform(), -3, e.getMessage());
            }
        } else {
            LogUtils.e(getPlatform() + "需要初始化");
        }
    }

    private IFLYNativeListener mListener = new IFLYNativeListener() {
        // Confirm and cancel events are ignored.
        @Override
        public void onConfirm() {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onADLoaded(List<NativeADDataRef> list) {
            getADHandler().handleSuccess(getPlatform(), list);
        }

        @Override
        public void onAdFailed(AdError adError) {
            getADHandler().handleFailure(getPlatform(), adError.getErrorCode(), adError.getErrorDescription());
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
        return "ifly";
    }
}
