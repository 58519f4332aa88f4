package com.velralio.jywh.hot;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Small helpers for the hot tab tests: what the user reads on a toast, the WebView inside X5. */
final class Screens {
    private Screens() {
    }

    /** The latest toast's text (ToastUtils shows it through its own TextView). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        return text != null && !text.isEmpty() ? text : text(toast.getView());
    }

    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = text(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    /** A tap, then the main looper runs (ButterKnife's click debouncing is released there). */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the clock run to the next frame (layout, timers); true for use in conditions. */
    static boolean frame() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        return true;
    }

    /** The system WebView inside the X5 WebView. */
    static WebView web(View x5) {
        return (WebView) ((com.tencent.smtt.sdk.WebView) x5).getView();
    }
}
