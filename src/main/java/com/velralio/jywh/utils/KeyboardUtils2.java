/*
 * Hides the soft keyboard for an Activity's focused view and shows it for a given view after a
 * delay. The InputMethodManager is cached in a static field, which showSoftInput fills before its
 * delayed task reads it.
 */
package com.velralio.jywh.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Timer;
import java.util.TimerTask;

public class KeyboardUtils2 {
    /**
     * Filled from the first Context passed to getInputMethodManager and reused afterwards.
     */
    private static InputMethodManager inputMethodManager;

    private static final InputMethodManager getInputMethodManager(Context context) {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        return inputMethodManager;
    }

    /**
     * 隐藏对应activity的键盘
     */
    public static void hideSoftInput(Context context) {

        // The Context is cast to Activity, so a non-Activity context throws ClassCastException.
        // When no view has focus, nothing happens. This method fetches the service directly
        // instead of using the cache.
        if (context != null && ((Activity) context).getCurrentFocus() != null) {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).
                    hideSoftInputFromWindow((((Activity) context)).
                                    getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 打开软键盘
     */
    public static void showSoftInput(final Context context, final View view) {
        // Called only to make sure the static field is set before the delayed task runs.
        getInputMethodManager(context);
        // Shows after a 300 ms delay, on the Timer's background thread; the Timer is
        // cancelled once the task has run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(view, 0);
                timer.cancel();
            }
        }, 300);
    }



}
