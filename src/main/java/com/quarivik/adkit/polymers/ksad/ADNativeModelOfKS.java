/*
 * Loads feed ads from the Kuaishou ad SDK for native slots and keeps them in the base model's main
 * queue. init starts the SDK and builds a scene asking for 3 ads, loadData sends the request, and
 * the listener passes results to handleSuccess. getData takes one ad at a time and schedules a new
 * load when the queue becomes empty. init must get a non-null config first, or scene stays null
 * when loadData runs.
 */
package com.quarivik.adkit.polymers.ksad;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.quarivik.adkit.basics.configs.ADOnlineConfig;
import com.quarivik.adkit.basics.handler.Action;
import com.quarivik.adkit.basics.handler.Run;
import com.quarivik.adkit.basics.models.ADNativeModel;
import com.quarivik.adkit.basics.utils.LogUtils;
import com.kwad.sdk.KsAdSDK;
import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsFeedAd;
import com.kwad.sdk.protocol.model.AdScene;

import java.util.List;

public class ADNativeModelOfKS extends ADNativeModel {

    private AdScene scene;

    /**
     * Errors are ignored, so a failed request leaves the queue unchanged and getData may return
     * null.
     */
    IAdRequestManager.FeedAdListener listener = new IAdRequestManager.FeedAdListener() {
        @Override
        public void onError(int code, String msg) {
        }

        @Override
        public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
            handleSuccess("ksad", list);
        }
    };

    @Override
    public void init(@Nullable Context context, @Nullable ADOnlineConfig config) {
        super.init(context, config);
        if (config != null) {
            KsAdSDKInitUtil.initSDK(context, config.appKey);
            // A non-numeric subKey throws NumberFormatException here.
            scene = new AdScene(Long.parseLong(config.subKey));
            scene.adNum = 3;
        }
    }

    @Override
    public void loadData(@Nullable final Activity activity,int num) {
        // num is ignored; the request size is fixed by scene.adNum.
        KsAdSDK.getAdManager().loadFeedAd(scene, listener);

    }

    /**
     * 原始数据
     */
    @Nullable
    @Override
    public Object getData(@Nullable final Activity context) {
        if (context == null) {
            LogUtils.e("取出广告被终止,当前上下文已被销毁");
            return null;
        }
        // Returns null when nothing has loaded yet.
        final Object ksFeedAd = linkedQueue.poll();
        //如果前一个数据在取出以后，线程池并没有执行到下一个，就调用此处执行
        if (linkedQueue.peek() == null) {
            // Refills only after the last queued ad is taken. For example, with two ads queued the
            // first call returns one and does nothing more, and the second call returns the other
            // and starts a load of three.
            Run.onUiAsync(new Action() {
                @Override
                public void call() {
                    loadData(context,3);
                }
            });
        }
        return ksFeedAd;
    }
}
