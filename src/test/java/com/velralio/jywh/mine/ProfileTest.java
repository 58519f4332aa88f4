/*
 * Checks two profile edits against a stub server that both tests share. Each test starts from a
 * fresh login as the same user and a new HomeActivity. The nickname test goes through the me tab,
 * SettingActivity and NicknameModifyActivity, then compares the server, the stored prefs and the
 * settings label. The avatar test writes a real PNG to external storage and feeds it through the
 * picker and the crop screen. It then compares the uploaded image with the cropped file on disk.
 */
package com.velralio.jywh.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.TestEnv;
import com.velralio.jywh.common.activity.HomeActivity;
import com.velralio.jywh.config.AppConfig;
import com.velralio.jywh.mine.activity.AvatarModifyActivity;
import com.velralio.jywh.mine.activity.NicknameModifyActivity;
import com.velralio.jywh.mine.activity.SettingActivity;
import com.velralio.jywh.utils.AppPrefs;
import com.velralio.jywh.utils.imageselector.view.ImageSelectorActivity;
import com.velralio.jywh.widgets.clipPicView.ClipImageActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A new nickname (an empty one refused) and a new avatar picked, cropped and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private static StubServer server;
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
        // The login comes first, so the home screen starts with the stored user.
        MeFlow.login(server, "13800000000");
        home = MeFlow.home();
    }

    @After
    public void tearDown() {
        home.pause().stop().destroy();
    }

    /**
     * Reads the nickname back from the server, not from the app's stored copy.
     */
    private static String serverNickName() throws Exception {
        return MainApplication.apiService.user_userinfo().execute().body().getBody().getNickName();
    }

    @Test
    public void nicknameRefusesEmptyAndSavesNew() throws Exception {
        MeFlow.tap(MeFlow.meTab(home.get()).findViewById(R.id.tv_setting));
        SettingActivity settings = MeFlow.open(home.get(), SettingActivity.class);
        MeFlow.tap(settings.findViewById(R.id.rl_setting_nickname));
        NicknameModifyActivity screen = MeFlow.open(settings, NicknameModifyActivity.class);
        EditText name = screen.findViewById(R.id.et_nickname);

        // A name made only of spaces is treated as empty and answered with the input notice
        // dialog.
        name.setText("   ");
        MeFlow.tap(screen.findViewById(R.id.tv_save));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals(screen.getString(R.string.input_notice),
                ((TextView) notice.findViewById(R.id.tv_notice_info)).getText().toString());
        // The refused name never reaches the server.
        assertEquals("财经小编", serverNickName());
        // The notice is closed before the second attempt.
        MeFlow.tap(notice.findViewById(R.id.tv_confirm));

        name.setText("理财达人");
        MeFlow.tap(screen.findViewById(R.id.tv_save));
        // A saved name closes the screen; the checks below then compare the server, the prefs and
        // the settings row.
        TestEnv.waitFor(screen::isFinishing);
        assertEquals("理财达人", serverNickName());
        assertEquals("理财达人", AppPrefs.getUserNickName(screen));
        assertEquals("理财达人", ((TextView) settings.findViewById(R.id.tv_nickname)).getText().toString());
    }

    @Test
    public void avatarPickedCroppedUploadedAndSet() throws Exception {
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.png");
        picture.getParentFile().mkdirs();
        // ImageIO on the host JVM writes a real 300 by 200 PNG, so the crop screen has an actual
        // picture to load.
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", picture);

        MeFlow.tap(MeFlow.meTab(home.get()).findViewById(R.id.iv_photo));
        AvatarModifyActivity preview = MeFlow.open(home.get(), AvatarModifyActivity.class);
        MeFlow.tap(preview.findViewById(R.id.tv_avatar_modify));
        ImageSelectorActivity selector = MeFlow.open(preview, ImageSelectorActivity.class);
        // the user taps the picture in the grid, then "done"
        selector.onPictureClick(picture.getPath(), 0);
        MeFlow.tap(selector.findViewById(R.id.tv_done));
        // peek leaves the intent queued, so MeFlow.open can still take it and build the crop
        // screen.
        Intent crop = org.robolectric.Shadows.shadowOf(selector).peekNextStartedActivity();
        assertEquals(picture.getPath(), crop.getStringExtra("clipimage_path"));
        ClipImageActivity clip = MeFlow.open(selector, ClipImageActivity.class);

        // btn2 confirms the crop; the test then waits for the crop screen to finish before
        // checking the upload.
        MeFlow.tap(clip.findViewById(R.id.btn2));
        TestEnv.waitFor(clip::isFinishing);
        String head = MainApplication.apiService.user_userinfo().execute().body().getBody().getHeadImgurl();
        // The new head URL is under the static base URL, showing the server stored the upload.
        assertTrue(head, head.startsWith(AppConfig.STATIC_BASE_URL));
        assertEquals(head, AppPrefs.getHeadImgurl(clip));
        // The cropped file's path is kept in prefs under its own key, apart from the head URL.
        File clipped = new File(AppPrefs.getCLipHeadImgurl(clip));
        assertEquals(new File(AppConfig.PICTURES_DIR, "头像"), clipped.getParentFile());
        try (InputStream in = new URL(head).openStream()) {
            // Downloading the served head and comparing byte counts shows the upload sent the
            // cropped file at its full size.
            assertEquals(clipped.length(), in.readAllBytes().length);
        }
    }
}
