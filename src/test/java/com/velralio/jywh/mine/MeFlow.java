package com.velralio.jywh.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velralio.jinrong.common.http.CommonPreference;
import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.TestEnv;
import com.velralio.jywh.base.FragmentController;
import com.velralio.jywh.common.activity.HomeActivity;
import com.velralio.jywh.common.entity.GetUserInfo;
import com.velralio.jywh.common.entity.ImUserInfo;
import com.velralio.jywh.utils.AppPrefs;
import com.velralio.jywh.utils.CommonUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the me-tab tests: the app's start, the me tab, a logged-in user, the next screen. */
final class MeFlow {
    private MeFlow() {
    }

    /** HomeActivity as the launcher starts it. */
    static ActivityController<HomeActivity> home() throws Exception {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        TestEnv.waitFor(() -> true);
        return home;
    }

    /** Taps the bottom "我的" tab and returns the root view of the fragment it shows. */
    static View meTab(HomeActivity home) throws Exception {
        home.findViewById(R.id.tv_user_center).performClick();
        TestEnv.waitFor(() -> true);
        Fragment tab = FragmentController.getInstance().getFragment(3);
        assertEquals(true, tab.isVisible());
        return tab.getView();
    }

    /** Logs the phone in as LoginActivity does and keeps what it keeps (token, name, head, ids). */
    static void login(StubServer server, String phone) throws Exception {
        TestEnv.login(server, phone);
        ImUserInfo info = MainApplication.apiService.user_userinfo().execute().body();
        GetUserInfo user = MainApplication.apiService.user_getUser().execute().body();
        MainApplication ctx = MainApplication.getInstance();
        CommonUtils.saveUserInfo(ctx, info.getBody().getNickName(), info.getBody().getHeadImgurl());
        AppPrefs.saveUserId(ctx, String.valueOf(user.getBody().getUserId()));
        AppPrefs.saveBabyId(ctx, user.getBody().getUid());
        AppPrefs.savePhoneNum(ctx, CommonUtils.encrypt(phone));
    }

    /** The list row at the position, laid out. */
    static View row(RecyclerView list, int position) throws Exception {
        TestEnv.waitFor(() -> list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        TestEnv.waitFor(() -> true);
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the latest toast, also for toasts shown with their own view (ToastUtils). */
    static String toast() throws Exception {
        TestEnv.waitFor(() -> true);
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        if (text == null && toast.getView() != null) {
            View v = toast.getView().findViewById(android.R.id.message);
            text = v instanceof TextView ? ((TextView) v).getText().toString() : null;
        }
        return text;
    }

    /** Scrolls the list to its end and pulls it up, as a finger asks for the next page. */
    static void pullUp(RecyclerView list) throws Exception {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestEnv.waitFor(() -> true);
        View layout = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        int[][] moves = {{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 300},
                {MotionEvent.ACTION_MOVE, 0}, {MotionEvent.ACTION_UP, 0}};
        for (int[] m : moves) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, m[0], 100, m[1], 0));
        }
    }

    static void logout() {
        AppPrefs.removeAll(MainApplication.getInstance());
        CommonPreference.saveToken(MainApplication.getInstance(), "");
    }

    /** The next screen the activity started (permission requests skipped), or null. */
    static Intent next(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(from).getNextStartedActivity();
        }
        return next;
    }

    /** The screen the activity started next, built and set up as Android would. */
    static <T extends Activity> T open(Activity from, Class<T> screen) throws Exception {
        Intent next = next(from);
        assertNotNull("nothing started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, next).setup().get();
        TestEnv.waitFor(() -> true);
        return activity;
    }

    /** Clicks after the app's double-click guard (500 ms) and ButterKnife's one-frame guard have passed. */
    static void tap(View view) throws InterruptedException {
        Thread.sleep(510);
        TestEnv.waitFor(() -> true);
        view.performClick();
        TestEnv.waitFor(() -> true);
    }
}
