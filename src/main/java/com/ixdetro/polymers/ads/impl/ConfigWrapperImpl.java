/*
 * Supplies ConfigWrapper with the remote ad-config request: the JSON key names, the endpoint URL
 * and the query parameters, each chosen by whether the running app's package is one of four listed
 * packages. When a response arrives, handleSuccess stores the listener and hands the raw text to a
 * pooled background thread. That thread flattens the response's "res" object (or its nested
 * "params" object) into key/value pairs through put and caches the raw text with saveCache. The
 * listener is then notified once on the main thread and cleared.
 */
package com.ixdetro.polymers.ads.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ixdetro.polymers.ads.utils.ContextUtils;
import com.ixdetro.polymers.ads.utils.LogUtils;
import com.ixdetro.polymers.ads.utils.ThreadPoolUtils;
import com.ixdetro.polymers.ads.wrapper.ConfigWrapper;
import com.iwritebug.baseutils.AppUtil;
import com.qq.e.comm.util.Md5Util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ConfigWrapperImpl extends ConfigWrapper {

    /**
     * Volatile because handleSuccess writes it on the caller's thread, the worker reads it and the
     * main-thread post clears it; while it is non-null, getConfParam also sends a timestamp.
     */
    private volatile OnAdConfListener onAdConfListener;

    @NonNull
    @Override
    protected String JsonKeyOfAppKey() {
        // Every JsonKeyOf method picks between two key names with isWallPager(), so the first name
        // applies to the four listed packages and the second to all others.
        return isWallPager() ? "ad_appid_all" : "pos_ad_appkey_android";
    }

    @NonNull
    @Override
    protected String JsonKeyOfSplash() {
        return isWallPager() ? "ad_posid_splash" : "pos_ad_splash_android";
    }

    @NonNull
    @Override
    protected String JsonKeyOfList() {
        return isWallPager() ? "ad_posid_native_list" : "pos_ad_native_android";
    }

    @NonNull
    @Override
    protected String JsonKeyOfDetail() {
        return isWallPager() ? "ad_posid_native_detail" : "ad_posid_native_detail";
    }

    @NonNull
    @Override
    protected String JsonKeyOfSplashSort() {
        return isWallPager() ? "ad_sort_splash" : "pos_ad_sort_splash_android";
    }

    @NonNull
    @Override
    protected String JsonKeyOfNativeSort() {
        return isWallPager() ? "ad_sort_native" : "pos_ad_sort_native_android";
    }

    @NonNull
    @Override
    protected String JsonKeyOfDisableAll() {
        return isWallPager() ? "ad_disable_all" : "ad_disable_all";
    }

    @NonNull
    @Override
    protected String JsonKeyOfDisableChannel() {
        return isWallPager() ? "ad_disable_channel" : "ad_disable_channel";
    }

    @NonNull
    @Override
    protected String JsonKeyOfDisableVersion() {
        return isWallPager() ? "ad_disable_version" : "ad_disable_version";
    }

    @NonNull
    @Override
    protected String getConfUrl() {
        // The endpoint follows the same package test as the key names, so keys and URL always come
        // from the same group.
        return isWallPager() ? "https://service.kv.example/online/params" : "https://service.kv.example/remote";
    }

    @NonNull
    @Override
    protected Map<String, String> getConfParam() {
        // Builds the query sent with each config request; ContextUtils must already hold a
        // context, since the package name, version, language and channel all come from it.
        Context context = ContextUtils.getContext();
        Map<String, String> params = new HashMap<>();
        // Present only while a listener is stored, that is between handleSuccess and the callback
        // that clears it.
        if (onAdConfListener != null) params.put("currenttime", String.valueOf(System.currentTimeMillis()));
        params.put("package_name", context.getPackageName());
        params.put("os", "android");
        // Concatenating with "" turns a null version name into the text "null" rather than a null
        // map value.
        params.put("appver", "" + AppUtil.getVersionName(context));
        params.put("lan", AppUtil.getLanguage(context));
        params.put("channel", AppUtil.getChannel(context));
        // Sends the Md5Util encoding of the package name rather than the raw name.
        params.put("appid", Md5Util.encode(context.getPackageName()));
        params.put("sys", "android");
        return params;
    }

    @Override
    protected void handleSuccess(@Nullable OnAdConfListener onAdConfListener, @NonNull String resultStr, boolean callback) {
        // Stored before the job is queued so the worker and its main-thread post see it; a second
        // call before the first callback fires replaces it, so only the newest listener is
        // notified and the later post finds null.
        this.onAdConfListener = onAdConfListener;
        ThreadPoolUtils.getInstance().execute(new SaveConfigRunnable(resultStr, callback));
    }

    /**
     * One parse-and-store job per response, run on the shared thread pool so JSON parsing and
     * cache writes stay off the caller's thread.
     */
    private class SaveConfigRunnable implements Runnable {
        private String mResultStr;
        private boolean callback;

        private SaveConfigRunnable(@NonNull String resultStr, boolean callback) {
            this.mResultStr = resultStr;
            this.callback = callback;
        }

        @Override
        public void run() {
            // Empty text skips parsing and caching entirely; the listener is still notified when
            // callback is true.
            if (TextUtils.isEmpty(mResultStr)) {
                if (onAdConfListener != null && callback)
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Cleared after firing so the listener is called at most once per
                            // stored instance; an earlier post may already have cleared it.
                            if (onAdConfListener != null) {
                                onAdConfListener.onADConf();
                                onAdConfListener = null;
                            }
                        }
                    });
                return;
            }
            try {
                JSONObject res = new JSONObject(mResultStr);
                // When "res" is absent, values is null and the next line throws, which the catch
                // below logs, so nothing is stored.
                JSONObject values = res.optJSONObject("res");
                JSONObject param = values.optJSONObject("params");
                // A nested "params" object takes precedence: {"res":{"params":{"a":"1"}}} and
                // {"res":{"a":"1"}} both store a = "1".
                if (param != null) values = param;
                for (Iterator<String> iterator = values.keys(); iterator.hasNext(); ) {
                    String key = iterator.next();
                    // optString turns non-string values into text, so 3 is stored as "3" and a
                    // nested object as its JSON text.
                    String value = values.optString(key);
                    put(key, value);
                }
                // Only a response that parsed is cached, so a bad payload keeps the last good one.
                saveCache(mResultStr);
            } catch (Exception e) {
                // Any parse failure is only logged; control falls through to the callback below.
                LogUtils.w("配置设置失败:" + e.getMessage());
            }
            // Fires after both success and failure, so a waiting caller is always told the fetch
            // has finished whenever callback is true.
            if (callback)
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (onAdConfListener != null) {
                            onAdConfListener.onADConf();
                            onAdConfListener = null;
                        }
                    }
                });
        }
    }

    @SuppressWarnings("all")
    private boolean isWallPager() {
        // A plain package-name comparison decides which key set and URL this class returns.
        String pkg = ContextUtils.getContext().getPackageName();
        return TextUtils.equals(pkg, "com.androidesk.livewallpaper") || TextUtils.equals(pkg, "com.lovebizhi.wallpaper")
                || TextUtils.equals(pkg, "com.androidesk") || TextUtils.equals(pkg, "com.prinotia.resshare");
    }
}
