/*
 * Measures and empties the app's internal cache directory and, only while external storage is
 * mounted, its external cache directory. Both public methods walk the trees with recursive
 * helpers; the size is summed in bytes and then turned into a two-decimal MB or GB string.
 */
package com.velralio.jywh.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 缓存大小统计与清除：应用的内部缓存目录和外部缓存目录（图片、网页缓存都在其中）
 */
public class CacheUtils {

    /**
     * 缓存总大小，以MB显示两位小数，例如"0.00MB"、"12.35MB"；达到1GB时以GB显示
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalCacheDir can return null, which getFolderSize counts as 0 bytes.
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    /**
     * 清除内部和外部缓存目录里的所有文件，目录本身保留
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    private static void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        // Each child directory is emptied before its own delete, since File.delete removes only
        // empty directories; the starting directory itself is never deleted.
        for (File child : children) {
            if (child.isDirectory()) {
                deleteDir(child);
            }
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static String getFormatSize(long size) {
        // Locale.US keeps the decimal point a dot on every device locale, and the "#0" part keeps
        // a leading zero for sizes under one unit.
        DecimalFormat df = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));
        double megaByte = size / 1024d / 1024d;
        // 12,948,357 bytes is 12.35 MB and stays in MB; 1,610,612,736 bytes is 1536 MB, not under
        // 1024, and prints as "1.50GB".
        if (megaByte < 1024) {
            return df.format(megaByte) + "MB";
        }
        return df.format(megaByte / 1024d) + "GB";
    }
}
