/*
 * Drives the image viewer end to end under Robolectric against a stub server started once for the
 * class. A JSInterface call hands the viewer a JSON index and image list, and MeFlow.open builds
 * the screen that call started. Each tap on the save button is checked against the prompt dialog's
 * text and the number of files in the album folder. The prompt helper advances the main looper
 * while real time passes, so background saves and delayed dialog changes can finish before
 * assertions read them.
 */
package com.velralio.jywh.mine;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.velralio.jywh.R;
import com.velralio.jywh.TestEnv;
import com.velralio.jywh.common.activity.HomeActivity;
import com.velralio.jywh.common.activity.JSInterface;
import com.velralio.jywh.config.AppConfig;
import com.velralio.jywh.widgets.ImageViewpagerView.ImageViewPagerShowActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The full-screen image pager an article page opens: swipe, and save to the pictures folder. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {
    private static StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = TestEnv.startServer();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /** Lets the save thread and the prompt's one-second delay run; returns the prompt's text. */
    private static String prompt(Dialog before) throws Exception {
        // The deadline is wall-clock time, so a save that never reports fails the test after 15
        // seconds instead of hanging it.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Comparing with before by identity skips a prompt that an earlier save left as the
            // latest dialog; passing null accepts any showing dialog.
            if (dialog != before && dialog != null && dialog.isShowing()) {
                return ((TextView) dialog.findViewById(R.id.tv_result)).getText().toString();
            }
            Thread.sleep(20);
            // Each round gives the save thread 20 ms of real time and moves the main looper's
            // clock 50 ms, so a one-second delay passes after about twenty rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        throw new AssertionError("no prompt");
    }

    private static int saved(File album) {
        String[] names = album.list();
        // File.list gives null when the folder does not exist yet, which counts as no saved
        // images.
        return names == null ? 0 : names.length;
    }

    @Test
    public void swipesAndSavesImagesTellingSuccessAndFailure() throws Exception {
        ActivityController<HomeActivity> home = MeFlow.home();
        try {
            // the article page's script asks for its images, the second one tapped
            String files = server.baseUrl() + "files/img/";
            // Index 1 selects the second of the three URLs, all under the stub server's files/img/
            // path.
            new JSInterface(home.get()).toImgSwitchAnd("{\"index\":1,\"imgArr\":[\"" + files + "a103.png\",\""
                    + files + "a103b.png\",\"" + files + "missing.png\"]}");
            ImageViewPagerShowActivity viewer = MeFlow.open(home.get(), ImageViewPagerShowActivity.class);
            TextView counter = viewer.findViewById(R.id.tv_account);
            ViewPager pager = viewer.findViewById(R.id.view_pager);
            // The counter shows index plus one over the list size: 1 + 1 = 2, over 3.
            assertEquals("2/3", counter.getText().toString());
            assertEquals(1, pager.getCurrentItem());

            File album = new File(AppConfig.PICTURES_DIR, "PhotoAlbum");
            // Counting before the save keeps files left in the album by earlier runs from
            // affecting the check.
            int before = saved(album);
            MeFlow.tap(viewer.findViewById(R.id.btn_image));
            assertEquals("已保存到相册", prompt(null));
            assertEquals(before + 1, saved(album));
            assertTrue(album.listFiles()[0].length() > 0);

            // swipe to the last image, which the server does not have
            pager.setCurrentItem(2);
            TestEnv.waitFor(() -> true);
            assertEquals("3/3", counter.getText().toString());
            // the prompt closes by itself after a second
            Dialog first = ShadowDialog.getLatestDialog();
            // The first prompt must close before the next tap, and it is also passed to prompt, so
            // it cannot be taken as the answer to the second save.
            TestEnv.waitFor(() -> !first.isShowing());
            MeFlow.tap(viewer.findViewById(R.id.btn_image));
            assertEquals("保存失败", prompt(first));
            // A failed download adds no file to the album.
            assertEquals(before + 1, saved(album));
        } finally {
            home.pause().stop().destroy();
        }
    }

    @Test
    public void savingWhenThePageSentNoImagesDoesNothing() throws Exception {
        ActivityController<HomeActivity> home = MeFlow.home();
        try {
            // the article page's script sends an index but no images
            new JSInterface(home.get()).toImgSwitchAnd("{\"index\":0,\"imgArr\":[]}");
            ImageViewPagerShowActivity viewer = MeFlow.open(home.get(), ImageViewPagerShowActivity.class);
            TextView counter = viewer.findViewById(R.id.tv_account);
            // With an empty list the counter still shows index plus one over the size: 0 + 1, over
            // 0.
            assertEquals("1/0", counter.getText().toString());
            MeFlow.tap(viewer.findViewById(R.id.btn_image));
            assertFalse(viewer.isFinishing());
            // Robolectric resets its dialog record between tests, so null here means the tap
            // opened no dialog at all.
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            home.pause().stop().destroy();
        }
    }
}
