package com.ixdetro.polymers.ads.models;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ixdetro.polymers.ads.configs.ADOnlineConfig;
import com.ixdetro.polymers.ads.utils.LogUtils;
import com.quarivik.adkit.basics.handler.Action;
import com.quarivik.adkit.basics.handler.Run;

import java.util.LinkedList;
import java.util.List;

/**
 * Native ads of one platform and slot. A subclass builds its SDK object lazily in
 * {@link #initModel()} (called from its loadData, never from this constructor, since the
 * subclass's listener fields are set only after it) and reports what the SDK answers through
 * {@link #getADHandler()}; the answered ads wait in a queue until the manager takes them.
 */
public abstract class ADNativeModel {
    private final Context mApplication;
    private final ADOnlineConfig mConfig;
    private final LinkedList<Object> mQueue = new LinkedList<>();
    private final ADHandler mADHandler = new ADHandler();
    /**
     * Set by handleFailure, so a waiting take stops before its timeout. Reset at the start of each
     * take that has to load.
     */
    private boolean mFailed;

    public ADNativeModel(@NonNull Context application, @NonNull ADOnlineConfig config) {
        mApplication = application;
        mConfig = config;
    }

    protected abstract void initModel();

    /** Asks the SDK for ads; called on the main thread. */
    public abstract void loadData();

    @NonNull
    public abstract String getPlatform();

    public ADOnlineConfig getConfig() {
        return mConfig;
    }

    public Context getApplicationContext() {
        return mApplication;
    }

    /** Builds the SDK object again with the stored config; queued ads stay. */
    protected void reInitModel() {
        initModel();
    }

    public synchronized boolean isEmpty() {
        return mQueue.isEmpty();
    }

    /** Drops the queued ads. */
    public synchronized void onCleared() {
        mQueue.clear();
    }

    public ADHandler getADHandler() {
        return mADHandler;
    }

    /**
     * Takes one queued ad. When none is queued, asks the SDK on the main thread and waits (off the
     * main thread only) until it answers or timeoutMs pass. Null when the platform has none.
     */
    @Nullable
    public synchronized Object take(long timeoutMs) {
        // Only an empty queue triggers a load. A queued ad is returned at once without asking the
        // SDK.
        if (mQueue.isEmpty()) {
            mFailed = false;
            // Posted to the main thread. The caller holds this monitor, but wait releases it, so
            // the handler methods can get in and notify.
            Run.onUiAsync(new Action() {
                @Override
                public void call() {
                    loadData();
                }
            });
            long end = System.currentTimeMillis() + timeoutMs;
            long left = timeoutMs;
            try {
                // The loop covers spurious wakeups and recomputes the remaining time. For example,
                // 3000 ms with a wakeup at 1200 ms leaves 1800 ms.
                while (mQueue.isEmpty() && !mFailed && left > 0) {
                    wait(left);
                    left = end - System.currentTimeMillis();
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag; take then returns whatever is queued, possibly
                // null.
                Thread.currentThread().interrupt();
            }
        }
        return mQueue.poll();
    }

    /** Where the SDK listeners report. */
    public class ADHandler {

        public void handleSuccess(String platform, List<?> list) {
            synchronized (ADNativeModel.this) {
                if (list != null) {
                    mQueue.addAll(list);
                }
                mFailed = false;
                ADNativeModel.this.notifyAll();
            }
        }

        public void handleFailure(String platform, int code, String msg) {
            LogUtils.w(platform + "广告加载失败{" + code + "," + msg + "}");
            synchronized (ADNativeModel.this) {
                mFailed = true;
                ADNativeModel.this.notifyAll();
            }
        }
    }
}
