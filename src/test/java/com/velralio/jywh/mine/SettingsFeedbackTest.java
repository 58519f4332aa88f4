/*
 * Runs three me-tab flows against one StubServer shared by the class: sending and listing
 * feedback, clearing the cache and logging out in settings, and the about screen's copy and follow
 * actions. Each test logs in and builds a fresh HomeActivity in setUp, and destroys it in
 * tearDown. open taps a me-tab entry and returns the typed screen that tap started. Checks cover
 * both the views and the server's records, read back through the app's own apiService in blocking
 * form.
 */
package com.velralio.jywh.mine;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velralio.jinrong.common.http.CommonPreference;
import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.TestEnv;
import com.velralio.jywh.common.activity.HomeActivity;
import com.velralio.jywh.mine.activity.FeedbackActivity;
import com.velralio.jywh.mine.activity.SettingActivity;
import com.velralio.jywh.mine.activity.UserAboutActivity;
import com.velralio.jywh.mine.entity.FeedBackInfo;
import com.blankj.utilcode.util.AppUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Feedback, settings and about, each opened from the me tab of a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFeedbackTest {
    /**
     * Started once before all tests and stopped after them, so every test talks to the same
     * server.
     */
    private static StubServer server;
    /**
     * Rebuilt for each test in setUp and destroyed in tearDown.
     */
    private ActivityController<HomeActivity> home;

    @BeforeClass
    public static void start() throws Exception {
        server = TestEnv.startServer();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        // Login is done before the home screen is built, so the home screen starts with the user's
        // token already stored.
        MeFlow.login(server, "13800000000");
        home = MeFlow.home();
    }

    @After
    public void tearDown() {
        home.pause().stop().destroy();
    }

    /**
     * entry is a view id inside the me tab. The type parameter lets callers receive the screen
     * class they name without a cast.
     */
    private <T extends android.app.Activity> T open(int entry, Class<T> screen) throws Exception {
        MeFlow.tap(MeFlow.meTab(home.get()).findViewById(entry));
        return MeFlow.open(home.get(), screen);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Taps OK (right) or cancel (left) on the confirm dialog on screen. */
    private static void answer(boolean ok) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Guards against tapping a dialog left over from an earlier step: the latest dialog must
        // actually be on screen.
        assertTrue(dialog.isShowing());
        MeFlow.tap(dialog.findViewById(ok ? R.id.tv_right : R.id.tv_left));
    }

    @Test
    public void feedbackSendsAndListsOldestFirstButNotBlank() throws Exception {
        FeedbackActivity screen = open(R.id.tv_feedback, FeedbackActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        EditText input = screen.findViewById(R.id.et_input);
        for (String text : new String[]{"希望增加夜间模式", "字体能再大一点吗"}) {
            input.setText(text);
            MeFlow.tap(screen.findViewById(R.id.tv_send));
            // Each send empties the field at once, so the second text goes into an empty field.
            assertEquals("", input.getText().toString());
        }
        // The list fills after the server answers, so the test waits until it holds both rows
        // while the token is still set.
        TestEnv.waitFor(() -> list.getAdapter().getItemCount() == 2 && !"".equals(CommonPreference.getUserToken(screen)));
        // The server's own list must hold exactly the two sends, read with a blocking execute
        // call.
        assertEquals(2, MainApplication.apiService.getFeedbackList().execute().body().getBody().size());
        // Row 0 holds the first text sent, so the list runs oldest first. With no answer yet, only
        // the ask block is visible.
        View first = MeFlow.row(list, 0);
        assertEquals("希望增加夜间模式", text(first.findViewById(R.id.tv_ask)));
        assertEquals(View.VISIBLE, first.findViewById(R.id.rl_ask).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.rl_answer).getVisibility());
        assertEquals("字体能再大一点吗", text(MeFlow.row(list, 1).findViewById(R.id.tv_ask)));

        // blank input is not sent
        input.setText("   ");
        MeFlow.tap(screen.findViewById(R.id.tv_send));
        // A fixed pause and then a no-op wait give any request the blank send might have made time
        // to finish before anything is counted.
        Thread.sleep(200);
        TestEnv.waitFor(() -> true);
        List<FeedBackInfo.BodyBean> sent = MainApplication.apiService.getFeedbackList().execute().body().getBody();
        // Still two items on the server and in the list, so whitespace-only input was dropped.
        assertEquals(2, sent.size());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void settingsClearCacheAndLogOut() throws Exception {
        MainApplication app = MainApplication.getInstance();
        File junk = new File(app.getCacheDir(), "junk.bin");
        try (RandomAccessFile f = new RandomAccessFile(junk, "rw")) {
            // 3 * 1024 * 1024 = 3,145,728 bytes of cache, enough to give the size label a value
            // that clearing must change.
            f.setLength(3 * 1024 * 1024);
        }
        SettingActivity screen = open(R.id.tv_setting, SettingActivity.class);
        assertEquals("财经小编", text(screen.findViewById(R.id.tv_nickname)));
        // The version label is the app's version name prefixed with V; a version name of 1.2.3
        // shows as V1.2.3.
        assertEquals("V" + AppUtils.getAppVersionName(), text(screen.findViewById(R.id.tv_version_code)));

        // clear cache: the file goes and the size shown follows
        SettingActivity settings = screen;
        String before = text(settings.findViewById(R.id.tv_clear_cache));
        MeFlow.tap(settings.findViewById(R.id.rl_clear_cache));
        assertEquals("清除成功", MeFlow.toast());
        // The file's removal and the new size label may come after the toast, hence the wait.
        TestEnv.waitFor(() -> !junk.exists() && !before.equals(text(settings.findViewById(R.id.tv_clear_cache))));

        // log out: cancel keeps the user, OK clears the token and the me tab shows the login entry
        MeFlow.tap(settings.findViewById(R.id.rl_loginout));
        answer(false);
        // Cancel leaves the token in place and the settings screen open.
        assertNotEquals("", CommonPreference.getUserToken(app));
        assertFalse(settings.isFinishing());
        MeFlow.tap(settings.findViewById(R.id.rl_loginout));
        answer(true);
        assertEquals("", CommonPreference.getUserToken(app));
        assertTrue(settings.isFinishing());
        // Pausing and resuming the home screen makes the me tab redraw, which now shows the login
        // entry for the logged-out state.
        home.pause().resume();
        TestEnv.waitFor(() -> true);
        assertEquals(View.VISIBLE, MeFlow.meTab(home.get()).findViewById(R.id.tv_login).getVisibility());
    }

    @Test
    public void aboutShowsVersionCopiesContactsAndOpensWeibo() throws Exception {
        UserAboutActivity screen = open(R.id.tv_about, UserAboutActivity.class);
        // Unlike settings, the about screen puts the label text and a space before the version
        // name.
        assertEquals("版本号 " + AppUtils.getAppVersionName(), text(screen.findViewById(R.id.tv_version_code)));
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // rows and values are parallel arrays: a long press on rows[i] must put values[i] on the
        // clipboard and show the copy_done toast.
        int[] rows = {R.id.rLQQ, R.id.rLEmail};
        String[] values = {"4000000000", "contact@mail.example"};
        for (int i = 0; i < rows.length; i++) {
            screen.findViewById(rows[i]).performLongClick();
            assertEquals(values[i], clipboard.getPrimaryClip().getItemAt(0).coerceToText(screen).toString());
            assertEquals(screen.getString(R.string.copy_done), MeFlow.toast());
        }
        MeFlow.tap(screen.findViewById(R.id.tv_attention));
        // The follow tap's VIEW intent is read from the activity's shadow rather than launched, so
        // its action and URL can be compared.
        Intent weibo = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, weibo.getAction());
        assertEquals("https://m.weibo.cn/p/1000000000000000", weibo.getDataString());
    }
}
