package com.velralio.jywh.hot;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import static org.robolectric.Shadows.shadowOf;

/** Small helpers for the hot tab tests: a tap, a frame, the WebView inside X5. */
final class Screens {
    private Screens() {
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
