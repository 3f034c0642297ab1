package com.ixdetro.polymers.ads.models;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.ixdetro.polymers.ads.configs.ADOnlineConfig;
import com.ixdetro.polymers.ads.utils.LogUtils;

import java.lang.ref.WeakReference;

/**
 * A splash ad of one platform, shown into a container of a splash screen. The screen and the
 * container are held weakly; a subclass reports through {@link #getSplashCallBack()}.
 */
public abstract class ADSplashModel {
    private ADOnlineConfig mConfig;
    /**
     * Weak references let the splash screen and its container be collected even while an SDK still
     * holds this model.
     */
    private WeakReference<Activity> mActivity;
    private WeakReference<ViewGroup> mViewGroup;
    private SplashCallBack mCallBack;

    /**
     * One stable forwarder is handed to every loadSplash. It reads mCallBack at call time, so a
     * null callback drops events and a later show redirects pending ones.
     */
    private final SplashCallBack mForwarder = new SplashCallBack() {
        @Override
        public void onAdClosed(String platform) {
            if (mCallBack != null) mCallBack.onAdClosed(platform);
        }

        @Override
        public void onAdFailed(String platform, int code, String msg) {
            LogUtils.w(platform + "开屏广告失败{" + code + "," + msg + "}");
            if (mCallBack != null) mCallBack.onAdFailed(platform, code, msg);
        }

        @Override
        public void onAdDisplay(String platform) {
            if (mCallBack != null) mCallBack.onAdDisplay(platform);
        }

        @Override
        public void onAdClicked(String platform) {
            if (mCallBack != null) mCallBack.onAdClicked(platform);
        }
    };

    public void initModel(ADOnlineConfig config) {
        mConfig = config;
    }

    /** Shows the splash into the container; the outcome goes to the callback. */
    public void show(@NonNull Activity activity, @NonNull ViewGroup container, @Nullable SplashCallBack callBack) {
        mActivity = new WeakReference<>(activity);
        mViewGroup = new WeakReference<>(container);
        // All three are set before loadSplash, which reads them through getValidActivity and
        // getValidViewGroup.
        mCallBack = callBack;
        loadSplash(mForwarder);
    }

    protected abstract void loadSplash(SplashCallBack splashCallBack);

    @NonNull
    public abstract String getPlatform();

    public ADOnlineConfig getConfig() {
        return mConfig;
    }

    /** The splash screen, or null once it is gone or finishing. */
    @Nullable
    protected Activity getValidActivity() {
        Activity activity = mActivity == null ? null : mActivity.get();
        // A finishing screen counts as gone, so no ad is shown into an activity that is closing.
        return activity == null || activity.isFinishing() ? null : activity;
    }

    /** The container, or null once it is gone. */
    @Nullable
    protected ViewGroup getValidViewGroup() {
        return mViewGroup == null ? null : mViewGroup.get();
    }

    /** Never null; forwards to the callback given to {@link #show}. */
    @NonNull
    protected SplashCallBack getSplashCallBack() {
        return mForwarder;
    }

    public interface SplashCallBack {
        void onAdClosed(String platform);

        void onAdFailed(String platform, int code, String msg);

        void onAdDisplay(String platform);

        void onAdClicked(String platform);
    }
}
