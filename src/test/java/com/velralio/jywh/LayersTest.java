/*
 * Exercises the app's shared layers under Robolectric: it maps row types to screens, caps the
 * comment badge, keeps a loading-dialog registry keyed by tag and code, and checks BaseFragment's
 * lazy-load and visibility callbacks. It also covers the upgrade download queue (progress,
 * retries, failures) and the saved liked-id set and logout. Each test gets a fresh
 * FragmentActivity from setUp, which first fixes the loopback base URL and empties the static
 * dialog map. Download callbacks arrive on other threads, so those tests poll through
 * TestEnv.waitFor, which also drains the main looper. Private static singletons are cleared by
 * reflection to act like a process restart.
 */
package com.velralio.jywh;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.velralio.jinrong.common.http.CommonPreference;
import com.velralio.jywh.base.BaseFragment;
import com.velralio.jywh.circle.activity.CoffeeActivity;
import com.velralio.jywh.circle.entity.DiscloseInfo;
import com.velralio.jywh.common.activity.ArticleActivity;
import com.velralio.jywh.common.activity.FriendsActivity;
import com.velralio.jywh.hot.activity.AudioActivity;
import com.velralio.jywh.hot.activity.ProjectDetailActivity;
import com.velralio.jywh.hot.activity.VideoActivity;
import com.velralio.jywh.upgrade.UpgradeConstants;
import com.velralio.jywh.upgrade.UpgradeService;
import com.velralio.jywh.upgrade.download.DefaultRetryPolicy;
import com.velralio.jywh.upgrade.download.DownloadListener;
import com.velralio.jywh.upgrade.download.DownloadQueue;
import com.velralio.jywh.upgrade.download.DownloadQueueApi;
import com.velralio.jywh.upgrade.download.DownloadRequest;
import com.velralio.jywh.utils.ActivityRouter;
import com.velralio.jywh.utils.AppPrefs;
import com.velralio.jywh.utils.StringSetCache;
import com.velralio.jywh.utils.dialog.LoadingDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import io.reactivex.functions.Function;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shared layers the jobs rest on: routing, loading dialogs, BaseFragment, the upgrade download, prefs. */
@RunWith(RobolectricTestRunner.class)
public class LayersTest {
    /**
     * Set only by the download tests; it stays null otherwise, and tearDown checks for that before
     * shutting it down.
     */
    private MockWebServer server;
    /**
     * setup() drives the activity through create, start and resume, so fragments can be committed
     * and dialogs shown on it.
     */
    private ActivityController<FragmentActivity> host;

    @Before
    public void setUp() throws Exception {
        // port() sets the port and base URL properties only on its first call in the JVM, so every
        // later call returns the same port.
        TestEnv.port(); // base URL on loopback before anything talks to it
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // dialogMap is static, so entries left by an earlier test's activity would still be found
        // under the same tag and code.
        LoadingDialog.dialogMap.clear();
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.shutdown();
        }
    }

    /** The route a list row takes from its type (search, hot feed strips, specials, banner). */
    @Test
    public void routerPicksScreenByTypeAndCapsCommentBadge() {
        Context c = host.get();
        // Each row pairs a named type with its numeric code, and both must route to the screen at
        // the same index of screens.
        String[][] routes = {{"art", "0"}, {"dating", "5"}, {"video", "3"}, {"audio", "2"}, {"newsbroke", "6"}};
        Class<?>[] screens = {ArticleActivity.class, FriendsActivity.class, VideoActivity.class,
                AudioActivity.class, CoffeeActivity.class};
        // For example, i = 2 checks that both "video" and "3" resolve to VideoActivity.
        for (int i = 0; i < routes.length; i++) {
            for (String key : routes[i]) {
                assertEquals(key, screens[i].getName(), ActivityRouter.getintent(c, key).getComponent().getClassName());
            }
        }
        assertEquals(ProjectDetailActivity.class.getName(),
                ActivityRouter.getintent(c, "special").getComponent().getClassName());
        // The empty string, "1" and "99" match no route, so each falls back to ArticleActivity.
        for (String unknown : new String[]{"", "1", "99"}) {
            assertEquals(ArticleActivity.class.getName(), ActivityRouter.getintent(c, unknown).getComponent().getClassName());
        }

        TextView badge = new TextView(c);
        ActivityRouter.setArticleComment(badge, 12);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("12", badge.getText().toString());
        // Counts above the cap are clamped, so 1500 is shown as "999".
        ActivityRouter.setArticleComment(badge, 1500);
        assertEquals("999", badge.getText().toString());
        // Zero and negative counts hide the badge instead of showing a number.
        ActivityRouter.setArticleComment(badge, 0);
        assertEquals(View.GONE, badge.getVisibility());
        ActivityRouter.setArticleComment(badge, -3);
        assertEquals(View.GONE, badge.getVisibility());
    }

    /** One dialog per tag+code; dismiss by code or the whole tag; back-cancel frees the slot. */
    @Test
    public void loadingDialogIsOnePerTagAndCode() {
        FragmentActivity a = host.get();
        LoadingDialog.showDialog(a, "A", 1, "sending");
        // The registry is a map of tag to a map of code to dialog, so a dialog is looked up in two
        // steps.
        Dialog a1 = LoadingDialog.dialogMap.get("A").get(1);
        assertTrue(a1.isShowing());
        assertEquals("sending", ((TextView) a1.findViewById(R.id.tv_dialog_msg)).getText().toString());
        // Calling the focus callback directly runs the loading animation start, and the test
        // passes as long as this throws nothing.
        a1.onWindowFocusChanged(true); // the frame animation starts without a cast failure
        // A second show with the same tag and code, while one is still showing, reuses the
        // existing dialog instead of creating another.
        LoadingDialog.showDialog(a, "A", 1, "again");
        assertEquals(a1, LoadingDialog.dialogMap.get("A").get(1));
        // A null message is accepted, and a new code under an existing tag gets its own dialog.
        LoadingDialog.showDialog(a, "A", 2, null);
        Dialog a2 = LoadingDialog.dialogMap.get("A").get(2);
        LoadingDialog.showDialog(a, "B", 1, null);
        Dialog b1 = LoadingDialog.dialogMap.get("B").get(1);
        assertNotSame(a1, a2);
        assertTrue(a2.isShowing() && b1.isShowing());

        // Dismissing one code returns true when it found a dialog, and other codes under the same
        // tag keep showing.
        assertTrue(LoadingDialog.dismissDialog("A", 1));
        assertFalse(a1.isShowing());
        assertTrue(a2.isShowing());
        LoadingDialog.showDialog(a, "A", 1, null); // freed slot shows a new one
        Dialog a1b = LoadingDialog.dialogMap.get("A").get(1);
        assertTrue(a1b.isShowing() && a1b != a1);

        // A null code closes every dialog under the tag. The call returns false, and other tags
        // are left alone.
        assertFalse(LoadingDialog.dismissDialog("A", null));
        assertFalse(a1b.isShowing() || a2.isShowing());
        assertTrue(b1.isShowing());
        // Nothing is left under A after the tag-wide dismissal, so a lookup by code reports false.
        assertFalse(LoadingDialog.dismissDialog("A", 1)); // nothing left under A

        // A cancel acts like the back key. The registry cleanup it triggers runs on the main
        // looper, so the looper is idled before the key is checked.
        b1.cancel(); // back key
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LoadingDialog.dialogMap.containsKey("B"));
        // Once the activity is finishing, showDialog registers nothing, so no entry for C appears.
        a.finish();
        LoadingDialog.showDialog(a, "C", 1, null); // a finishing screen shows none
        assertFalse(LoadingDialog.dialogMap.containsKey("C"));
    }

    /**
     * A minimal BaseFragment that counts lazyLoad and processLogic calls and records the
     * visibility callbacks in order.
     */
    public static class Probe extends BaseFragment {
        int loads;
        int logic;
        List<String> seen = new ArrayList<>();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Setting mRootView before calling super gives BaseFragment a view without inflating a
            // layout. The null check keeps the same view if onCreateView runs again.
            if (mRootView == null) {
                mRootView = new FrameLayout(inflater.getContext());
            }
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        protected void lazyLoad() {
            loads++;
        }

        @Override
        protected void processLogic() {
            logic++;
        }

        @Override
        protected void onVisible() {
            // super runs first, so BaseFragment's own visibility handling happens before the event
            // is recorded.
            super.onVisible();
            seen.add("visible");
        }

        @Override
        protected void onInVisible() {
            super.onInVisible();
            seen.add("invisible");
        }
    }

    /** Tabs (show/hide, as FragmentController does) and pager hints: lazyLoad once; the dialogs go with the view. */
    @Test
    public void baseFragmentLoadsOnceOnFirstVisibility() {
        FragmentActivity a = host.get();
        Probe tab = new Probe();
        // commitNow runs the transaction synchronously, so the counters can be asserted right
        // after it. A fragment added visible loads once and runs processLogic once.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab, "0").commitNow();
        assertEquals(1, tab.loads);
        assertEquals(1, tab.logic);
        // Two hide/show cycles produce alternating visibility callbacks but no further lazyLoad.
        for (int i = 0; i < 2; i++) {
            a.getSupportFragmentManager().beginTransaction().hide(tab).commitNow();
            a.getSupportFragmentManager().beginTransaction().show(tab).commitNow();
        }
        assertEquals(Arrays.asList("invisible", "visible", "invisible", "visible"), tab.seen);
        assertEquals(1, tab.loads);

        Probe page = new Probe(); // an off-screen pager page
        // The hint is set to false before the fragment is added, as for an off-screen pager page,
        // so adding it does not load.
        page.setUserVisibleHint(false);
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page, "1").commitNow();
        assertEquals(0, page.loads);
        // The first true hint after the view exists triggers lazyLoad, and later toggles do not
        // trigger it again.
        page.setUserVisibleHint(true);
        assertEquals(1, page.loads);
        page.setUserVisibleHint(false);
        page.setUserVisibleHint(true);
        assertEquals(1, page.loads);

        // fragmentName is used as the dialog tag, so removing the fragment closes the dialogs
        // registered under it.
        LoadingDialog.showDialog(a, page.fragmentName, 1, null);
        Dialog dialog = LoadingDialog.dialogMap.get(page.fragmentName).get(1);
        a.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        assertFalse(dialog.isShowing());
    }

    /**
     * The list is synchronized and the result volatile because the queue calls back from a worker
     * thread while the test polls on the main thread.
     */
    private static class Events implements DownloadListener {
        final List<Integer> progress = Collections.synchronizedList(new ArrayList<>());
        volatile String result;

        @Override
        public void onDownloadComplete(DownloadRequest request) {
            result = "complete";
        }

        @Override
        public void onDownloadFailed(DownloadRequest request, int errorCode, String errorMessage) {
            result = "failed " + errorCode;
        }

        @Override
        public void onProgress(DownloadRequest request, long total, long downloaded, int percent) {
            // Checks that no progress callback follows a final result.
            assertTrue(result == null);
            progress.add(percent);
        }
    }

    /** The upgrade package as UpgradeService.downloadApk fetches it: progress to 100, then the file. */
    @Test
    public void upgradeDownloadWritesFileWithProgressOrFailsWithCode() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = new MockWebServer();
        server.start();
        // 200 KiB of bytes from a fixed seed, so the content is reproducible and long enough to
        // give several progress steps.
        byte[] apk = new byte[200 * 1024];
        new Random(7).nextBytes(apk);
        server.enqueue(new MockResponse().setBody(new Buffer().write(apk)));
        Events events = new Events();
        UpgradeService.downloadApk(server.url("/files/jinba.apk").toString(), events);
        TestEnv.waitFor(() -> events.result != null);
        assertEquals("complete", events.result);
        assertEquals(100, (int) events.progress.get(events.progress.size() - 1));
        // Percentages must rise strictly, so no value is reported twice.
        for (int i = 1; i < events.progress.size(); i++) {
            assertTrue(events.progress.get(i) > events.progress.get(i - 1));
        }
        // in the app's own storage, where no other app can replace it before it is installed
        File file = new File(MainApplication.getApplication().getFilesDir().getAbsolutePath()
                + UpgradeConstants.DIR_NAME + UpgradeConstants.APK_FILE_NAME);
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));

        // unknown length (chunked) still ends at 100
        server.enqueue(new MockResponse().setChunkedBody(new Buffer().write(apk), 8192));
        Events chunked = new Events();
        UpgradeService.downloadApk(server.url("/files/jinba.apk").toString(), chunked);
        TestEnv.waitFor(() -> chunked.result != null);
        assertEquals("complete", chunked.result);
        assertEquals(Collections.singletonList(100), chunked.progress);
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));

        // a server error fails with its code, without retrying
        server.enqueue(new MockResponse().setResponseCode(404));
        Events missing = new Events();
        UpgradeService.downloadApk(server.url("/files/none.apk").toString(), missing);
        TestEnv.waitFor(() -> missing.result != null);
        assertEquals("failed " + DownloadQueueApi.ERROR_HTTP, missing.result);
        // One request for the first download, one for the chunked download and one for the 404
        // make 3, which shows the 404 was not retried.
        assertEquals(3, server.getRequestCount());
        // The failed download leaves no file at the target path, even though the earlier
        // successful download wrote one there.
        assertFalse(file.exists());
    }

    /** A silent server: one retry per DefaultRetryPolicy (max 1), then a timeout; a retry that gets through completes. */
    @Test
    public void downloadTimeoutIsRetriedPerPolicyThenFails() throws Exception {
        server = new MockWebServer();
        server.start();
        File file = new File(host.get().getCacheDir(), "jinba.apk");
        // Per this test's doc, the policy allows one retry. With two silent responses queued, both
        // the first attempt and that retry time out.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(300, 1, 1f);
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        Events events = new Events();
        new DownloadQueue().add(new DownloadRequest(android.net.Uri.parse(server.url("/a.apk").toString()))
                .setRetryPolicy(policy).setDestinationURI(android.net.Uri.fromFile(file)).setStatusListener(events));
        TestEnv.waitFor(() -> events.result != null);
        assertEquals("failed " + DownloadQueueApi.ERROR_TIMEOUT, events.result);
        // Two requests: the original attempt plus the single retry.
        assertEquals(2, server.getRequestCount());
        // The policy's counter reads 2 once both attempts have failed.
        assertEquals(2, policy.getCurrentRetryCount());
        assertFalse(file.exists());

        // Here the first attempt stays silent and the retry gets a body, so the download completes
        // on the second attempt.
        Events retried = new Events();
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        server.enqueue(new MockResponse().setBody("apk"));
        new DownloadQueue().add(new DownloadRequest(android.net.Uri.parse(server.url("/b.apk").toString()))
                .setRetryPolicy(new DefaultRetryPolicy(300, 1, 1f)).setDestinationURI(android.net.Uri.fromFile(file))
                .setStatusListener(retried));
        TestEnv.waitFor(() -> retried.result != null);
        assertEquals("complete", retried.result);
        // The three-byte body "apk" is exactly what was written to the destination.
        assertEquals("apk", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }

    /** Liked ids survive a restart (the singleton is rebuilt from the saved set); logout wipes token and user. */
    @Test
    @SuppressWarnings("unchecked")
    public void likedIdsOutliveRestartAndLogoutWipesAccount() throws Exception {
        // Clears the singleton so the next newInstance() reads the saved set.
        restart();
        // removeAll drops any ids saved by earlier tests. The chain then saves {"11","12"}, and
        // syncCache persists it.
        StringSetCache.newInstance().removeAll().put("11").put("12").syncCache();
        // After the removal, only {"11"} is saved.
        StringSetCache.newInstance().remove("12").syncCache();
        restart();
        // The mapper's static INSTANCE is read by reflection and applied as an RxJava Function.
        Field mapper = Class.forName("com.velralio.jywh.circle.fragment.LikedStateMapper").getDeclaredField("INSTANCE");
        mapper.setAccessible(true);
        for (String id : new String[]{"11", "12"}) {
            DiscloseInfo info = new DiscloseInfo();
            info.setId(id);
            // Each server flag is the opposite of the saved set: 11 arrives unliked and 12 arrives
            // liked. The assertion expects the saved set to win.
            info.setLiked("12".equals(id)); // the server's flag loses to the saved set
            assertEquals(id, "11".equals(id), ((Function<DiscloseInfo, DiscloseInfo>) mapper.get(null)).apply(info).isLiked());
        }

        Context app = MainApplication.getInstance();
        // Clears both cached preference handles so they bind to this test's application.
        resetStatic(AppPrefs.class, "prefs");
        resetStatic(CommonPreference.class, "mMainSharedPreference");
        CommonPreference.saveToken(app, "tok");
        AppPrefs.saveUserId(host.get(), "u1");
        AppPrefs.saveUserNickName(host.get(), "nick");
        // Clearing AppPrefs also clears the token kept by CommonPreference, which then reads back
        // as "".
        AppPrefs.removeAll(host.get());
        assertEquals("", CommonPreference.getUserToken(app));
        // A cleared value may come back as either null or empty.
        assertTrue(AppPrefs.getUserId(app) == null || AppPrefs.getUserId(app).isEmpty());
        assertTrue(AppPrefs.getUserNickName(app) == null || AppPrefs.getUserNickName(app).isEmpty());
    }

    /** What a process restart does to a singleton: the next newInstance() reads the saved set again. */
    private static void restart() throws Exception {
        resetStatic(StringSetCache.class, "instance");
    }

    /**
     * Clears a private static field so the next access rebuilds it. The field must be static,
     * because set(null, ...) is given no instance.
     */
    private static void resetStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
