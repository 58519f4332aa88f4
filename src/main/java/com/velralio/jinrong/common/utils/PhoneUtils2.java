/*
 * Supplies a device identifier kept in its own preferences file, and can also read the IMEI
 * directly. getSpIMEI returns the stored value and creates a random one if none is stored.
 * setSpIMEI can overwrite it with any non-empty string, such as the IMEI, and later reads return
 * that value.
 */
package com.velralio.jinrong.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;

import java.util.UUID;

/**
 * 设备号。请求头 deviceNo、浏览历史和点赞记录都以它区分设备。
 * 保存在单独的 SharedPreferences 中，退出登录清空用户数据时不受影响。
 */
public class PhoneUtils2 {

    private static final String PREF_NAME = "phone_info";
    private static final String KEY_IMEI = "sp_imei";

    private PhoneUtils2() {
    }

    private static SharedPreferences getPrefs() {
        return Utils.getApp().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 读取手机的 IMEI，需要 READ_PHONE_STATE 权限；读不到时返回 ""
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI() {
        try {
            TelephonyManager tm = (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // getDeviceId can return null, for example on a device without telephony; that
                // case also falls through to the empty string.
                String imei = tm.getDeviceId();
                if (imei != null) {
                    return imei;
                }
            }
        } catch (SecurityException e) {
            // 没有权限或系统不再允许读取
        }
        return "";
    }

    /**
     * 保存设备号，空值不保存
     */
    public static void setSpIMEI(String imei) {
        if (TextUtils.isEmpty(imei)) {
            return;
        }
        // apply() writes to disk asynchronously, but getSpIMEI sees the new value at once.
        getPrefs().edit().putString(KEY_IMEI, imei).apply();
    }

    /**
     * 取保存的设备号；第一次调用时还没有，就生成一个并保存，之后一直使用它
     */
    public static String getSpIMEI() {
        SharedPreferences prefs = getPrefs();
        String imei = prefs.getString(KEY_IMEI, "");
        if (TextUtils.isEmpty(imei)) {
            // Removing the four dashes leaves 32 hex characters. Because the value is stored, it
            // is generated only once.
            imei = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_IMEI, imei).apply();
        }
        return imei;
    }
}
