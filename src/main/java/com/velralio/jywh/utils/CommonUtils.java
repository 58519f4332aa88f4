/*
 * Static helpers shared across screens: activity liveness checks that the dialog helpers run
 * before showing anything, a process-wide double-click guard, day-start arithmetic that the
 * comment-time formatter reuses, phone validation, Base64 and URL encoding, preference reads and
 * writes through AppPrefs, JPEG saving, and confirm or notice dialogs. The only mutable state is
 * the last accepted click time, guarded by the class lock.
 */
package com.velralio.jywh.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.callback.ConfirmListener;
import com.velralio.jywh.utils.dialog.ConfirmDialog;
import com.velralio.jywh.utils.dialog.NoticeDialog;
import com.blankj.utilcode.util.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 通用工具：页面状态、时间、手机号、加密、对话框等
 */
public class CommonUtils {

    /** 一天的毫秒数 */
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    /** 两次点击的最小间隔（毫秒） */
    private static final long CLICK_INTERVAL = 500;

    /** 大陆手机号：1开头的11位数字 */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * Shared by every caller, so taps on two different buttons within 500 ms also count as a
     * double click; it starts at 0, so the first tap is always accepted.
     */
    private static long lastClickTime;

    /**
     * 页面是否还在（未关闭、未销毁）
     */
    public static boolean isActivityExist(Activity activity) {
        if (activity == null) {
            return false;
        }
        // Activity.isDestroyed exists only from API 17, so older devices fall back to isFinishing
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return !activity.isFinishing();
    }

    /**
     * Non-activity contexts such as the application context count as alive; null does not.
     */
    public static boolean isActivityExist(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            return isActivityExist((Activity) context);
        }
        return true;
    }

    /**
     * 防止重复点击：距上一次点击不足500毫秒时返回true
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long interval = time - lastClickTime;
        // A negative interval, from a clock set backwards, is not treated as fast and resets the
        // stamp. Only accepted taps move lastClickTime: taps at 0, 300 and 600 ms are accepted,
        // rejected, accepted, because 600 is measured from 0.
        if (interval >= 0 && interval < CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 当天零点的时间戳（毫秒）
     */
    public static long getCurrentDayTimeStamp() {
        // Calendar.getInstance uses the default time zone, so this is the device's local midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Both values are day-start stamps from getCurrentDayTimeStamp (0 when never saved). True once
     * at least two natural days lie between them, e.g. closed on Monday, asked again on Wednesday.
     */
    public static boolean moreThanTwoNaturalDay(long lastDayTimeStamp, long currentDayTimeStamp) {
        // A stored 0 gives true for any real current stamp; consecutive days differ by 86,400,000
        // ms and give false.
        return currentDayTimeStamp - lastDayTimeStamp >= 2 * DAY_MILLIS;
    }

    /**
     * 当前时间的毫秒时间戳字符串，与接口返回的评论时间同一格式
     */
    public static String getCurrentTimeStr() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * 评论时间显示：1分钟内"刚刚"，1小时内"x分钟前"，当天"x小时前"，昨天"昨天 HH:mm"，
     * 今年"MM-dd HH:mm"，更早"yyyy-MM-dd"。参数为秒级时间戳字符串，不是数字时原样返回。
     */
    public static String dateFormat(String secondsText) {
        long millis;
        try {
            // The text holds seconds and is scaled to milliseconds; it must not be null, since
            // only NumberFormatException falls back to returning the text.
            millis = Long.parseLong(secondsText.trim()) * 1000L;
        } catch (NumberFormatException e) {
            return secondsText;
        }
        long now = System.currentTimeMillis();
        long diff = now - millis;
        // A stamp in the future gives a negative diff and also lands here.
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        // The minute checks run before the day boundary, so a comment 30 minutes old posted before
        // midnight still shows "30分钟前"; 150 seconds truncates to "2分钟前".
        if (diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        }
        long todayStart = getCurrentDayTimeStamp();
        if (millis >= todayStart) {
            // Hours truncate: 2 h 59 min ago gives "2小时前".
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        Date date = new Date(millis);
        // Anything from yesterday's midnight up to today's midnight counts as yesterday.
        if (millis >= todayStart - DAY_MILLIS) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        Calendar calendar = Calendar.getInstance();
        // Read before setTimeInMillis overwrites the calendar with the comment time.
        int thisYear = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(millis);
        if (calendar.get(Calendar.YEAR) == thisYear) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /**
     * 校验手机号
     */
    public static boolean checkRealPhone(String phone) {
        // The second digit must be 3 to 9 and the string exactly 11 digits, so a number starting
        // "12" or containing spaces is rejected.
        return !TextUtils.isEmpty(phone) && PHONE_PATTERN.matcher(phone).matches();
    }

    /**
     * 加密发送给服务端的账号信息（手机号、验证码、第三方授权信息）：UTF-8 字节做 Base64（不换行）。
     * 同一输入总得到同一结果，服务端用同样的方法核对验证码。null 按空串处理。
     */
    public static String encrypt(String text) {
        if (text == null) {
            text = "";
        }
        // For example "abc" always encodes to "YWJj".
        return Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }

    /**
     * 编码音视频地址中的中文、空格等字符，地址本身的分隔符和已有的%xx保持不变
     */
    public static String encodeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // Everything outside this list becomes a UTF-8 %xx escape, so a space turns into "%20".
        return Uri.encode(url, ":/?#[]@!$&'()*+,;=%-._~");
    }

    /**
     * 是否点过赞：点赞过的id由AppPrefs.addCommentId保存
     */
    public static boolean isAgreementComment(Context context, String id) {
        Set commentIds = AppPrefs.getCommentId(context);
        // A null set or a null id means not liked, instead of throwing.
        return commentIds != null && id != null && commentIds.contains(id);
    }

    /**
     * 登录后保存昵称和头像
     */
    public static void saveUserInfo(Context context, String nickName, String headImgurl) {
        // Null values are stored as empty strings.
        AppPrefs.saveUserNickName(context, nickName == null ? "" : nickName);
        AppPrefs.saveHeadImgurl(context, headImgurl == null ? "" : headImgurl);
    }

    /**
     * 把图片以JPEG（质量100）写入file，目录不存在时先创建。通知图库由调用方负责。
     */
    public static void saveImageToGallery(Bitmap bitmap, File dir, File file) {
        if (bitmap == null || file == null) {
            return;
        }
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream fos = null;
        // Write failures, including a missing directory, are caught and printed here and are not
        // passed to the caller.
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed even when compress or flush throws.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 无网络时弹出提示（网络不给力），有网络时什么都不做
     */
    public static void showNoNetworkDialog(Activity activity) {
        // Liveness is checked first so no dialog is attached to a finishing or destroyed activity.
        if (!isActivityExist(activity) || NetworkUtils.isConnected()) {
            return;
        }
        new NoticeDialog(activity, R.style.NicknameMOdifyDialogStyle, 2).show();
    }

    /**
     * 退出应用确认框，确定后退出应用
     */
    public static void appExitDialog(Activity activity) {
        if (!isActivityExist(activity)) {
            return;
        }
        new ConfirmDialog(activity, activity.getString(R.string.exit_app_notice),
                activity.getString(R.string.dialog_ok), activity.getString(R.string.dialog_cancel),
                new ConfirmListener() {
                    @Override
                    public void onCancelClick() {
                    }

                    @Override
                    public void onOKClick() {
                        // Confirming hands off to the application's AppExit; the cancel callback
                        // has no action.
                        MainApplication.getInstance().AppExit();
                    }
                }).show();
    }

    /**
     * 放弃编辑确认框，确定后关闭当前页面，已输入的内容不保存
     */
    public static void editExitDialog(final Activity activity) {
        if (!isActivityExist(activity)) {
            return;
        }
        new ConfirmDialog(activity, activity.getString(R.string.edit_exit_notice),
                activity.getString(R.string.dialog_ok), activity.getString(R.string.dialog_cancel),
                new ConfirmListener() {
                    @Override
                    public void onCancelClick() {
                    }

                    @Override
                    public void onOKClick() {
                        // The activity parameter is final so this anonymous listener can capture
                        // it.
                        activity.finish();
                    }
                }).show();
    }
}
