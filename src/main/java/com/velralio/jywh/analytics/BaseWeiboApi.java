/*
 * Base for Weibo open-API request classes. It fixes the API root, the HTTP method names and the
 * access_token parameter key, and keeps the context, endpoint path and OAuth2 token that each
 * subclass instance is built with.
 */
package com.velralio.jywh.analytics;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public abstract class BaseWeiboApi {

    private static final String TAG = "BaseWeiboApi";
    protected static final String BASE_URL = "https://api.weibo.com/2";

    protected static final String METHOD_POST = "POST";
    protected static final String METHOD_GET = "GET";

    protected static final String PARAM_ACCESS_TOKEN = "access_token";

    protected Oauth2AccessToken accessToken;
    protected Context context;
    protected String endpoint;

    public BaseWeiboApi(Context context, String endpoint, Oauth2AccessToken accessToken) {
        this.context = context;
        this.endpoint = endpoint;
        this.accessToken = accessToken;
    }
}
