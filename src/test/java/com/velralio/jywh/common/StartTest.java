/*
 * Covers app start under Robolectric: the splash screen with its ad and countdown, the first-run
 * guide with privacy consent and agreement pages, and Home. For Home it checks the tabs, the audio
 * bar, the exit dialog and deep links. Each test launches through the package manager's launch
 * intent and follows the chain by taking each started intent and building it in turn. Glide and
 * the settings helper keep state in statics, so both are reset before every test.
 * FirstLoginHelper's flag, set or left unset, decides whether launch leads to the splash or the
 * guide. Tests that need other server data rewrite the seeded JSON, restart the StubServer on the
 * same port, and restore the data afterwards.
 */
package com.velralio.jywh.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velralio.jywh.R;
import com.velralio.jywh.TestEnv;
import com.velralio.jywh.circle.activity.CoffeeActivity;
import com.velralio.jywh.circle.activity.TopicDetailActivity;
import com.velralio.jywh.common.activity.AgreementActivity;
import com.velralio.jywh.common.activity.AgreementAllActivity;
import com.velralio.jywh.common.activity.ArticleActivity;
import com.velralio.jywh.common.activity.GuideActivity;
import com.velralio.jywh.common.activity.H5Activity;
import com.velralio.jywh.common.activity.HomeActivity;
import com.velralio.jywh.common.activity.PrivacyAgreementActivity;
import com.velralio.jywh.common.activity.SplashActivity;
import com.velralio.jywh.glide.FirstLoginHelper;
import com.velralio.jywh.hot.activity.AudioActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start (splash), first run (guide, privacy consent, agreements) and home with its four tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * serve replaces this reference with a restarted server, so stopServer always stops the latest
     * one.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestEnv.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Glide and the settings helper (the first-run flag) keep the previous test's app in statics. */
    @Before
    public void freshStatics() throws Exception {
        // PreferenceHelper is reached by name and its private static instance is set to null, so
        // the next access builds a helper for the current test's application.
        Glide.tearDown();
        Field instance = Class.forName("com.velralio.jywh.glide.PreferenceHelper").getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Serves the seeded data changed by edit (e.g. another splash), on the same port. */
    private static void serve(Consumer<JsonObject> edit) throws Exception {
        // Always starts from the seeded file, so edits never stack. serve(data -> { }) therefore
        // restores the seeded data exactly.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        edit.accept(data);
        // The edited JSON goes to a temp file that is deleted when the JVM exits.
        File file = File.createTempFile("start-data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        // Stopping first frees the port so the new server can bind the same one, letting the app
        // reach the edited data at the address it already uses.
        server.stop();
        server = StubServer.start(TestEnv.port(), file.getPath());
    }

    /** The manifest's launcher, started as the system starts it. */
    private static Activity launch() throws Exception {
        // Uses whatever activity the manifest marks as launcher rather than naming SplashActivity,
        // as the system would.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return open(intent).get();
    }

    /**
     * Unlike AccountUi.open, returns the controller, so a test can pause, stop and destroy the
     * screen when done with it.
     */
    private static ActivityController<? extends Activity> open(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup();
    }

    /** The next screen the activity started (the system's permission request is not a screen). */
    private static Intent started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Skips started intents with no component, such as an implicit request. Returns null when
        // no named screen was started.
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    /**
     * Each call takes the intent it checks, so successive calls see successive starts.
     */
    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = started(activity);
        assertNotNull("nothing started, expected " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** True if a visible TextView under root shows text. */
    private static boolean shown(View root, String text) {
        // A hidden view hides its whole subtree, so the search stops here even if a child is
        // itself set VISIBLE.
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Uses contains, so a label with other text around the searched words still counts.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shown(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String url(Activity activity, int webView) throws Exception {
        // The page's URL is set after the activity starts, so this waits until the WebView reports
        // one.
        TestEnv.waitFor(() -> ((com.tencent.smtt.sdk.WebView) activity.findViewById(webView)).getUrl() != null);
        return ((com.tencent.smtt.sdk.WebView) activity.findViewById(webView)).getUrl();
    }

    private static String page(String url) throws Exception {
        // The "\\A" delimiter makes next() return the whole stream as one token, the full page
        // body. An empty body would throw NoSuchElementException.
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A")) {
            return in.next();
        }
    }

    /** The server's splash shows with its countdown; an ad tap opens its target; skip goes home. */
    @Test
    public void splashShowsTheServersAdThenGoesHome() throws Exception {
        // With the first-run flag cleared, launch shows the splash rather than the guide.
        FirstLoginHelper.setIsNotFirstLogin(RuntimeEnvironment.getApplication());
        // Two ad variants: jumpType "2" with key "101" leads to an article, and jumpType "1" with
        // a page URL on the server leads to a web screen. appSubJumpType is "0" in both.
        for (String[] ad : new String[][]{{"2", "0", "101"}, {"1", "0", server.baseUrl() + "web/h5/article/103.html"}}) {
            serve(data -> {
                data.getAsJsonObject("splash").addProperty("jumpType", ad[0]);
                data.getAsJsonObject("splash").addProperty("appSubJumpType", ad[1]);
                data.getAsJsonObject("splash").addProperty("jumpKey", ad[2]);
            });
            Activity splash = launch();
            assertTrue(splash instanceof SplashActivity);
            TestEnv.waitFor(() -> splash.findViewById(R.id.ll_splash_jump_time).getVisibility() == View.VISIBLE);
            // The countdown starts at 3 when the jump control appears.
            assertEquals("3", text(splash, R.id.tv_splash_jump_time));
            assertEquals("跳过", text(splash, R.id.jump));
            assertNotNull(((ImageView) splash.findViewById(R.id.iv_splash_bg)).getDrawable());

            // Saved so the test can show the count no longer moves after the ad tap.
            String shownCount = text(splash, R.id.tv_splash_jump_time);
            splash.findViewById(R.id.iv_splash_bg).performClick();
            if (ad[0].equals("2")) {
                Intent article = next(splash, ArticleActivity.class);
                assertEquals("101", article.getStringExtra("article_id"));
                assertTrue(article.getBooleanExtra("created_by_splash", false));
            } else {
                Intent h5 = next(splash, H5Activity.class);
                assertEquals(ad[2], h5.getStringExtra("messageUrl"));
                assertEquals("星河资讯", h5.getStringExtra("h5_titlebar_name"));
                assertTrue(h5.getBooleanExtra("created_by_splash", false));
            }
            // The ad opened its target on top; the splash stays so the user can come back to it.
            assertFalse(splash.isFinishing());
            // the ad tap stopped the countdown: Home comes only from the skip button
            Thread.sleep(1100);
            ShadowLooper.idleMainLooper();
            assertEquals(shownCount, text(splash, R.id.tv_splash_jump_time));
            // The skip control is now the only way on to Home, and it finishes the splash.
            splash.findViewById(R.id.ll_splash_jump_time).performClick();
            next(splash, HomeActivity.class);
            assertTrue(splash.isFinishing());
        }
        // Restores the seeded splash for later tests, which all start from the seeded data.
        serve(data -> { });
    }

    /** An ad whose target type the app doesn't know ("1") goes home on tap. */
    @Test
    public void splashAdWithAnUnknownTargetGoesHome() throws Exception {
        FirstLoginHelper.setIsNotFirstLogin(RuntimeEnvironment.getApplication());
        // Only appSubJumpType changes. The try/finally restores the seeded data even when an
        // assertion fails.
        serve(data -> data.getAsJsonObject("splash").addProperty("appSubJumpType", "1"));
        try {
            Activity splash = launch();
            TestEnv.waitFor(() -> splash.findViewById(R.id.ll_splash_jump_time).getVisibility() == View.VISIBLE);
            splash.findViewById(R.id.iv_splash_bg).performClick();
            next(splash, HomeActivity.class);
            assertTrue(splash.isFinishing());
        } finally {
            serve(data -> { });
        }
    }

    /** Start rules: the countdown (with no toast on the way), no splash (505), and a running Home each lead to Home exactly once. */
    @Test
    public void splashStartsHomeOnce() throws Exception {
        FirstLoginHelper.setIsNotFirstLogin(RuntimeEnvironment.getApplication());
        Activity splash = launch();
        // The countdown runs down to 1, and the splash then finishes by itself.
        TestEnv.waitFor(() -> "1".equals(text(splash, R.id.tv_splash_jump_time)));
        TestEnv.waitFor(splash::isFinishing);
        // Lets further delayed work run, so a second start of Home from another timer would be
        // caught by the null check below.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Thread.sleep(1100);
        ShadowLooper.idleMainLooper();
        next(splash, HomeActivity.class);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(0, ShadowToast.shownToastCount()); // the libraries set up at start toast nothing

        // With the splash object removed from the data, the app skips the ad, goes home, and
        // leaves the background image empty.
        serve(data -> data.remove("splash"));
        try {
            Activity none = launch();
            TestEnv.waitFor(none::isFinishing);
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            next(none, HomeActivity.class);
            assertNull(shadowOf(none).getNextStartedActivity());
            assertNull(((ImageView) none.findViewById(R.id.iv_splash_bg)).getDrawable());
        } finally {
            serve(data -> { });
        }

        // Home is left running before the launch. The new splash then finishes at once and starts
        // Home directly; the controller is kept so Home can be destroyed afterwards.
        ActivityController<? extends Activity> home = open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        Activity again = launch();
        assertTrue(again.isFinishing());
        next(again, HomeActivity.class);
        home.pause().stop().destroy();
    }

    /** Guide with privacy consent (links to both agreements, disagree exits, agree goes on), then Home. */
    @Test
    public void firstRunAsksConsentAndShowsTheAgreements() throws Exception {
        // disagree closes the app
        Activity guide = open(next(launch(), GuideActivity.class)).get();
        // With no first-run flag, launch leads to the guide, and the guide itself starts the
        // privacy screen.
        Activity privacy = open(next(guide, PrivacyAgreementActivity.class)).get();
        // Disagreeing finishes both the privacy screen and the guide beneath it.
        privacy.findViewById(R.id.btn_no_agree).performClick();
        assertTrue(privacy.isFinishing());
        assertTrue(guide.isFinishing());

        // second start: still the first run
        Activity splash = launch();
        // Refusing left the first-run flag unset, so the next launch finishes the splash and opens
        // the guide again.
        assertTrue(splash.isFinishing());
        guide = open(next(splash, GuideActivity.class)).get();
        privacy = open(next(guide, PrivacyAgreementActivity.class)).get();
        TextView info = privacy.findViewById(R.id.tv_info);
        Spanned spanned = (Spanned) info.getText();
        // The consent text carries exactly two clickable spans, the two agreement links, found in
        // text order.
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // Each row gives the link text, the protocolType it must send, and a phrase the served
        // page must contain.
        String[][] expected = {{"《示例资讯站用户协议》", "0", "用户注册协议"}, {"《隐私政策》", "3", "隐私政策"}};
        for (int i = 0; i < 2; i++) {
            assertEquals(expected[i][0], spanned.subSequence(spanned.getSpanStart(links[i]), spanned.getSpanEnd(links[i]))
                    .toString().trim());
            // Calls the span's onClick directly, as a tap on the link would.
            links[i].onClick(info);
            Intent intent = next(privacy, AgreementActivity.class);
            assertEquals(expected[i][1], intent.getStringExtra("protocolType"));
            Activity agreement = open(intent).get();
            String page = page(url(agreement, R.id.web_html));
            assertTrue(page, page.contains(expected[i][2]));
            // The page must not be the server's not-found text.
            assertFalse(page, page.contains("不存在"));
        }
        // Opening the agreement screen directly with type "3" shows the policy's title in tv_Logo.
        assertEquals("示例应用隐私政策", text(open(new Intent(privacy, AgreementActivity.class)
                .putExtra("protocolType", "3")).get(), R.id.tv_Logo));

        privacy.onBackPressed(); // ignored
        assertFalse(privacy.isFinishing());
        // Agreeing finishes only the privacy screen and leaves the guide running.
        privacy.findViewById(R.id.btn_agree).performClick();
        assertTrue(privacy.isFinishing());
        assertFalse(guide.isFinishing());

        // the tap layer works on the third page only
        ViewPager pager = guide.findViewById(R.id.viewPager);
        // The tap layer sits over the pager. On the first page a tap starts nothing.
        View tap = guide.findViewById(R.id.emptyView);
        tap.performClick();
        assertNull(started(guide));
        // Jumps to index 2, the third page, without smooth scrolling. Running the main looper lets
        // the page change and the tap layer's visibility take effect.
        pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, tap.getVisibility());
        tap.performClick();
        // The tap now opens Home, finishes the guide and clears the first-run flag, so the next
        // launch shows the splash.
        ActivityController<? extends Activity> home = open(next(guide, HomeActivity.class));
        assertTrue(guide.isFinishing());
        assertFalse(FirstLoginHelper.isFirstLogin(guide));

        // the agreement list, from the me tab
        home.get().findViewById(R.id.tv_user_center).performClick();
        // The me tab is opened first so its agreement row exists to be tapped.
        home.get().findViewById(R.id.tv_setting_agreement).performClick();
        Activity all = open(next(home.get(), AgreementAllActivity.class)).get();
        assertTrue(shown(all.findViewById(R.id.jin_ba), all.getString(R.string.agreement_registered)));
        all.findViewById(R.id.hua_ti).performClick();
        Intent release = next(all, AgreementActivity.class);
        // hua_ti leads to protocolType "1", whose title and page text are checked below.
        assertEquals("1", release.getStringExtra("protocolType"));
        Activity agreement = open(release).get();
        assertEquals(all.getString(R.string.agreement_release), text(agreement, R.id.tv_Logo));
        assertTrue(page(url(agreement, R.id.web_html)).contains("发布须知"));
        home.pause().stop().destroy();
    }

    /** Home's four tabs each show their server content; the bar hides on scroll; deep links; exit confirm. */
    @Test
    public void homeTabsDeepLinksAndExit() throws Exception {
        FirstLoginHelper.setIsNotFirstLogin(RuntimeEnvironment.getApplication());
        Activity splash = launch();
        TestEnv.waitFor(() -> splash.findViewById(R.id.ll_splash_jump_time).getVisibility() == View.VISIBLE);
        // Skipping the countdown reaches Home without waiting for it.
        splash.findViewById(R.id.ll_splash_jump_time).performClick();
        ActivityController<? extends Activity> controller = open(next(splash, HomeActivity.class));
        HomeActivity home = (HomeActivity) controller.get();
        View content = home.findViewById(R.id.rl_fragment_manager);
        // tabs and shows line up by index: both texts of a tab must appear in the content area
        // once that tab is tapped.
        int[] tabs = {R.id.tv_hot, R.id.tv_alerts, R.id.tv_circle, R.id.tv_user_center};
        String[][] shows = {{"央行公布五月金融数据", "一季度消费数据解读"}, {"沪指高开，深成指小幅低开。", "宏观"},
                {"财经小编", "茶水间"}, {"点击登录", "我的消息"}};
        // Tabs are visited from the last to the first, each checked while it is the only selected
        // one.
        for (int i = 3; i >= 0; i--) {
            home.findViewById(tabs[i]).performClick();
            for (String text : shows[i]) {
                TestEnv.waitFor(() -> shown(content, text));
            }
            for (int j = 0; j < 4; j++) {
                assertEquals(i == j, home.findViewById(tabs[j]).isSelected());
                assertEquals(i == j || shows[j][0].equals("宏观"), shown(content, shows[j][0]));
            }
        }

        // with the audio bar up (as when the hot tab plays audio), scrolling the feed down hides it, up shows it
        View bar = home.findViewById(R.id.bottom_container);
        // Shows the audio bar as the hot tab would while audio plays.
        home.showQuickControl(true);
        RecyclerView feed = content.findViewById(R.id.recyclerView); // the hot feed, the first tab added
        // Scrolling down 300 px hides the bar and scrolling back up shows it. A second of main
        // looper time lets each change finish before the check.
        feed.scrollBy(0, 300);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, bar.getVisibility());
        feed.scrollBy(0, -300);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, bar.getVisibility());

        // back asks first: cancel stays, OK exits
        home.onBackPressed();
        // Back shows the exit dialog first. Its left button keeps Home, and on the second back the
        // right button finishes it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.exit_app_notice), ((TextView) dialog.findViewById(R.id.tv_reminder_info)).getText().toString());
        dialog.findViewById(R.id.tv_left).performClick();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        assertTrue(home.isFinishing());
        controller.pause().stop().destroy();

        // deep links
        Object[][] links = {{"artDetail", "102", ArticleActivity.class, "article_id", "102"},
                {"audio", "201", AudioActivity.class, "audio_id", "201"},
                {"newsBroke", "601", CoffeeActivity.class, CoffeeActivity.EXTRA_ID, 601},
                {"subject", "701", TopicDetailActivity.class, "TOPIC_ID", 701},
                {"newsBroke", "abc", null, null, null}, // a non-numeric id opens nothing
                {"nothing", "1", null, null, null}};
        // Each row gives the link type, the id, the screen it must start, and the extra key and
        // value. Values are compared as given, so post and topic ids are expected as ints and the
        // others as strings. A null screen means nothing may start.
        for (Object[] link : links) {
            // Each link is tried on two hosts; only the first host's links are followed, and the
            // other must start nothing.
            for (String host : new String[]{"app-link.example", "other.example"}) {
                // setClass sends the view intent straight to Home, as if the system had routed the
                // link there.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + host + "/open?type=" + link[0] + "&id=" + link[1]))
                        .setClass(RuntimeEnvironment.getApplication(), HomeActivity.class);
                ActivityController<? extends Activity> linked = open(intent);
                if (link[2] == null || !host.equals("app-link.example")) {
                    assertNull(started(linked.get()));
                } else {
                    Intent target = next(linked.get(), (Class<?>) link[2]);
                    assertEquals(link[4], target.getExtras().get((String) link[3]));
                }
                // Each linked Home is destroyed before the next one is built.
                linked.pause().stop().destroy();
            }
        }
    }
}
