/*
 * Helpers that format a byte count with a unit suffix and read memory figures from ActivityManager
 * and /proc/meminfo.
 */
package com.velralio.jywh.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.velralio.jywh.MainApplication;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;

public class SystemInfoUtils {
    private static SystemInfoUtils instance;

    /**
     * 将空间大小字节转换为合适的单位
     *
     */
    public static String formatSize(long size) {
        String suffix = null;

        // Works in float, so very large counts lose precision but cannot overflow.
        float fSize = size;

        // Each step divides by 1024 and moves the suffix up one unit: 500 gives "500.00" with no
        // suffix, 1536 gives "1.50KB", and 3·1024³ gives "3.00GB". GB is the highest unit.
        if (fSize >= 1024) {
            suffix = "KB";
            fSize = fSize / 1024;
            if (fSize >= 1024) {
                suffix = "MB";
                fSize /= 1024;
            }
            if (fSize >= 1024) {
                suffix = "GB";
                fSize /= 1024;
            }
        }
        // DecimalFormat uses the default locale, so the decimal separator may be a comma on some
        // devices.
        DecimalFormat df = new DecimalFormat("#0.00");
        StringBuilder sizeStr = new StringBuilder(df.format(fSize));

        if (suffix != null) {
            sizeStr.append(suffix);
        }
        return sizeStr.toString();
    }



    /**
     * 获取可用内存（MB）
     *
     */
    public static long getAvailMemory() {

        ActivityManager am = (ActivityManager) MainApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);

        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();

        // availMem is in bytes and is divided twice by 1024 with integer division, so 1610612736
        // gives 1536 and any fraction of a MB is dropped.
        am.getMemoryInfo(outInfo);

        //获取内存信息
        return outInfo.availMem / 1024 / 1024;
    }

    /**
     * 逐行读取 /proc/meminfo，不返回结果
     *
     */
    public static void getTotalMemory() {
        String dir = "/proc/meminfo";
        FileReader fr = null;
        try {
            fr = new FileReader(dir);
            BufferedReader br = new BufferedReader(fr, 8192);
            // Reads line by line until end of file. Read errors are swallowed, and the reader is
            // closed in finally.
            while (br.readLine() != null) {
            }
        } catch (IOException e) {
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                }
            }
        }
    }

}
