/*
 * Chooses cache rules for each request by connectivity. Offline, the request may only be answered
 * from the cache and accepts entries stale by up to a limit in minutes. Online, the response's
 * caching headers are rewritten to a max-age in seconds. It has an effect only in a client that
 * has a Cache.
 */
package com.prinotia.http;

import android.content.Context;

import com.prinotia.resshare.util.LogUtil;
import com.prinotia.resshare.util.NetUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CacheInterceport implements Interceptor {
    Context context;
    /**
     * 60 * 24 * 7 = 10,080 minutes, which is seven days.
     */
    static final int maxStale = 60 * 24 * 7;//超时刻度(取七天)
    public static final CacheControl FORCE_CACHE1 = new CacheControl.Builder()//离线缓存
            .onlyIfCached()
            .maxStale(maxStale, TimeUnit.MINUTES)//缓存的最大有效时间
            .build();
    int maxAge = 6;//缓存时间默认6秒
    CacheControl forceCache = FORCE_CACHE1;//离线缓存,默认七天

    public CacheInterceport(Context context) {
        this.context = context;
    }

    public CacheInterceport(Context context, int maxAgeOnline, int maxScaleOffline) {
        this.context = context;
        this.maxAge = maxAgeOnline;
        // maxScaleOffline is in minutes, like maxStale above, while maxAgeOnline is in seconds.
        this.forceCache = new CacheControl.Builder().onlyIfCached().maxStale(maxScaleOffline, TimeUnit.MINUTES).build();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // With onlyIfCached and no usable entry, OkHttp answers with a 504 response instead of
        // going to the network.
        if (!NetUtil.hasConnection(context)) {//没网取离线缓存时间
            LogUtil.e("cache", "离线时缓存时间设置");
            request = request.newBuilder()
                    .cacheControl(forceCache)
                    .build();
            Response originalResponse = chain.proceed(request);
            return originalResponse.newBuilder()
                    .build();
        } else {//有网取正常缓存
            Response originalResponse = chain.proceed(request);
            return originalResponse.newBuilder()
                    .removeHeader("Pragma")
                    .removeHeader("Cache-Control")
                    .header("Cache-Control", "public, max-age=" + maxAge)
                    .build();
        }
    }
}
