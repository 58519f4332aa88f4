/*
 * Runs the launch version check four times against a StubServer restarted with different version
 * records, then follows a forced update through download and install. dataWithVersion writes a
 * temporary copy of the seed data with the version record swapped. home builds a fresh
 * HomeActivity and polls for a newly shown UpgradeInfoDialog. The server field is set per scenario
 * and stopped in the After hook, and the port is fixed once by the class hook. The scenarios share
 * the app's preferences and the static loadingDialog, so their order matters.
 */
package com.velralio.jywh.upgrade;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.TestEnv;
import com.velralio.jywh.base.FragmentController;
import com.velralio.jywh.common.AccountUi;
import com.velralio.jywh.common.activity.HomeActivity;
import com.velralio.jywh.utils.AppPrefs;
import com.velralio.jywh.utils.dialog.UpgradeInfoDialog;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** HomeActivity's version check offers a newer version; the chosen update downloads from the server and installs. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    /**
     * Replaced for each scenario, each server stopped before the next one starts on the same port;
     * the After hook stops the last one.
     */
    private StubServer server;

    @BeforeClass
    public static void port() throws Exception {
        TestEnv.port();   // the app's base URL must point at the test port before the app starts
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The seed data with the server's version record replaced (stopped: the service of this version has stopped). */
    private static String dataWithVersion(String version, String minVersion, boolean stopped) throws Exception {
        // A relative path, so it resolves against the working directory of the test run.
        String seed = new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()), StandardCharsets.UTF_8);
        // The search text must match the seed exactly. For example, ("V1.0.0", "V1.0.0", true)
        // yields "version": {"stopped": true, "version": "V1.0.0", "minVersion": "V1.0.0".
        String data = seed.replace("\"version\": {\"version\": \"V1.0.0\", \"minVersion\": \"V1.0.0\"",
                "\"version\": {" + (stopped ? "\"stopped\": true, " : "") + "\"version\": \"" + version + "\", \"minVersion\": \"" + minVersion + "\"");
        // Fails if the seed's version record was not found, instead of quietly serving the
        // unchanged data.
        assertFalse(seed.equals(data));
        File file = File.createTempFile("data", ".json");
        // The file is deleted when the JVM exits; until then the server reads it from the returned
        // path.
        file.deleteOnExit();
        Files.write(file.toPath(), data.getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    /** The home screen as the launcher leaves it, and the upgrade dialog its version check shows (or null). */
    private static UpgradeInfoDialog home() throws Exception {
        // Destroys the FragmentController instance left by an earlier HomeActivity before the next
        // one is built.
        if (FragmentController.getInstance() != null) {
            FragmentController.getInstance().onDestroy();
        }
        // Remembered so that a dialog left from an earlier launch is not taken for the new one.
        Dialog before = ShadowDialog.getLatestDialog();
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Polls up to 30 rounds, each an idle of 50, a no-op wait and a 20 ms sleep, and returns
        // null if no new upgrade dialog appears in that time.
        for (int i = 0; i < 30; i++) {
            AccountUi.idle(50);
            TestEnv.waitFor(() -> true);
            Thread.sleep(20);
            if (ShadowDialog.getLatestDialog() instanceof UpgradeInfoDialog && ShadowDialog.getLatestDialog() != before) {
                return (UpgradeInfoDialog) ShadowDialog.getLatestDialog();
            }
        }
        return null;
    }

    @Test
    public void optionalUpdateLaterThenForcedUpdateDownloadsAndInstalls() throws Exception {
        MainApplication app = MainApplication.getInstance();
        // Clears the ignored version and the last-open date so the check is not skipped on this
        // first launch.
        AppPrefs.saveIgnoreVersionName(app, "");
        AppPrefs.saveLastOpenAppDate(app, 0L);
        // Resets the static loading dialog so one left from an earlier test cannot satisfy the
        // later download checks.
        UpgradeInfoDialog.loadingDialog = null;

        // optional: closing it means "later", and it is not offered again today
        server = StubServer.start(TestEnv.port(), dataWithVersion("V9.0.0", "V1.0.0", false));
        UpgradeInfoDialog optional = home();
        assertNotNull(optional);
        assertTrue(((TextView) optional.findViewById(R.id.tv_update_info)).getText().toString().contains("新增快讯分类"));
        // With minVersion at V1.0.0 the offer is optional, so the close control is visible.
        assertEquals(View.VISIBLE, optional.findViewById(R.id.rl_update_close).getVisibility());
        AccountUi.click(optional.findViewById(R.id.rl_update_close));
        assertFalse(optional.isShowing());
        // A second launch straight after the close must show no dialog.
        assertNull(home());
        server.stop();

        // the current version is not offered at all
        AppPrefs.saveLastOpenAppDate(app, 0L);
        server = StubServer.start(TestEnv.port());
        assertNull(home());
        server.stop();

        // this version's service has stopped: only the exit button
        server = StubServer.start(TestEnv.port(), dataWithVersion("V1.0.0", "V1.0.0", true));
        UpgradeInfoDialog stopped = home();
        assertNotNull(stopped);
        // With stopped set, both the update and the close controls are hidden, and the left button
        // reads exit_app.
        assertEquals(View.GONE, stopped.findViewById(R.id.tv_update_now).getVisibility());
        assertEquals(View.GONE, stopped.findViewById(R.id.rl_update_close).getVisibility());
        assertEquals(app.getString(R.string.exit_app), ((TextView) stopped.findViewById(R.id.tv_update_dont_notice)).getText().toString());
        server.stop();

        // forced: no close, the left button exits; updating off Wi-Fi asks first, then downloads
        server = StubServer.start(TestEnv.port(), dataWithVersion("V9.0.0", "V9.0.0", false));
        UpgradeInfoDialog forced = home();
        assertNotNull(forced);
        assertEquals(View.GONE, forced.findViewById(R.id.rl_update_close).getVisibility());
        assertEquals(app.getString(R.string.exit_app), ((TextView) forced.findViewById(R.id.tv_update_dont_notice)).getText().toString());
        TextView now = forced.findViewById(R.id.tv_update_now);
        // The first tap only asks, switching the button text to download_continue instead of
        // downloading.
        AccountUi.click(now);
        assertEquals(app.getString(R.string.download_continue), now.getText().toString());
        // The second tap closes the offer, shows the static loading dialog and starts the download
        // service.
        AccountUi.click(now);
        assertFalse(forced.isShowing());
        assertTrue(UpgradeInfoDialog.loadingDialog.isShowing());
        Intent download = shadowOf(app).getNextStartedService();
        // Skips other started services until UpgradeService. If none is found, download ends up
        // null and the next line throws.
        while (download != null && !UpgradeService.class.getName().equals(download.getComponent().getClassName())) {
            download = shadowOf(app).getNextStartedService();   // other services the home screen starts
        }
        assertEquals(UpgradeConstants.ACTION_DOWNLOAD, download.getAction());
        assertEquals(server.baseUrl() + "files/jinba.apk", download.getStringExtra("downloadUrl"));

        // the service downloads the package with progress and asks to install it
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Created but not started; onHandleIntent is then called directly by reflection, so the
        // download runs on the test's own thread.
        UpgradeService service = Robolectric.buildService(UpgradeService.class, download).create().get();
        Method handle = UpgradeService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, download);
        // Drops any started activity that is not a VIEW intent until the install intent is next in
        // line.
        TestEnv.waitFor(() -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            if (next != null && !Intent.ACTION_VIEW.equals(next.getAction())) {
                shadowOf(app).getNextStartedActivity();   // e.g. the permission request the home screen makes
            }
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The progress label ends at 100%, and the loading dialog is closed once the install is
        // requested.
        assertEquals("100%", ((TextView) UpgradeInfoDialog.loadingDialog.findViewById(R.id.tv_loading_value)).getText().toString());
        assertFalse(UpgradeInfoDialog.loadingDialog.isShowing());
        // The path is built by plain concatenation of filesDir, DIR_NAME and APK_FILE_NAME. A
        // non-empty file there shows the download was written.
        File apk = new File(app.getFilesDir().getAbsolutePath() + UpgradeConstants.DIR_NAME + UpgradeConstants.APK_FILE_NAME);
        assertTrue(apk.length() > 0);
    }
}
