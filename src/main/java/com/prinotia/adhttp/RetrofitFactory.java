/*
 * Builds one shared Retrofit when the class loads, pointed at HOST_MAIN_V1. It decodes JSON with
 * Gson, returns RxJava2 types and sends calls through the shared OkHttpClient.
 */
package com.prinotia.adhttp;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {

    private static final Retrofit INSTANCE = new RetrofitFactory().createRetrofit();

    public static Retrofit getInstance(){
        return INSTANCE;
    }

    private RetrofitFactory(){

    }

    private Retrofit createRetrofit(){
        // Loading this class also initializes OKHttpClientFactory, so HttpConfig must be set up
        // before either one is touched.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(HttpConfig.HOST_MAIN_V1)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(OKHttpClientFactory.getInstance());
        return builder.build();
    }
}
