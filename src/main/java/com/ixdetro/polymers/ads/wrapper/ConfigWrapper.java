package com.ixdetro.polymers.ads.wrapper;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ixdetro.polymers.ads.utils.ContextUtils;
import com.ixdetro.polymers.ads.utils.LogUtils;
import com.iwritebug.baseutils.AppUtil;
import com.iwritebug.baseutils.http.CallBackUtil;
import com.iwritebug.baseutils.http.UrlHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The online ad config: a subclass names the keys and the server; this class fetches it, keeps
 * the values (all as strings) and caches the last answer. Per-platform values are JSON objects
 * keyed by platform, e.g. {"gdt":"...","self":"..."}; lists are comma-separated.
 */
public abstract class ConfigWrapper {
    private static final String PREFS = "ad_config";
    private static final String PREFS_KEY = "config";
    /** Reward video slot per platform. */
    private static final String KEY_REWARD = "ad_posid_reward";
    /** The app's own ads: a JSON array of {img, title, link}. */
    private static final String KEY_SELF_LIST = "ad_self_list";

    /**
     * A concurrent map, since a config answer may write values while ad loads read them on pool
     * threads.
     */
    private final Map<String, String> mValues = new ConcurrentHashMap<>();

    @NonNull
    protected abstract String JsonKeyOfAppKey();

    @NonNull
    protected abstract String JsonKeyOfSplash();

    @NonNull
    protected abstract String JsonKeyOfList();

    @NonNull
    protected abstract String JsonKeyOfDetail();

    @NonNull
    protected abstract String JsonKeyOfSplashSort();

    @NonNull
    protected abstract String JsonKeyOfNativeSort();

    @NonNull
    protected abstract String JsonKeyOfDisableAll();

    @NonNull
    protected abstract String JsonKeyOfDisableChannel();

    @NonNull
    protected abstract String JsonKeyOfDisableVersion();

    @NonNull
    protected abstract String getConfUrl();

    @NonNull
    protected abstract Map<String, String> getConfParam();

    /**
     * Takes the server's answer (or the cached one); stores the values with {@link #put} and the
     * answer with {@link #saveCache}, then tells the listener when callback is set.
     */
    protected abstract void handleSuccess(@Nullable OnAdConfListener onAdConfListener, @NonNull String resultStr, boolean callback);

    /**
     * Overwrites only. Nothing here removes entries, so a key absent from a later answer keeps its
     * older value.
     */
    protected void put(String key, String value) {
        mValues.put(key, value);
    }

    protected void saveCache(String resultStr) {
        prefs().edit().putString(PREFS_KEY, resultStr).apply();
    }

    /** Replays the last cached answer, so the values are there before (or without) a fetch. */
    public void loadCache() {
        // Empty means nothing is cached yet. callback is false, so a replay never notifies a
        // listener.
        String cached = prefs().getString(PREFS_KEY, "");
        if (!TextUtils.isEmpty(cached)) {
            handleSuccess(null, cached, false);
        }
    }

    /** Fetches the config off the main thread; on failure the values stay as they are. */
    public void request(@Nullable final OnAdConfListener listener) {
        // Builds url?k=v&k=v with UTF-8 encoded values; keys are appended as given.
        StringBuilder url = new StringBuilder(getConfUrl()).append('?');
        try {
            for (Map.Entry<String, String> entry : getConfParam().entrySet()) {
                url.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8")).append('&');
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by the Java platform, so this is not expected to run.
            throw new IllegalStateException(e);
        }
        // Drops the trailing '&', or the '?' when there are no params: {a=1} gives url?a=1, and {}
        // gives url.
        url.setLength(url.length() - 1);
        UrlHttpUtil.get(url.toString(), new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(int code, String errorMessage) {
                LogUtils.w("广告配置获取失败:" + code + "," + errorMessage);
            }

            @Override
            public void onResponse(String response) {
                // A fresh answer goes through the same handleSuccess as the cache, but with
                // callback true.
                handleSuccess(listener, response, true);
            }
        });
    }

    /** True when ads are off for everyone, for this channel or for this version. */
    public boolean isDisabled(Context context) {
        // Any one switch disables ads. A missing value parses as false, and "true" in any case
        // means all. Otherwise the channel or version name must appear in its comma list.
        return Boolean.parseBoolean(mValues.get(JsonKeyOfDisableAll()))
                || listOf(JsonKeyOfDisableChannel()).contains(AppUtil.getChannel(context))
                || listOf(JsonKeyOfDisableVersion()).contains(AppUtil.getVersionName(context));
    }

    /** Platforms to try for native ads, in order. */
    @NonNull
    public List<String> getNativeSort() {
        return listOf(JsonKeyOfNativeSort());
    }

    @Nullable
    public String getAppKey(String platform) {
        return platformValue(JsonKeyOfAppKey(), platform);
    }

    /** The list slot of the platform. */
    @Nullable
    public String getListSubKey(String platform) {
        return platformValue(JsonKeyOfList(), platform);
    }

    /** The reward video slot (scene) of the platform. */
    @Nullable
    public String getRewardSubKey(String platform) {
        return platformValue(KEY_REWARD, platform);
    }

    /** The app's own ads as JSON text, or null when none are configured. */
    @Nullable
    public String getSelfAds() {
        return mValues.get(KEY_SELF_LIST);
    }

    /**
     * Splits on commas, trims and drops blanks: " a, ,b" gives [a, b]. A missing key gives an
     * empty list.
     */
    private List<String> listOf(String key) {
        String value = mValues.get(key);
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(value)) {
            for (String item : value.split(",")) {
                if (!TextUtils.isEmpty(item.trim())) {
                    list.add(item.trim());
                }
            }
        }
        return list;
    }

    @Nullable
    private String platformValue(String key, String platform) {
        // A missing key, malformed JSON or an absent platform all give null.
        String value = mValues.get(key);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            // An absent platform returns the null fallback; a present non-string value comes back
            // as its text.
            return new JSONObject(value).optString(platform, null);
        } catch (JSONException e) {
            LogUtils.w("配置格式错误:" + key + "=" + value);
            return null;
        }
    }

    private SharedPreferences prefs() {
        // Needs ContextUtils.init first, which ADTool.init does before loadCache.
        return ContextUtils.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public interface OnAdConfListener {
        void onADConf();
    }
}
