/*
 * Lazily created single instance whose one job is clearing Glide's memory cache when called on the
 * main thread.
 */
package com.velralio.jywh.utils;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;

/**
 * Glide缓存操作
 */
public class GlideHelper {
    private static GlideHelper instance;

    public static GlideHelper getInstance() {
        if (instance == null) {
            synchronized (GlideHelper.class) {
                // Checked again inside the lock so threads that both saw null construct only one
                // instance.
                if (instance == null) {
                    instance = new GlideHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 清除图片内存缓存；Glide只允许在主线程清内存，其它线程调用时不做处理
     */
    public void clearImageMemoryCache(Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(context).clearMemory();
        }
    }
}
