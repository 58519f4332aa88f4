/*
 * OkHttp interceptor that lets the request run first and then reads every Set-Cookie header of the
 * response. It reduces those headers to name=value pairs and writes the joined string to
 * SharedPreferences, under both the full request URL and its host. The response is returned
 * untouched.
 */
package com.velralio.jinrong.common.http.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 保存响应中的 Set-Cookie，供 AddCookiesInterceptor 在后续请求中带上
 */
public class SaveCookiesInterceptor implements Interceptor {

    private static final String COOKIE_PREF = "cookies_prefs";

    private Context mContext;

    public SaveCookiesInterceptor(Context context) {
        super();
        this.mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        List<String> setCookies = response.headers("Set-Cookie");
        // A response without cookies leaves the stored values as they were, so an earlier cookie
        // keeps being sent.
        if (!setCookies.isEmpty()) {
            String cookie = encodeCookie(setCookies);
            if (!TextUtils.isEmpty(cookie)) {
                saveCookie(request.url().toString(), request.url().host(), cookie);
            }
        }
        return response;
    }

    /**
     * 只保留每条 Set-Cookie 的 name=value 部分（去掉 Path、Expires 等属性），
     * 用 ";" 连接，例如 "a=1;b=2"
     */
    private String encodeCookie(List<String> setCookies) {
        Set<String> pairs = new LinkedHashSet<>();
        for (String setCookie : setCookies) {
            if (TextUtils.isEmpty(setCookie)) {
                continue;
            }
            // The pair is the text before the first ';', so "sid=abc; Path=/" gives "sid=abc". A
            // header with no '=' in that part is dropped.
            String pair = setCookie.split(";")[0].trim();
            if (pair.contains("=")) {
                // The LinkedHashSet drops exact duplicate pairs and keeps the header order.
                pairs.add(pair);
            }
        }
        return TextUtils.join(";", pairs);
    }

    /**
     * 按请求地址和域名各存一份，AddCookiesInterceptor 先按地址取，取不到再按域名取
     */
    private void saveCookie(String urlString, String hostString, String cookie) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(COOKIE_PREF, 0).edit();
        if (!TextUtils.isEmpty(urlString)) {
            // A new save replaces the whole stored string for that key rather than merging with
            // it.
            editor.putString(urlString, cookie);
        }
        if (!TextUtils.isEmpty(hostString)) {
            editor.putString(hostString, cookie);
        }
        editor.apply();
    }
}
