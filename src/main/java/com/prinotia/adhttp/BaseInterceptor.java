/*
 * Adds default headers to outgoing requests, retries unsuccessful responses, and captures the
 * session header after login. intercept builds the request from the shared HttpConfig values,
 * sends it through retryResponse, then lets checkSession copy a new session into HttpConfig so
 * later requests carry it. Any exception is printed and rethrown unchanged.
 */
package com.prinotia.adhttp;

import android.text.TextUtils;

import com.prinotia.resshare.util.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class BaseInterceptor implements Interceptor{

    private static final String tag = "BaseInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = null;
        try {
            Request request = setDefaultHeader(chain);
            response = retryResponse(chain,request);
            // Runs after the retries, so the session comes from the final response. Only the two
            // login URLs update it, and they must match as exact strings, including the scheme.
            checkSession(request,response);
            LogUtil.i(tag,"net = " + response.networkResponse() + ", cache = " + response.cacheResponse());
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return response;
    }

    private void checkSession(Request request, Response response) {
        if(request.url().toString().equals("http://www.site.example/user/social/login")
                || request.url().toString().equals("http://www.site.example/user/login")){
            // If the login response has no such header, header() returns null and SESSION becomes
            // null, which setDefaultHeader then sends as an empty value.
            String session = response.header("X-Transmission-Session-Id");
            HttpConfig.resetSession(session);
        }

    }

    private  Request setDefaultHeader(Chain chain){

        Request.Builder builder = chain.request().newBuilder();
        if(!TextUtils.isEmpty(HttpConfig.UA)){
            builder.addHeader(HttpConfig.UAKEY,HttpConfig.UA);
        }

        // OkHttp rejects a null header value, so a null session is sent as an empty string
        // instead.
        if(HttpConfig.SESSION == null){
            builder.addHeader(HttpConfig.SESSIONKEY, "");
        }else{
            builder.addHeader(HttpConfig.SESSIONKEY, HttpConfig.SESSION);
        }
        return builder.build();
    }

    private Response retryResponse(Chain chain,Request request) throws IOException{
        Response response = chain.proceed(request);
        int retryNum = 0;

        // Responses that are not 2xx are retried up to MAX_RETRIES more times, so with 3 a request
        // goes out at most 4 times. The last response is returned even if it still failed, and an
        // IOException from proceed is not retried.
        while (!response.isSuccessful() && retryNum < HttpConfig.MAX_RETRIES) {
            retryNum++;
            // Each discarded response is closed before the next attempt so its connection is
            // released.
            response.close();
            response = chain.proceed(request);
        }

        return response;
    }
}
