/*
 * Static getters and savers over one private SharedPreferences file named by PREFS_NAME, opened
 * lazily by getPrefs and cached in a static field. Most keys are fixed constants; liked comments,
 * unsent comments and read counts build their keys by joining a prefix with caller values or a
 * device value. Getters return a default when nothing is stored: "" for most strings, true for the
 * boolean flags, 0 for the date, and the AppConfig base URLs for the two domains. Every save uses
 * apply, so the write reaches disk in the background; only removeAll uses commit.
 */
package com.velralio.jywh.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.velralio.jinrong.common.utils.PhoneUtils2;
import com.velralio.jywh.config.AppConfig;

import java.util.HashSet;
import java.util.Set;

public class AppPrefs {

    /**
     * 名称为jinba
     */
    private static SharedPreferences prefs = null;

    public static final String PREFS_NAME = "jinba";

    /**
     * 用户头像url
     */
    public static final String HEAD_TAG_KEY = "user_head_tag";

    /**
     * 名专题的切换按钮
     */
    public static final String SAN_FANG_TYPE_KEY = "SanFangType";
    /**
     * 用户id
     */
    public static final String USER_ID_KEY = "user_id";

    /**
     * 二维码
     */
    public static final String BABY_ID_KEY = "baby_id";

    /**
     * 用户名
     */
    public static final String NICKNAME_KEY = "user_nickname";
    /**
     * 用户头像Imgurl
     */
    public static final String HEAD_IMGURL_KEY = "user_headimgurl";
    /**
     * 剪切图片Imgurl
     */
    public static final String PIC_HEAD_IMGURL_KEY = "user_pic_headimgurl";
    /**
     * 用户点过赞的资讯id
     */
    public static final String LIKE_ART_KEY = "user_like_art";
    /**
     * 用户点过赞的评论id
     */
    public static final String LIKE_COMMENT_PREFIX = "user_like_comment_";
    /**
     * 域名
     */
    public static final String DOMAIN_KEY = "domain";
    /**
     * h5域名
     */
    public static final String H5_DOMAIN_KEY = "h5_domain";
    /**
     * 手机号
     */
    public static final String PHONE_NUM_KEY = "phone_num";
    /**
     * 匿名用户
     */
    public static final String ANONYMITY_USER_KEY = "anonymity_user";
    /**
     * 资讯未发送的评论
     */
    public static final String UNSEND_COMMENT_KEY = "unsend_comment";
    /**
     * 文章已读条数
     */
    public static final String READ_COUNT_KEY = "read_count";
    /**
     * 新版本忽略更新
     */
    public static final String VERSION_IGNORE_KEY = "version_upgrade_ignore";
    /**
     * 上次打开app日期
     */
    public static final String LAST_OPEN_APP_DATE_KEY = "last_open_app_date";
    /**
     * 友盟推送
     */
    public static final String UMENG_DEVICE_TOKEN_KEY = "umeng_push_device_token";
    /**
     * 第一次登陆
     */
    public static final String FIRST_COME_KEY = "first_come";
    /**
     * 获取站内消息的上次时间
     */
    public static final String MESSAGE_LAST_TIME_KEY = "get_message_last_time";

    /**
     * 用户token
     */
    private static final String TOKEN_KEY = "user_token";

    /*
     * 懒加载SharedPreferences
     */
    private static final SharedPreferences getPrefs(Context context) {
        // The first caller's Context opens the file with MODE_PRIVATE, and every later call reuses
        // that instance.
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * The caller's HeadId string is the key itself, so any id never saved reads as true (first
     * login) until savaFirstLoginTag stores false under it.
     */
    public static Boolean getFirstLoginTag(Context context,String HeadId) {
        return getPrefs(context).getBoolean(HeadId, true);
    }
    public static void savaFirstLoginTag(Context context, String HeadId, Boolean value) {
        getPrefs(context).edit().putBoolean(HeadId, value).apply();
    }


    /**
     * 二维码
     */

    public static String getBabyId(Context context) {
        return getPrefs(context).getString(BABY_ID_KEY, "");
    }

    public static void saveBabyId(Context context, String babyID) {
        getPrefs(context).edit().putString(BABY_ID_KEY, babyID).apply();
    }

    /**
     * 用户头像Imgurl
     */
    public static String getHeadImgurl(Context context) {
        return getPrefs(context).getString(HEAD_IMGURL_KEY, "");
    }

    public static void saveHeadImgurl(Context context, String imgUrl) {
        getPrefs(context).edit().putString(HEAD_IMGURL_KEY, imgUrl).apply();
    }



    /**
     * 剪切图片Imgurl
     */
    public static String getCLipHeadImgurl(Context context) {
        return getPrefs(context).getString(PIC_HEAD_IMGURL_KEY, "");
    }

    public static void saveClipHeadImgurl(Context context, String imgUrl) {
        getPrefs(context).edit().putString(PIC_HEAD_IMGURL_KEY, imgUrl).apply();
    }

    /**
     * 用户头像url
     */
    public static String getHeadTag(Context context) {
        return getPrefs(context).getString(HEAD_TAG_KEY, "");
    }

    public static void saveHeadTag(Context context, String headTag) {
        getPrefs(context).edit().putString(HEAD_TAG_KEY, headTag).apply();
    }


    /**
     * 专题的切换
     */
    public static void saveSanFangType(Context context, String sanFangType) {
        getPrefs(context).edit().putString(SAN_FANG_TYPE_KEY, sanFangType).apply();
    }


    /**
     * 专题的切换按钮
     */
    public static String getSanFangType(Context context) {
        return getPrefs(context).getString(SAN_FANG_TYPE_KEY, "");
    }


    /**
     * 用户昵称
     */
    public static String getUserNickName(Context context) {
        return getPrefs(context).getString(NICKNAME_KEY, "");
    }

    public static void saveUserNickName(Context context, String nickName) {
        getPrefs(context).edit().putString(NICKNAME_KEY, nickName).apply();
    }

    /**
     * 用户id
     */
    public static String getUserId(Context context) {
        return getPrefs(context).getString(USER_ID_KEY, "");
    }

    public static void saveUserId(Context context, String userId) {
        getPrefs(context).edit().putString(USER_ID_KEY, userId).apply();
    }

    /**
     * 用户点过赞的评论id
     */
    public static void addCommentId(Context context, String commentId) {
        // The set is kept per device under LIKE_COMMENT_PREFIX plus the value from
        // PhoneUtils2.getSpIMEI(), so a different device value reads a different set.
        String imei = PhoneUtils2.getSpIMEI();
        Set<String> likeCommend = getPrefs(context).getStringSet(LIKE_COMMENT_PREFIX + imei, new HashSet<String>());
        // The stored set is copied into a new HashSet before the change, because Android does not
        // allow the instance returned by getStringSet to be modified. Adding an id that is already
        // present leaves the set as it was.
        Set<String> strings = new HashSet<>();
        strings.addAll(likeCommend);
        strings.add(commentId);
        getPrefs(context).edit().putStringSet(LIKE_COMMENT_PREFIX + imei, strings).apply();
    }

    public static void removeCommentId(Context context, String commentId) {
        String imei = PhoneUtils2.getSpIMEI();
        Set<String> likeCommend = getPrefs(context).getStringSet(LIKE_COMMENT_PREFIX + imei, new HashSet<String>());
        Set<String> strings = new HashSet<>();
        strings.addAll(likeCommend);
        // Removing an id that is not in the set is a no-op, but the copy is still written back.
        strings.remove(commentId);
        getPrefs(context).edit().putStringSet(LIKE_COMMENT_PREFIX + imei, strings).apply();
    }

    public static Set getCommentId(Context context) {
        String imei = PhoneUtils2.getSpIMEI();
        // Unlike add and remove, this uses null as the default, so callers get null rather than an
        // empty set before the first like is saved.
        Set<String> stringSet = getPrefs(context).getStringSet(LIKE_COMMENT_PREFIX + imei, null);
        return stringSet;
    }

    /**
     * 域名
     */
    public static String getDomian(Context context) {
        // Until saveDomian is called, or after removeAll, this returns AppConfig.API_BASE_URL.
        String domain = getPrefs(context).getString(DOMAIN_KEY, AppConfig.API_BASE_URL);
        return domain;
    }

    public static void saveDomian(Context context, String domain) {
        getPrefs(context).edit().putString(DOMAIN_KEY, domain).apply();
    }

    /**
     * h5域名
     */
    public static String getH5Domain(Context context) {
        String domain = getPrefs(context).getString(H5_DOMAIN_KEY, AppConfig.WEB_BASE_URL);
        return domain;
    }

    public static void saveH5Domain(Context context, String domain) {
        getPrefs(context).edit().putString(H5_DOMAIN_KEY, domain).apply();
    }

    /**
     * 手机号
     */
    public static String getPhoneNum(Context context) {
        String phone = getPrefs(context).getString(PHONE_NUM_KEY, "");
        return phone;
    }

    public static void savePhoneNum(Context context, String phoneNum) {
        getPrefs(context).edit().putString(PHONE_NUM_KEY, phoneNum).apply();
    }

    /**
     * The parameter hides the ANONYMITY_USER_KEY constant, so the string the caller passes is the
     * actual key. An unsaved key reads as true.
     */
    public static Boolean getBindPhone(Context context,String ANONYMITY_USER_KEY) {
        return getPrefs(context).getBoolean(ANONYMITY_USER_KEY, true);
    }

    public static void savaBindPhone(Context context, String ANONYMITY_USER_KEY, Boolean isAnonymity) {
        getPrefs(context).edit().putBoolean(ANONYMITY_USER_KEY, isAnonymity).apply();
    }

    public static Boolean getFirstCome(Context context) {
        return getPrefs(context).getBoolean(FIRST_COME_KEY, true);
    }

    public static void savaFirstCome(Context context, Boolean firstCome) {
        getPrefs(context).edit().putBoolean(FIRST_COME_KEY, firstCome).apply();
    }

    public static void saveUnsendComment(Context context, String type, String id, String text) {
        // The key is the prefix joined directly to type and id: type "art" with id "12" gives
        // "unsend_commentart12". The same pair must be passed to getUnsendComment and
        // deleteComment to reach this entry.
        getPrefs(context).edit().putString(UNSEND_COMMENT_KEY + type + id, text).apply();
    }

    public static String getUnsendComment(Context context, String type, String id) {
        return getPrefs(context).getString(UNSEND_COMMENT_KEY + type + id, "");
    }

    public static void deleteComment(Context context, String type, String id) {
        getPrefs(context).edit().remove(UNSEND_COMMENT_KEY + type + id).apply();
    }

    public static void savaReadCount(Context context, String type, String id, String count) {
        // The count is stored as a String under READ_COUNT_KEY + type + id. getReadCount returns
        // "" rather than "0" when nothing is saved.
        getPrefs(context).edit().putString(READ_COUNT_KEY + type + id, count).apply();
    }

    public static String getReadCount(Context context, String type, String id) {
        return getPrefs(context).getString(READ_COUNT_KEY + type + id, "");
    }

    public static String getIgnoreVersionName(Context context) {
        return getPrefs(context).getString(VERSION_IGNORE_KEY, "");
    }

    public static void saveIgnoreVersionName(Context context, String versionName) {
        getPrefs(context).edit().putString(VERSION_IGNORE_KEY, versionName).apply();
    }

    public static long getLastOpenAppDate(Context context) {
        // 0L means no open date has been saved yet.
        return getPrefs(context).getLong(LAST_OPEN_APP_DATE_KEY, 0L);
    }

    public static void saveLastOpenAppDate(Context context, long date) {
        getPrefs(context).edit().putLong(LAST_OPEN_APP_DATE_KEY, date).apply();
    }

    public static String getUmengDeviceToken(Context context) {
        return getPrefs(context).getString(UMENG_DEVICE_TOKEN_KEY, "");
    }

    public static void saveUmengDeviceToken(Context context, String deviceToken) {
        getPrefs(context).edit().putString(UMENG_DEVICE_TOKEN_KEY,deviceToken).apply();
    }

    public static void removeAll(Context context) {
        // clear() removes every key, including the user id, domains and liked-comment sets. commit
        // writes synchronously on the calling thread, so the file is empty when this returns.
        getPrefs(context).edit().clear().commit();
    }

    public static String getRequestMessageLastTime(Context context) {
       return getPrefs(context).getString(MESSAGE_LAST_TIME_KEY,"");
    }

    public static void saveRequestMessageLastTime(Context context,String timeStamp) {
        getPrefs(context).edit().putString(MESSAGE_LAST_TIME_KEY,timeStamp).apply();
    }




}
