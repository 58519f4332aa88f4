/*
 * Checks whether a package is installed by scanning the PackageManager's installed-package list
 * for an exact name match.
 */
package com.velralio.jywh.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class PackageUtils {

    public static final String APP_ID = "YOUR_APP_ID";

    public static boolean isPackageInstalled(Context context, String pkgName) {

        PackageManager manager = context.getPackageManager();

        if (manager == null) {
            return false;
        }
        // Flags 0 fetch only basic package info. The loop compares each entry in turn, and an
        // empty list returns false.
        List<PackageInfo> packageList = manager.getInstalledPackages(0);
        for (PackageInfo info : packageList) {
            if (info.packageName.equals(pkgName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return true:已安装 false:未安装
     */
    public static boolean isSinaWeiboInstalled(Context context) {
        // Passes a fixed package name to isPackageInstalled.
        return isPackageInstalled(context, "com.sina.weibo");
    }
}
