/*
 * Rewrites the headers of each outgoing OkHttp request before passing it down the chain. It looks
 * up a stored cookie string in the "cookies_prefs" preferences file, first by full URL and then by
 * host, and prepends the saved user token as a cookie. It then adds platform, app version and
 * device number headers. The Context given to the constructor is kept for both preference lookups.
 */
package com.velralio.jinrong.common.http.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velralio.jinrong.common.http.CommonPreference;
import com.velralio.jinrong.common.utils.PhoneUtils2;
import com.blankj.utilcode.util.AppUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class AddCookiesInterceptor implements Interceptor {

    private static final String COOKIE_PREF = "cookies_prefs";

    private Context mContext;

    public AddCookiesInterceptor(Context context) {
        super();
        this.mContext = context;
    }

    /**
     * 根据创建的urlString和hostString获取相应的cookie
     */
    private String getCookie(String urlString, String hostString) {
        // The full-URL key wins over the host key, an entry with an empty value is skipped, and
        // null means neither key holds a usable value.
        SharedPreferences prefs = mContext.getSharedPreferences(COOKIE_PREF, 0);
        if (!TextUtils.isEmpty(urlString) && prefs.contains(urlString) && !TextUtils.isEmpty(prefs.getString(urlString, ""))) {
            return prefs.getString(urlString, "");
        } else if (!TextUtils.isEmpty(hostString) && prefs.contains(hostString)
                && !TextUtils.isEmpty(prefs.getString(hostString, ""))) {
            return prefs.getString(hostString, "");
        }
        return null;
    }

    @SuppressLint("MissingPermission")
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        String cookie = getCookie(chain.request().url().toString(), chain.request().url().host());
        String token = CommonPreference.getUserToken(mContext);
        if(!TextUtils.isEmpty(token)) {
            // If no cookie was stored, only the token cookie is sent.
            cookie = "jrbgnv_user_token=" + token + ";" + (cookie == null ? "" : cookie);
            // A request whose cookie header equals "NoCookie" opts out: the header is removed and
            // no Cookie is sent. This check runs only when a token exists, so without a token such
            // a header passes through unchanged.
            if(!TextUtils.isEmpty(chain.request().headers().get("cookie")) && chain.request().headers().get("cookie").equals("NoCookie")){
                builder.removeHeader("cookie");
                cookie="";
            }
        }
        // Skipped when there is neither a token nor a stored cookie, and after the NoCookie
        // opt-out.
        if (!TextUtils.isEmpty(cookie)) {
            builder.addHeader("Cookie", cookie);
        }
        builder.addHeader("PlatName", "android");
        builder.addHeader("VersonCode", AppUtils.getAppVersionName());
        builder.addHeader("deviceNo", PhoneUtils2.getSpIMEI());
        return chain.proceed(builder.build());

    }


}
