/*
 * Keeps OkHttp cookies in memory, keyed by host name, so they last only as long as this instance.
 * Each response's cookie list replaces whatever was stored for that host, and a request gets the
 * list for its host or an empty list. All methods synchronize on the instance.
 */
package com.velralio.jinrong.common.http.config;

import android.text.TextUtils;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CookieManager implements CookieJar {

    private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

    /**
     * 清除cookie
     */
    public synchronized void clearCookie() {
        cookieStore.clear();
    }

    public synchronized Cookie getCookie(String urlString) {
        List<Cookie> cookies = null;
        if (!TextUtils.isEmpty(urlString)) {
            String hostString = urlString.substring(0, urlString.indexOf("com") + 3);
            String[] hosts = hostString.split("//");
            if (hosts.length < 2) {
                return null;
            }
            if (null != cookieStore.get(hosts[1])) {
                cookies = cookieStore.get(hosts[1]);
            }
            if (null == cookies || cookies.size() == 0) {
                return null;
            }
            // Only the first cookie stored for the host is returned.
            return cookies.get(0);
        }
        return null;
    }


    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = cookieStore.get(url.host());
        return cookies != null ? cookies : new ArrayList<Cookie>();
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieStore.put(url.host(), cookies);
    }


}
