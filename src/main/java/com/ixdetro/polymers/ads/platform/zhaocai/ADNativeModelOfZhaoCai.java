/*
 * Adapts the ZhaoCai feed SDK to the shared native ad model under the platform tag "wskj", with
 * one lazily created shared instance. initModel builds a ZhaoCaiFeed only when appKey and subKey
 * in the config are both non-empty, and attaches mListener. mListener passes loaded ads and SDK
 * errors to the ad handler. loadData rebuilds the feed if it is missing and then loads. onCleared
 * drops the feed, so the next loadData starts again with initModel through reInitModel.
 */
package com.ixdetro.polymers.ads.platform.zhaocai;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ixdetro.polymers.ads.configs.ADOnlineConfig;
import com.ixdetro.polymers.ads.models.ADNativeModel;
import com.ixdetro.polymers.ads.utils.LogUtils;
import com.zhaocai.ad.sdk.ZhaoCaiFeed;
import com.zhaocai.ad.sdk.ZhaoCaiFeedListener;
import com.zhaocai.ad.sdk.ZhaoCaiNative;

import java.util.List;

public class ADNativeModelOfZhaoCai extends ADNativeModel {

    private static ADNativeModelOfZhaoCai instance;

    /**
     * The first caller's context and config decide the instance; arguments on later calls have no
     * effect.
     */
    public static ADNativeModelOfZhaoCai getInstance(@NonNull Context context, @NonNull ADOnlineConfig adOnlineConfig) {
        if (instance == null) {
            synchronized (ADNativeModelOfZhaoCai.class) {
                if (instance == null) {
                    instance = new ADNativeModelOfZhaoCai(context, adOnlineConfig);
                }
            }
        }
        return instance;
    }

    public ADNativeModelOfZhaoCai(@NonNull Context context, @NonNull ADOnlineConfig adOnlineConfig) {
        super(context, adOnlineConfig);
    }

    @Override
    @NonNull
    public String getPlatform() {
        return "wskj";
    }

    /**
     * Stays null until initModel succeeds, and goes back to null after a construction exception or
     * onCleared.
     */
    private ZhaoCaiFeed mNativeAD;

    @Override
    protected void initModel() {
        String appId = getConfig().appKey;
        String codeId = getConfig().subKey;
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(codeId)) {
            LogUtils.i(getPlatform() + "--->init Data:" + getConfig().adStyle + "," + codeId);
            try {
                // createConfig also sets the SDK app id, so each feed construction registers the
                // current appKey first.
                mNativeAD = new ZhaoCaiFeed(getApplicationContext(), ZhaoCaiInit.createConfig(getConfig()));
                mNativeAD.addListener(mListener);
            } catch (Exception e) {
                mNativeAD = null;
                LogUtils.e(getPlatform() + "初始化错误{" + e.getMessage() + "}");
            }
        } else {
            // With an empty key the feed stays null and nothing reaches the handler; only this
            // error is logged.
            LogUtils.e(String.format(getPlatform() + "广告失败{请检查appKey:%1$s,subKey:%2$s}", appId, codeId));
        }
    }

    @Override
    public void loadData() {
        if (mNativeAD == null) {
            reInitModel();
        }
        if (mNativeAD != null) {
            try {
                // Exceptions from the SDK load reach the handler as a failure with code -3.
                mNativeAD.loadAd();
            } catch (Exception e) {
                e.printStackTrace();
                getADHandler().handleFailure(getPlatform(), -3, e.getMessage());
            }
        } else {
            // In this case the handler receives no failure callback, so callers waiting on the
            // handler hear nothing.
            LogUtils.e(getPlatform() + "需要初始化");
        }
    }

    @Override
    public void onCleared() {
        super.onCleared();
        mNativeAD = null;
    }

    /**
     * Codes and messages from onFailed reach the handler exactly as the SDK gives them, unlike the
     * -3 used for load exceptions.
     */
    private ZhaoCaiFeedListener mListener = new ZhaoCaiFeedListener() {

        @Override
        public void onFeedLoad(List<ZhaoCaiNative> list) {
            getADHandler().handleSuccess(getPlatform(), list);
        }

        @Override
        public void onFailed(int code, String message) {
            getADHandler().handleFailure(getPlatform(), code, message);
        }
    };
}
