/*
 * Stores the user token and the push-message opt-in in one SharedPreferences file named by
 * SHAREDPREFERENCES_NAME, through static methods only. Each public method first calls
 * getSharedPreferences, which opens the file on first use and caches it in a static field, so
 * later calls reuse that instance whatever Context they pass. Saves use apply, which writes
 * asynchronously, while remove and removeAll use commit, which writes synchronously.
 */
package com.velralio.jinrong.common.http;

import android.content.Context;
import android.content.SharedPreferences;

public class CommonPreference {

    /**
     * 用户token
     */
    private static final String USER_TOKEN = "user_token";

    /**
     * 是否接收推送消息
     */
    private static final String ACCEPT_PUSH_MSG = "accept_push_msg";

    /**
     * Null until the first call to getSharedPreferences, after which it is shared by every method
     * of the class.
     */
    private static SharedPreferences mMainSharedPreference = null;

    public final static String SHAREDPREFERENCES_NAME = "jinba";
    /**
     * 获取推送消息的状态
     */
    public static boolean getAcceptPushMsgStatus(final Context context) {
        getSharedPreferences(context);
        // Defaults to true, so push messages count as accepted until a value has been saved.
        return mMainSharedPreference.getBoolean(ACCEPT_PUSH_MSG, true);
    }

    /**
     * 保存推送消息的状态
     */
    public static void saveAcceptPushMsgStatus(final Context context, boolean status) {
        getSharedPreferences(context);
        mMainSharedPreference.edit().putBoolean(ACCEPT_PUSH_MSG, status).apply();
    }

    /**
     * 获取SharedPreferences
     */
    private static final SharedPreferences getSharedPreferences(
            final Context context) {
        if (mMainSharedPreference == null) {
            // Mode 0 is Context.MODE_PRIVATE.
            mMainSharedPreference = context.getSharedPreferences(
                    SHAREDPREFERENCES_NAME, 0);
        }
        return mMainSharedPreference;
    }

    /**
     * 获取user_token
     */
    public static String getUserToken(final Context context) {
        getSharedPreferences(context);
        // Returns an empty string when no token is saved; AddCookiesInterceptor treats an empty
        // result as no token.
        return mMainSharedPreference.getString(USER_TOKEN, "");
    }

    /**
     * 保存token
     */
    public static void saveToken(final Context context, String token) {
        getSharedPreferences(context);
        mMainSharedPreference.edit().putString(USER_TOKEN, token).apply();
    }

    /**
     * 移除已经保存的SharedPreferences的值
     */
    public static void remove(final Context context, final String key) {
        getSharedPreferences(context);
        mMainSharedPreference.edit().remove(key).commit();
    }

    /**
     * 移除所有的SharedPreferences
     */
    public static void removeAll(final Context context) {
        getSharedPreferences(context);
        mMainSharedPreference.edit().clear().commit();
    }
}
