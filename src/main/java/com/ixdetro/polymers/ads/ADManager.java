package com.ixdetro.polymers.ads;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixdetro.polymers.ads.configs.ADOnlineConfig;
import com.ixdetro.polymers.ads.data.ADMetaData;
import com.ixdetro.polymers.ads.models.ADModelProvider;
import com.ixdetro.polymers.ads.models.ADNativeModel;
import com.ixdetro.polymers.ads.wrapper.ConfigWrapper;
import com.prinotia.resshare.R;

/**
 * Gets native ads through the platforms in the configured order and renders them; gives the
 * video ads.
 */
public class ADManager {
    /** How long one platform may take to answer. */
    private static final long LOAD_TIMEOUT_MS = 3000;
    /**
     * Passed as adStyle for list slots; ADOnlineConfig treats any nonzero style as a list slot.
     */
    private static final int STYLE_LIST = 1;
    /**
     * Tags the inflated ad view, so a later call can find and replace it and leave the container's
     * other children alone.
     */
    private static final String TAG_SMALL_NATIVE = "ad_small_native";

    private final ADVideoWrapper mVideoWrapper = new ADVideoWrapper();

    /**
     * One ad for a list row, from the first platform in the native order that has one; null when
     * ads are disabled or none has one. Waits for the SDKs, so call it off the main thread.
     */
    @Nullable
    public ADMetaData getListNative(Activity activity) {
        ConfigWrapper config = ADTool.getADTool().getConfigWrapper();
        if (config.isDisabled(activity)) {
            return null;
        }
        // Order matters: the first platform that yields an ad wins. An empty or missing sort list
        // gives null.
        for (String platform : config.getNativeSort()) {
            String subKey = config.getListSubKey(platform);
            // A platform with no list slot configured is skipped and never asked.
            if (TextUtils.isEmpty(subKey)) {
                continue;
            }
            ADNativeModel model = ADModelProvider.get().getNativeModel(activity.getApplicationContext(), platform,
                    new ADOnlineConfig(config.getAppKey(platform), subKey, STYLE_LIST));
            if (model == null) {
                continue;
            }
            // take blocks up to LOAD_TIMEOUT_MS per platform, so three platforms that never answer
            // cost about 9 s in all.
            ADMetaData metaData = ADModelProvider.get().getMetaData(model.take(LOAD_TIMEOUT_MS));
            if (metaData != null) {
                return metaData;
            }
        }
        return null;
    }

    /**
     * Shows the ad (image, title and an ad mark) over the container's own views, replacing only
     * an ad shown there before; exposure and click go to the ad.
     */
    public void loadSmallNativeView(Activity activity, ViewGroup container, final ADMetaData metaData) {
        View old = container.findViewWithTag(TAG_SMALL_NATIVE);
        if (old != null) {
            container.removeView(old);
        }
        View adView = LayoutInflater.from(activity).inflate(R.layout.ad_small_native, container, false);
        adView.setTag(TAG_SMALL_NATIVE);
        ((TextView) adView.findViewById(R.id.ad_title)).setText(metaData.getTitle());
        loadImage((ImageView) adView.findViewById(R.id.ad_img), metaData.getImgUrl());
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                metaData.handleClick(v);
            }
        });
        container.addView(adView);
        // Exposure is reported only after the ad view is in the container, and on the container
        // itself.
        metaData.handleView(container);
    }

    public void loadImage(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    public ADVideoWrapper getVideoWrapper() {
        return mVideoWrapper;
    }
}
