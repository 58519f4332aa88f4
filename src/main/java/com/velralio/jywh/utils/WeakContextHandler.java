/*
 * A single Handler that keeps only a weak reference to the application Context, created on the
 * first getInstance call.
 */
package com.velralio.jywh.utils;

import android.content.Context;
import android.os.Handler;

import java.lang.ref.WeakReference;

public class WeakContextHandler extends Handler {
    private static WeakContextHandler instance;

    WeakReference<Context> contextRef;

    WeakContextHandler(Context context) {
        contextRef = new WeakReference<>(context);
    }


    /**
     * The implicit Handler() constructor binds the instance to the Looper of the thread making the
     * first call.
     */
    public static WeakContextHandler getInstance(Context context) {
        if (instance==null){
           instance= new WeakContextHandler(context.getApplicationContext());
        }
        return instance;
    }

}
