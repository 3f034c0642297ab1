/*
 * Loads feed ads from the Kuaishou ad SDK for banner slots and queues them in the base model's
 * banner queue. init starts the SDK and builds the ad scene, loadData sends a request, the
 * listener passes each result to handleBannerSuccess, and getData takes ads off the queue. getData
 * also asks for a reload once the queue runs dry. init must run with a non-null config before
 * loadData, because scene is only set there.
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

public class ADBannerModelOfKS extends ADNativeModel {

    private AdScene scene;

    /**
     * onError does nothing, so a failed load adds no ads and getData keeps returning null until a
     * later request succeeds.
     */
    IAdRequestManager.FeedAdListener listener = new IAdRequestManager.FeedAdListener() {
        @Override
        public void onError(int code, String msg) {
        }

        @Override
        public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
            handleBannerSuccess("ksad", list);
        }
    };

    @Override
    public void init(@Nullable Context context, @Nullable ADOnlineConfig config) {
        super.init(context, config);
        if (null != config) {
            KsAdSDKInitUtil.initSDK(context, config.appKey);
            // subKey must be a numeric scene id; a non-numeric value makes parseLong throw
            // NumberFormatException during init.
            scene = new AdScene(Long.parseLong(config.subKey));
            scene.adNum = 3;
        }
    }

    @Override
    public void loadData(@Nullable final Activity activity,int num) {
        // The num argument is not used; the number of ads asked for comes from scene.adNum, which
        // is 3.
        KsAdSDK.getAdManager().loadFeedAd(scene, listener);
    }

    @Nullable
    @Override
    public Object getData(@Nullable final Activity context) {
        if (context == null) {
            LogUtils.e("取出广告被终止,当前上下文已被销毁");
            return null;
        }
        // poll returns null when the queue is empty, and the caller receives that null.
        final Object ksFeedAd = bannerLinkedQueue.poll();
        //如果前一个数据在取出以后，线程池并没有执行到下一个，就调用此处执行
        if (bannerLinkedQueue.peek() == null) {
            // The reload is scheduled only once the queue is empty. For example, if it held one
            // ad, poll removes it, peek sees null, and three more ads are requested
            // asynchronously.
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
