/*
 * Wraps a SelfNativeAD in the shared native ad model and exposes one lazily created shared
 * instance tagged with the platform string "self". initModel builds the ad object and forwards its
 * loaded list or failure to the handler from getADHandler under that tag. loadData rebuilds the ad
 * object when it is missing and then calls loadAD with 3.
 */
package com.ixdetro.polymers.ads.platform.selfad;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ixdetro.polymers.ads.configs.ADOnlineConfig;
import com.ixdetro.polymers.ads.models.ADNativeModel;

import java.util.List;

public class ADNativeModelOfSelf extends ADNativeModel {

    private static ADNativeModelOfSelf instance;

    /**
     * Only the first call's context and config reach the constructor; later calls return that same
     * instance and ignore their arguments.
     */
    public static ADNativeModelOfSelf getInstance(@NonNull Context context, @NonNull ADOnlineConfig adOnlineConfig) {
        if (instance == null) {
            synchronized (ADNativeModelOfSelf.class) {
                if (instance == null) {
                    instance = new ADNativeModelOfSelf(context, adOnlineConfig);
                }
            }
        }
        return instance;
    }

    public ADNativeModelOfSelf(@NonNull Context context, @NonNull ADOnlineConfig adOnlineConfig) {
        super(context, adOnlineConfig);
    }

    @Override
    @NonNull
    public String getPlatform() {
        return "self";
    }

    /*广告调用对象*/
    private SelfNativeAD mNativeAD;

    @Override
    protected void initModel() {
        mNativeAD = new SelfNativeAD(getApplicationContext(),0);
        // The listener adds no mapping of its own: results and the SDK's failure type and message
        // pass through unchanged.
        mNativeAD.setListener(new SelfNativeAD.ADListener() {
            @Override
            public void onAdLoad(List<SelfDataRef> list) {
                getADHandler().handleSuccess(getPlatform(), list);
            }

            @Override
            public void onAdFailed(int type, @NonNull String errorMsg) {
                getADHandler().handleFailure(getPlatform(), type, errorMsg);
            }
        });
    }

    @Override
    public void loadData() {
        // The second null check below stops a load call when re-initialisation still left no ad
        // object.
        if (mNativeAD == null) {
            reInitModel();
        }
        if (mNativeAD != null) {
            mNativeAD.loadAD(3);
        }
    }

}
