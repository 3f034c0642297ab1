/*
 * Builds one shared OkHttpClient when the class is first loaded. The client has BaseInterceptor
 * and 10-second timeouts, and gets a disk cache only when a cache directory was configured
 * beforehand.
 */
package com.prinotia.adhttp;

import android.text.TextUtils;

import com.prinotia.resshare.util.LogUtil;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class OKHttpClientFactory {

    private static final String tag = "OKHttpClientFactory";
    /**
     * Created eagerly during class initialization, so the HttpConfig values read in createClient
     * are fixed at that moment, and later changes to them have no effect on this client.
     */
    private static final OkHttpClient INSTANCE = new OKHttpClientFactory().createClient();

    public static OkHttpClient getInstance(){
        return INSTANCE;
    }

    private OKHttpClientFactory(){

    }

    private OkHttpClient createClient(){

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new BaseInterceptor())
                .connectTimeout(HttpConfig.CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(HttpConfig.READ_TIMEOUT,TimeUnit.SECONDS)
                .writeTimeout(HttpConfig.WRITE_TIMEOUT,TimeUnit.SECONDS);

        // An empty directory means no cache at all. Otherwise the cache lives in the cache_file
        // subfolder, capped at CACHE_SIZE bytes.
        if(!TextUtils.isEmpty(HttpConfig.CACHE_FILE_DIR)){
            File cacheDir = new File(HttpConfig.CACHE_FILE_DIR,HttpConfig.CACHE_FILE_NAME);
            Cache cache = new Cache(cacheDir,HttpConfig.CACHE_SIZE);
            builder.cache(cache);
            LogUtil.i(tag,"create cache path = " + cacheDir.getAbsolutePath());
        }

        return builder.build();
    }
}
