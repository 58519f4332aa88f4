/*
 * Builds the target File for a camera capture: a timestamped JPEG name inside DCIM/Camera when
 * external storage is mounted, or in the app cache dir otherwise. The directory is created if it
 * is missing.
 */
package com.velralio.jywh.utils.photo.camera;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 拍照文件
 */
public class CameraFileUtils {

    private static final String CAMERA_DIR = "Camera";

    /**
     * 新建拍照保存的文件（只生成路径，不创建文件），名称形如 IMG_20240520_103000.jpg。
     * 有外部存储时放在相册DCIM/Camera下，否则放在应用缓存目录。
     */
    public static File createCameraFile(Context context) {
        File dir;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), CAMERA_DIR);
        } else {
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name has one-second resolution, so two calls within the same second return the same
        // path. The fixed locale keeps the digits the same regardless of device settings.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        return new File(dir, "IMG_" + timeStamp + ".jpg");
    }
}
