/*
 * Walks the me tab through a full session in one Robolectric test. A reply is first posted to the
 * stub server as another user, and the tab is checked while logged out. A login then runs through
 * LoginActivity using the code the server recorded. The same tab views are checked again for the
 * profile, the larger unread count and the screen each entry starts. MeFlow.next consumes started
 * intents one at a time, so every assertion on a started screen takes exactly the next one in the
 * queue.
 */
package com.velralio.jywh.mine;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.TestEnv;
import com.velralio.jywh.common.activity.HomeActivity;
import com.velralio.jywh.common.activity.LoginActivity;
import com.velralio.jywh.mine.activity.AvatarModifyActivity;
import com.velralio.jywh.mine.activity.CollectionActivity;
import com.velralio.jywh.mine.activity.FeedbackActivity;
import com.velralio.jywh.mine.activity.MessageActivity;
import com.velralio.jywh.mine.activity.SettingActivity;
import com.velralio.jywh.mine.activity.UserAboutActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The me tab, logged out and logged in, its unread count and its entries. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    private static StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = TestEnv.startServer();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /**
     * Casts without checking, so it is only for ids that name a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void meTabShowsLoginThenProfileCountAndEntries() throws Exception {
        // another reader answers user 1's comment: one reply message for user 1
        MeFlow.login(server, "13900000000");
        // Posted while logged in as the other reader; blockingFirst waits for the server's answer,
        // so the message exists before the tab loads.
        MainApplication.apiService.commentAddAll(null, "101", "ARTICLE", "说得对", "10002", "10001").blockingFirst();
        // Clearing the prefs and the token lets HomeActivity start logged out.
        MeFlow.logout();

        ActivityController<HomeActivity> controller = MeFlow.home();
        HomeActivity home = controller.get();
        try {
            View me = MeFlow.meTab(home);
            View count = me.findViewById(R.id.tv_unreaded_message_count);
            assertEquals(View.VISIBLE, me.findViewById(R.id.tv_login).getVisibility());
            assertEquals(View.GONE, me.findViewById(R.id.tv_name).getVisibility());
            // logged out: only the two system notices count
            TestEnv.waitFor(() -> count.getVisibility() == View.VISIBLE);
            // The count is the two system notices and no replies, since nobody is logged in to
            // receive one.
            assertEquals("2", text(me, R.id.tv_unreaded_message_count));

            // feedback needs a login: the login screen opens instead
            MeFlow.tap(me.findViewById(R.id.tv_feedback));
            // next takes this intent off the queue, so the later entry checks do not see it.
            assertEquals(LoginActivity.class.getName(), MeFlow.next(home).getComponent().getClassName());

            MeFlow.tap(me.findViewById(R.id.tv_login));
            LoginActivity login = MeFlow.open(home, LoginActivity.class);
            ((EditText) login.findViewById(R.id.tv_phone_num)).setText("13800000000");
            MeFlow.tap(login.findViewById(R.id.btn_auth_code));
            // The stub server records the code it would send; the test waits for it and types it
            // in.
            TestEnv.waitFor(() -> server.lastCode("13800000000") != null);
            ((EditText) login.findViewById(R.id.tv_auth_code)).setText(server.lastCode("13800000000"));
            // A plain performClick, so the agreement is ticked without MeFlow.tap's delay.
            login.findViewById(R.id.tv_agreement).performClick();
            MeFlow.tap(login.findViewById(R.id.btn_login));
            TestEnv.waitFor(login::isFinishing);

            // These are the same views captured before the login, so the tab must refresh itself
            // once the login screen finishes.
            assertEquals(View.GONE, me.findViewById(R.id.tv_login).getVisibility());
            assertEquals("财经小编", text(me, R.id.tv_name));
            assertEquals("ID：u0001", text(me, R.id.tv_baby));
            // back on the tab: the reply to user 1 is counted too
            controller.pause().resume();
            TestEnv.waitFor(() -> "3".equals(text(me, R.id.tv_unreaded_message_count)));

            // The three arrays run in parallel by index: the entry tapped, the screen it must
            // start and the fragment flag it must carry. Collect and history both open
            // CollectionActivity and differ only by that flag, and a null flag expects no such
            // extra.
            int[] entries = {R.id.rl_message_info, R.id.tv_setting, R.id.tv_feedback, R.id.tv_collect,
                    R.id.tv_history, R.id.tv_about, R.id.iv_photo};
            Class<?>[] screens = {MessageActivity.class, SettingActivity.class, FeedbackActivity.class,
                    CollectionActivity.class, CollectionActivity.class, UserAboutActivity.class, AvatarModifyActivity.class};
            String[] flags = {null, null, null, CollectionActivity.COLLECTION_FRAGMENT, CollectionActivity.HISTORY_FRAGMENT,
                    null, null};
            for (int i = 0; i < entries.length; i++) {
                MeFlow.tap(me.findViewById(entries[i]));
                Intent next = MeFlow.next(home);
                assertTrue("entry " + i, next != null);
                assertEquals(screens[i].getName(), next.getComponent().getClassName());
                assertEquals(flags[i], next.getStringExtra(CollectionActivity.EXTRA_FRAGMENT_FLAG));
            }
            // The queue is empty afterwards, so each entry started one screen and nothing more.
            assertTrue(MeFlow.next(home) == null);
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
