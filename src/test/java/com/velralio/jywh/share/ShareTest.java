/*
 * Checks that each share attempt on a post or a video is counted on the server, whether it comes
 * from the share panel or a direct button, and that cancelling the panel counts nothing.
 * postShares and videoShares read the counts back through apiService in blocking form. panel
 * asserts that the latest dialog is a showing ShareDialog before returning it. The single test
 * logs in and opens post 601 from a bare host activity, then waits for its info field before
 * tapping anything.
 */
package com.velralio.jywh.share;

import android.app.Activity;
import android.app.Dialog;

import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.TestEnv;
import com.velralio.jywh.circle.activity.CoffeeActivity;
import com.velralio.jywh.common.AccountUi;
import com.velralio.jywh.hot.entity.VideoDetailInfo;
import com.velralio.jywh.mine.entity.TopicInfo;
import com.velralio.jywh.widgets.dialog.ShareDialog;
import com.velralio.jywh.widgets.dialog.ShareHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share panel and direct shares go through the share stand-in (it fails) and are reported with doshare. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private static StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = TestEnv.startServer();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /** Post 601's share count as its owner's post list shows it. */
    private static int postShares() {
        // Scans page 1 of the topic list for post 601. If the post is missing, the AssertionError
        // below ends the test instead of returning a wrong count.
        for (TopicInfo.Topic topic : MainApplication.apiService.getMyTopicList(1).blockingFirst().getBody().getDatas()) {
            if ("601".equals(topic.getId())) {
                return topic.getShareCount();
            }
        }
        throw new AssertionError("post 601 not listed");
    }

    private static String videoShares() throws Exception {
        // The share count comes back as a string, so callers parse it before comparing.
        VideoDetailInfo info = MainApplication.apiService.videoDetail("301").execute().body();
        return info.getBody().getShareCount();
    }

    private static ShareDialog panel() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The instanceof check guards the cast below and fails if some other dialog is on top.
        assertTrue(dialog instanceof ShareDialog);
        assertTrue(dialog.isShowing());
        return (ShareDialog) dialog;
    }

    @Test
    public void sharesOfAPostAndAVideoAreReported() throws Exception {
        TestEnv.login(server, "13800000000");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CoffeeActivity.start(host, 601);
        Activity coffee = AccountUi.open(shadowOf(host).getNextStartedActivity());
        Field info = CoffeeActivity.class.getDeclaredField("info");
        info.setAccessible(true);
        // The private info field turns non-null when the post's details have loaded; it is the
        // ready signal before any share button is tapped.
        TestEnv.waitFor(() -> {
            try {
                return info.get(coffee) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // The starting count of 2 anchors the expected 3 and 4 in the later steps.
        assertEquals(2, postShares());

        // the panel: WeChat is picked, the stand-in can't share, the server records the attempt
        AccountUi.click(coffee.findViewById(R.id.ll_share));
        ShareDialog dialog = panel();
        AccountUi.click(dialog.findViewById(R.id.tv_share_wechat));
        // Picking a target closes the panel; the count then rises on the server after a delay,
        // hence the wait.
        assertFalse(dialog.isShowing());
        TestEnv.waitFor(() -> postShares() == 3);
        // The toast starts with the failure text even though the server counted the attempt.
        assertTrue(AccountUi.toast().startsWith("分享失败"));

        // cancelling the panel shares nothing
        AccountUi.click(coffee.findViewById(R.id.ll_share));
        dialog = panel();
        AccountUi.click(dialog.findViewById(R.id.tv_share_cancel));
        assertFalse(dialog.isShowing());
        // When the panel is cancelled there is no change to wait for, so a fixed idle gives any
        // stray report time to arrive before the count is checked again.
        AccountUi.idle(300);
        assertEquals(3, postShares());

        // the direct Weibo button skips the panel
        AccountUi.click(coffee.findViewById(R.id.img_weibo));
        TestEnv.waitFor(() -> postShares() == 4);

        // a video, as VideoActivity's share icon calls it
        String before = videoShares();
        // Opens the share panel for video 301, with its image served from the test server.
        ShareHelper.shareVideo(host, "一分钟看懂国债", "财经微视频", server.baseUrl() + "files/img/v301.png", "301");
        AccountUi.click(panel().findViewById(R.id.tv_share_circle));
        TestEnv.waitFor(() -> {
            try {
                // Parsed and compared as numbers, so a count of 5 before must read 6 after.
                return Integer.parseInt(videoShares()) == Integer.parseInt(before) + 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
