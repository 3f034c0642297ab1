/*
 * Fetches a remote configuration over HTTP GET, flattens its "res" object into a static string map
 * shared by all callers, and keeps the raw response in the "common_config" preferences as a
 * fallback for failed requests and cold starts. A caller builds an instance, adjusts query
 * parameters and the listener with the chained setters, then calls request(). The URL is built
 * from the parameters at that moment, so setters called afterwards only affect the next request.
 * getResponseMap serves readers such as the dialog settings, filling the map from the cache while
 * it is still empty; keys are added or overwritten but never removed.
 */
package com.prinotia.resshare.http;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.iwritebug.baseutils.AppUtil;
import com.iwritebug.baseutils.MD5Util;
import com.iwritebug.baseutils.http.CallBackUtil;
import com.iwritebug.baseutils.http.UrlHttpUtil;
import com.prinotia.resshare.GlideApp;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigMapLoader {
    /**
     * Shared across all instances; the listener receives this same object, not a copy.
     */
    private static Map<String, String> mResponseMap = new HashMap<>();
    private Map<String, String> mParamMap = new HashMap<>();
    private DataMapListener mDataMapListener;
    private Context mContext;

    public ConfigMapLoader(Context context) {
        mContext = context;
        // appid is the MD5 of the package name; setPackageName keeps the two in step.
        mParamMap.put("appid", MD5Util.encode32MD5(context.getPackageName()));
        mParamMap.put("sys", "android");
        mParamMap.put("channel", AppUtil.getChannel(context));
        mParamMap.put("appver", AppUtil.getVersionName(context));
        mParamMap.put("lan", AppUtil.getLanguage(context));
        mParamMap.put("os", "android");
        mParamMap.put("package_name", context.getPackageName());
    }

    public void request() {
        UrlHttpUtil.get(getRequestUrl(), new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(int statusCode, String msg) {
                // On network failure the last saved response is used, and the listener gets
                // onSuccess with the cached response text.
                String cachedResponse = loadFromCache(mContext);
                // With nothing cached, the original HTTP status and message reach the listener.
                if (TextUtils.isEmpty(cachedResponse)){
                    if (mDataMapListener != null){
                        mDataMapListener.onFailure(statusCode, msg);
                    }
                }else {
                    try {
                        loadJsonToMap(cachedResponse);
                            if (mDataMapListener != null){
                                mDataMapListener.onSuccess(cachedResponse, mResponseMap);
                            }
                    } catch (JSONException e) {
                        // Status 0 marks a cached body that no longer parses, as opposed to an
                        // HTTP error code.
                        if (mDataMapListener != null){
                            mDataMapListener.onFailure(0,e.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onResponse(String response) {
                try {
                    loadJsonToMap(response);
                    // The raw response is saved only once it parsed, so a body that fails to parse
                    // keeps the last good cached config.
                    mContext.getSharedPreferences("common_config", Context.MODE_PRIVATE).edit().putString("config",response).apply();

                    String img = mResponseMap.get("ad_dialog_img");
                    if (img!=null){
                        // Loads the dialog image into Glide's cache ahead of time, so a later
                        // display of the same URL need not wait for the network.
                        GlideApp.with(mContext).load(img).preload();
                    }

                    if (mDataMapListener != null){
                        mDataMapListener.onSuccess(response, mResponseMap);
                    }
                } catch (JSONException e) {
                    // A body that fails to parse leaves the map with whatever keys it already
                    // held.
                    if (mDataMapListener != null){
                        mDataMapListener.onFailure(0,e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Without a listener, a request still updates the shared map and the cache.
     */
    public ConfigMapLoader setDataMapListener(DataMapListener dataMapListener) {
        mDataMapListener = dataMapListener;
        return this;
    }

    /**
     * Overwrites any parameter of the same name, including those set by the constructor.
     */
    public ConfigMapLoader setParam(String key, String value) {
        mParamMap.put(key, value);
        return this;
    }

    public ConfigMapLoader setPackageName(String packageName) {
        mParamMap.put("appid", MD5Util.encode32MD5(packageName));
        mParamMap.put("package_name", packageName);
        return this;
    }

    /**
     * The timestamp makes each request URL different; passing false does not remove one added
     * earlier.
     */
    public ConfigMapLoader enableRefresh(boolean enable) {
        if (enable) {
            mParamMap.put("currenttime", String.valueOf(System.currentTimeMillis()));
        }
        return this;
    }

    public static Map<String, String> getResponseMap(Context context) {
        // The cache is read only while the map is empty; once the map is filled, later cache
        // writes reach it only through request().
        if (mResponseMap.isEmpty()){
            String json = loadFromCache(context);
            if (!TextUtils.isEmpty(json)){
                try {
                    loadJsonToMap(json);
                } catch (JSONException e) {
                    // A parse error is only printed, and the map is returned as it stands.
                    e.printStackTrace();
                }
            }
        }
        return mResponseMap;
    }

    /**
     * For {"res":{"params":{"a":"1"},"b":"2"}} only a=1 is stored, because a params object
     * replaces res as the source. Without params every key of res is copied, and nested objects or
     * arrays become their JSON text through optString. A body without res adds nothing, and the
     * method throws only when the text is not a JSON object.
     */
    private static void loadJsonToMap(String json) throws JSONException {
        if (!TextUtils.isEmpty(json)) {
            JSONObject resObject = new JSONObject(json).optJSONObject("res");
            if (resObject == null) {
                return;
            }
            JSONObject params = resObject.optJSONObject("params");
            if (params != null) {
                resObject = params;
            }
            Iterator<String> iterator = resObject.keys();
            while (iterator.hasNext()){
                String key = iterator.next();
                String value = resObject.optString(key);
                mResponseMap.put(key, value);
            }
        }
    }

    /**
     * Returns "" when nothing has been saved yet.
     */
    private static String loadFromCache(Context context){
        return context.getSharedPreferences("common_config",Context.MODE_PRIVATE).getString("config","");
    }

    private String getRequestUrl(){

        StringBuilder builderUrl = new StringBuilder();

        // The package name picks one of two endpoints.
        if (isWallpaper(mParamMap.get("package_name"))){
            builderUrl.append("https://service.config.example/online/params");
        }else {
            builderUrl.append("https://service.config.example/remote");
        }

        // The constructor always fills the map, so the query string is always present; HashMap
        // gives no fixed parameter order.
        if (mParamMap.size() != 0) {
            builderUrl.append("?");
            for (Map.Entry<String, String> entry : mParamMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                builderUrl.append(key).append("=").append(value).append("&");
            }
            // Drops the trailing "&" left by the loop, so "?sys=android&os=android&" loses its
            // last character.
            builderUrl.deleteCharAt(builderUrl.length() - 1);
        }
        return builderUrl.toString();
    }

    /**
     * True only for the four listed package names, which select the first endpoint.
     */
    private boolean isWallpaper(String packageName){
        return TextUtils.equals("com.androidesk.livewallpaper",packageName)
                || TextUtils.equals("com.lovebizhi.wallpaper",packageName)
                || TextUtils.equals("com.androidesk",packageName)
                || TextUtils.equals("com.prinotia.resshare",packageName);
    }

    /**
     * Receives the results of request(): onSuccess for a fresh or cached body that parsed,
     * onFailure otherwise.
     */
    public interface DataMapListener {
        void onSuccess(@NonNull String response, @NonNull Map<String, String> dataMap);

        void onFailure(int statusCode, @Nullable String error_msg);
    }
}
