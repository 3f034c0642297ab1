/*
 * Loads Kuaishou feed ads into the base model's UplinkedQueue, separate from the native and banner
 * queues. init starts the SDK and builds a scene of 3 ads, loadData requests them, and the
 * listener hands results to handleUpSuccess. getData takes one ad at a time and schedules a reload
 * when the queue empties. init needs a non-null config before loadData, since scene is only
 * assigned there.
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

public class ADNativeUpModelOfKS extends ADNativeModel {

    private AdScene scene;

    /**
     * onError is empty, so a failed load adds nothing and the queue may stay empty.
     */
    IAdRequestManager.FeedAdListener listener = new IAdRequestManager.FeedAdListener() {
        @Override
        public void onError(int code, String msg) {
        }

        @Override
        public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
            handleUpSuccess("ksad", list);
        }
    };

    @Override
    public void init(@Nullable Context context, @Nullable ADOnlineConfig config) {
        super.init(context, config);
        if (config != null) {
            KsAdSDKInitUtil.initSDK(context, config.appKey);
            // valueOf also throws NumberFormatException for a non-numeric subKey.
            scene = new AdScene(Long.valueOf(config.subKey));
            scene.adNum = 3;
        }
    }

    @Override
    public void loadData(@Nullable final Activity activity,int num) {
        // The num argument has no effect; scene.adNum sets the count.
        KsAdSDK.getAdManager().loadFeedAd(scene, listener);
    }

    @Nullable
    @Override
    public Object getData(@Nullable final Activity context) {
        if (context == null) {
            LogUtils.e("取出广告被终止,当前上下文已被销毁");
            return null;
        }
        // poll gives null on an empty queue, and that null is returned.
        final Object ksFeedAd = UplinkedQueue.poll();
        //如果前一个数据在取出以后，线程池并没有执行到下一个，就调用此处执行
        if (UplinkedQueue.peek() == null) {
            // A reload of three ads is scheduled only when this poll left the queue empty.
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
