/*
 * Robolectric tests that drive the article, dating-article and H5 screens against a stub HTTP
 * server, which is started once for the class and shared by both tests. Each test builds an
 * activity from an intent and uses TestEnv.waitFor until the server's answer shows in the views.
 * It then taps views through Screens and checks toasts, the web view's loaded URLs, the intents
 * started, and server state read back through MainApplication.apiService. Because the recording
 * shadow keeps its URL list in a static field, the first test clears it before the one step that
 * counts loads exactly.
 */
package com.velralio.jywh.hot;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.velralio.jinrong.common.http.CommonPreference;
import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.TestEnv;
import com.velralio.jywh.common.AccountUi;
import com.velralio.jywh.common.activity.ArticleActivity;
import com.velralio.jywh.common.activity.FriendsActivity;
import com.velralio.jywh.common.activity.H5Activity;
import com.velralio.jywh.common.activity.JSInterface;
import com.velralio.jywh.common.entity.CommentSystemListInfo;
import com.velralio.jywh.utils.ActivityRouter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The article screen, the dating article and the H5 page. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {
    /**
     * Started before the first test and stopped after the last, so server-side changes such as
     * favourites, new comments and share counts persist from one test to the next within this
     * class.
     */
    private static StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = TestEnv.startServer();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    private static ArticleActivity open(String id) {
        // as the hot feed opens an article row
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleActivity.class);
        intent.putExtra("article_id", id);
        // The query suffix "?v=0" is checked later: the first test asserts that the web view's
        // last loaded URL ends with "/article/101.html?v=0", so the URL built here and that
        // assertion must change together.
        intent.putExtra("article_cdn_url", server.baseUrl() + "web/h5/article/" + id + ".html?v=0");
        return Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
    }

    /**
     * Reads the favourite flag from the server rather than from the screen, so it proves the tap
     * reached the server; blockingFirst blocks until the call emits its first item.
     */
    private static String favorite(String id) throws Exception {
        return MainApplication.apiService.ArticleV2(id).blockingFirst().getBody().getIsFavorite();
    }

    /** The system web view as Robolectric has it, keeping every URL it is told to load. */
    @Implements(WebView.class)
    public static class ShadowRecordingWebView extends ShadowWebView {
        /**
         * Static, and nothing empties it between web views or tests, so it gathers every load
         * under this shadow; a step that must count loads exactly clears it first.
         */
        static final List<String> loaded = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            loaded.add(url);
            // Delegating keeps ShadowWebView's own record of the last loaded URL, which the
            // assertions made through shadowOf(web).getLastLoadedUrl() depend on.
            super.loadUrl(url);
        }
    }

    @Test
    @Config(shadows = ShadowRecordingWebView.class)
    public void articleCollectCommentReplyAndFont() throws Exception {
        // Collecting and commenting need a signed-in user; the token is emptied at the end of the
        // test so the next test starts signed out.
        TestEnv.login(server, "13900000000");
        ArticleActivity article = open("101");
        WebView web = Screens.web(article.findViewById(R.id.web_html));
        TextView comments = article.findViewById(R.id.tv_comment);
        // The counter reads "2" only after the article detail has come back from the server, so
        // this wait makes sure the page and its count are loaded before anything is tapped.
        TestEnv.waitFor(() -> "2".equals(comments.getText().toString()));
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/article/101.html?v=0"));

        // collect, then uncollect
        View collect = article.findViewById(R.id.iv_collect);
        assertFalse(collect.isSelected());
        Screens.tap(article.findViewById(R.id.ll_collect));
        TestEnv.waitFor(collect::isSelected);
        assertEquals("收藏成功", AccountUi.toast());
        assertEquals("1", favorite("101"));
        Thread.sleep(600);
        Screens.tap(article.findViewById(R.id.ll_collect));
        TestEnv.waitFor(() -> !collect.isSelected());
        assertEquals("0", favorite("101"));

        // an empty comment is refused, a comment is posted
        EditText input = article.findViewById(R.id.et_comment_content);
        Screens.tap(article.findViewById(R.id.tv_comment_send));
        assertEquals("评论不能为空", AccountUi.toast());
        input.setText("央行数据值得关注");
        TestEnv.waitFor(() -> true);
        Screens.tap(article.findViewById(R.id.tv_comment_send));
        // The count moves from 2 to 3 once the post succeeds; after posting, the activity tells
        // the page to reload its list through a javascript: URL, which is checked two lines below.
        TestEnv.waitFor(() -> "3".equals(comments.getText().toString()));
        assertEquals("评论成功", AccountUi.toast());
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:details.refreshCommentListAndr"));

        // the page's reply link: the reply goes under comment 10001
        JSInterface js = (JSInterface) shadowOf(web).getJavascriptInterface(JSInterface.JS_INTERFACE_NAME);
        // Calls the bridge method directly with the JSON the page would send; since parentId and
        // rootId are both 10001, the next post is stored in that comment's thread, where
        // commentListDetail finds it.
        js.toCommentReplyAndr("{\"parentId\":\"10001\",\"rootId\":\"10001\"}");
        TestEnv.waitFor(() -> true);
        input.setText("同意楼上");
        Screens.tap(article.findViewById(R.id.tv_comment_send));
        TestEnv.waitFor(() -> "4".equals(comments.getText().toString()));
        java.util.List<CommentSystemListInfo.SubList> thread = MainApplication.apiService.commentListDetail("10001", 1)
                .execute().body().getBody().getDatas();
        assertTrue(thread.stream().anyMatch(c -> "同意楼上".equals(c.getContent())));

        // back from the page's comment list: the page reloads its list, and a draft in the box is not added to it
        js.toCommentListAndr("{\"articleId\":\"101\"}");
        // getNextStartedActivity takes the intent out of the queue; it is handed back to
        // receiveResult so that the result is matched to the request that opened the comment list.
        Intent list = shadowOf(article).getNextStartedActivity();
        input.setText("草稿");
        ShadowRecordingWebView.loaded.clear();
        // Request code 100 and a total of "4" are what the comment-list screen returns; the
        // assertion expects exactly one load, the refresh call with no arguments, so the draft in
        // the box must not be posted.
        shadowOf(article).receiveResult(list, 100, new Intent().putExtra("mCommentTotalCount", "4"));
        TestEnv.waitFor(() -> true);
        assertEquals(Collections.singletonList("javascript:details.refreshCommentListAndr()"), ShadowRecordingWebView.loaded);
        // big font
        Screens.tap(article.findViewById(R.id.ll_size));
        // The first tap sets size 20 and the second sets 0, so the control toggles between two
        // sizes instead of stepping through several.
        assertEquals("javascript:details.changeFontSize('20')", shadowOf(web).getLastLoadedUrl());
        Screens.tap(article.findViewById(R.id.ll_size));
        assertEquals("javascript:details.changeFontSize('0')", shadowOf(web).getLastLoadedUrl());
        // share
        Screens.tap(article.findViewById(R.id.ll_share));
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // the page reports a failure on its bridge thread: the page is hidden, nothing is thrown
        Throwable[] thrown = new Throwable[1];
        // Runs the bridge callback on its own thread, as a web view would; the handler stores any
        // uncaught throwable, and join makes sure the thread has ended before thrown[0] is read.
        Thread bridge = new Thread(js::toFailAndr);
        bridge.setUncaughtExceptionHandler((t, e) -> thrown[0] = e);
        bridge.start();
        bridge.join();
        TestEnv.waitFor(() -> true);
        assertNull(thrown[0]);
        assertEquals(View.GONE, article.findViewById(R.id.web_html).getVisibility());

        // a gone article shows the notice
        ArticleActivity gone = open("999");
        TestEnv.waitFor(() -> gone.findViewById(R.id.rl_no_article_alert).getVisibility() == View.VISIBLE);
        CommonPreference.saveToken(MainApplication.getInstance(), "");
    }

    /**
     * Reads the share count of dating article 107 from the server; an IOException is rethrown as
     * an AssertionError, so callers need no throws clause and a network failure fails the test.
     */
    private static int datingShares() {
        try {
            return MainApplication.apiService.datingarticle("107").execute().body().getBody().getShareCount();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void datingArticleAndH5Page() throws Exception {
        // The router's intent for code "5" supplies the extras FriendsActivity is built with, and
        // article_id 107 is added on top of them.
        Intent intent = ActivityRouter.getintent(RuntimeEnvironment.getApplication(), "5");
        intent.putExtra("article_id", "107");
        FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class, intent).setup().get();
        WebView page = Screens.web(friends.findViewById(R.id.webview));
        TestEnv.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("107"));
        // share: the panel, then WeChat (the stand-in fails) reports the dating page's share
        int shares = datingShares();
        Screens.tap(friends.findViewById(R.id.iv_share));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_wechat));
        // The count is read before the tap, so this wait succeeds only when the server has
        // recorded exactly one more share.
        TestEnv.waitFor(() -> datingShares() == shares + 1);

        Intent h5 = new Intent(RuntimeEnvironment.getApplication(), H5Activity.class);
        // messageUrl is the page the H5 screen loads and h5_titlebar_name is the title it shows;
        // the two asserts at the end check both.
        h5.putExtra("messageUrl", server.baseUrl() + "web/h5/activity/1.html");
        h5.putExtra("h5_titlebar_name", "五月读书活动");
        H5Activity activity = Robolectric.buildActivity(H5Activity.class, h5).setup().get();
        TestEnv.waitFor(() -> true);
        assertEquals(server.baseUrl() + "web/h5/activity/1.html", shadowOf(Screens.web(activity.findViewById(R.id.webview))).getLastLoadedUrl());
        assertEquals("五月读书活动", ((TextView) activity.findViewById(R.id.tv_Logo)).getText().toString());
    }
}
