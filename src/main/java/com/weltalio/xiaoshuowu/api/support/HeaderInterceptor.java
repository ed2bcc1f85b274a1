/*
 * Adds fixed client-identifying headers to each request that passes through an OkHttpClient it is
 * registered on.
 */
package com.weltalio.xiaoshuowu.api.support;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 给每个请求加上应用发送的请求头
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any value already set under that name, so these three override the
        // caller's own.
        Request request = chain.request().newBuilder()
                .header("User-Agent", "XiaoShuoWu/Android")
                .header("OS", "ANDROID")
                .header("Accept", "application/json")
                .build();
        return chain.proceed(request);
    }
}
