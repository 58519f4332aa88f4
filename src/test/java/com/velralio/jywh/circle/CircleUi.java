package com.velralio.jywh.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.velralio.jywh.TestEnv;
import com.velralio.jywh.common.activity.HomeActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the news-flash and circle tests share: the stand-in server per class, the home screen on a
 * tab, screens started, list rows, a pull, toasts, time passing.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CircleUi {
    protected static StubServer server;
    protected ActivityController<HomeActivity> home;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestEnv.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void closeHome() {
        if (home != null) {
            home.pause().stop().destroy();
        }
    }

    /** HomeActivity as the launcher leaves it, switched to a bottom tab (e.g. R.id.tv_circle). */
    public static ActivityController<HomeActivity> home(int tabId) {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().findViewById(tabId).performClick();
        idle(100);
        return home;
    }

    /** The root view of the home screen's tab at a position (0 hot .. 3 me). */
    public static View tab(ActivityController<HomeActivity> home, int position) {
        return home.get().getSupportFragmentManager().findFragmentByTag(String.valueOf(position)).getView();
    }

    /** Lets the given time pass on the main thread (animations, delayed posts, layout). */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The next screen of that class the activity starts, waiting for it (other starts are skipped). */
    public static Intent started(Activity activity, Class<?> screen) throws InterruptedException {
        Intent[] found = new Intent[1];
        TestEnv.waitFor(() -> {
            for (Intent i; found[0] == null && (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
                found[0] = i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName()) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The row view at an adapter position, scrolled into view. */
    public static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        idle(50);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row at " + position);
        }
        return holder.itemView;
    }

    /** The text of a TextView inside a row or screen. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks a child view of the row at a position. */
    public static void clickIn(RecyclerView rv, int position, int childId) {
        row(rv, position).findViewById(childId).performClick();
        idle(50);
    }

    /** The text of the latest toast (the app's toast helper puts it in a view of its own). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return firstText(toast.getView());
    }

    private static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = firstText(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    /** A finger pulling the refresh layout down at its top (refresh) or up at its end (more). */
    public static void pull(View refreshLayout, boolean down) {
        long t = SystemClock.uptimeMillis();
        float[] ys = down ? new float[]{100, 140, 300, 500, 500} : new float[]{500, 460, 300, 100, 100};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], 100, ys[i], 0);
            refreshLayout.dispatchTouchEvent(e);
            e.recycle();
        }
        idle(50);
    }
}
