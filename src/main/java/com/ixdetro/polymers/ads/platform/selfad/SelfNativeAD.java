package com.ixdetro.polymers.ads.platform.selfad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ixdetro.polymers.ads.ADTool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the app's own ads ("自家广告") from the online config, answering on the main thread like
 * the SDKs do.
 */
public class SelfNativeAD {
    private static final int NO_AD = -1;

    /**
     * Answers are always posted and never delivered inside loadAD, so a caller can finish its
     * setup after calling it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ADListener mListener;

    /** adStyle: 0 for the list style, the only one the app's own ads have. */
    public SelfNativeAD(Context context, int adStyle) {
    }

    public void setListener(ADListener listener) {
        mListener = listener;
    }

    /** Loads up to count ads; none configured answers onAdFailed. */
    public void loadAD(int count) {
        String json = ADTool.getADTool().getConfigWrapper().getSelfAds();
        final List<SelfDataRef> ads = new ArrayList<>();
        // Kept when the JSON text is empty or yields no ads; replaced by the parse message when
        // parsing throws.
        String error = "没有自家广告";
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray array = new JSONArray(json);
                // Stops at count; for example, loadAD(1) on a five-entry array reads only the
                // first entry.
                for (int i = 0; i < array.length() && ads.size() < count; i++) {
                    JSONObject ad = array.getJSONObject(i);
                    ads.add(new SelfDataRef(ad.optString("img"), ad.optString("title"), ad.optString("link")));
                }
            } catch (JSONException e) {
                // Ads parsed before a bad entry are still delivered; this message is reported only
                // when none were parsed.
                error = "自家广告配置错误:" + e.getMessage();
            }
        }
        final String errorMsg = error;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                if (ads.isEmpty()) {
                    mListener.onAdFailed(NO_AD, errorMsg);
                } else {
                    mListener.onAdLoad(ads);
                }
            }
        });
    }

    public interface ADListener {
        void onAdLoad(List<SelfDataRef> list);

        void onAdFailed(int type, @NonNull String errorMsg);
    }
}
