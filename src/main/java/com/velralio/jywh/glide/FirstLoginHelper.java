package com.velralio.jywh.glide;

import android.content.Context;

/**
 * First-start flag: true until the guide pages have been walked through once. Kept in the
 * "setting" preferences of PreferenceHelper.
 */
public class FirstLoginHelper {
    private static final String KEY_FIRST_LOGIN = "is_first_login";

    private FirstLoginHelper() {
    }

    public static boolean isFirstLogin(Context context) {
        return PreferenceHelper.newInstance(context.getApplicationContext()).getBoolean(KEY_FIRST_LOGIN, true);
    }

    public static void setIsNotFirstLogin(Context context) {
        PreferenceHelper.newInstance(context.getApplicationContext()).setBoolean(KEY_FIRST_LOGIN, false);
    }
}
