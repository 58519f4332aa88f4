/*
 * Names the upgrade folder, APK file and download action used by the upgrade service.
 */
package com.velralio.jywh.upgrade;

public class UpgradeConstants {
    public static final String DIR_NAME = "/Jinba";
    public static final String APK_FILE_NAME = "/jinba.apk";
    public static final String ACTION_DOWNLOAD = "action_download";
}
