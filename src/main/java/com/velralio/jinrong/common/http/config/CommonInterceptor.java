/*
 * Pass-through OkHttp interceptor that forwards the incoming request unchanged and returns the
 * downstream response as it is.
 */
package com.velralio.jinrong.common.http.config;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * 公共拦截器，排在拦截器链的最前面。公共请求头由 AddCookiesInterceptor 添加，
 * 这里不改动请求，原样交给后面的拦截器。
 */
public class CommonInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Any IOException from proceed reaches the caller.
        return chain.proceed(request);
    }
}
