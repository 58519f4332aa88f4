/*
 * Tests the special-topic detail and list screens and the original and column article lists, each
 * built straight from the intent extras the feed would set, against a StubServer shared by the
 * class. The row helper turns a data position into an adapter position past any header and forces
 * a layout when the holder is not yet bound. It then taps the row and returns the next started
 * intent. special reads a detail's favourite flag through MainApplication.apiService to confirm
 * what the server stored. The favourite step signs in with TestEnv.login and clears the token
 * afterwards.
 */
package com.velralio.jywh.hot;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velralio.jinrong.common.http.CommonPreference;
import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.TestEnv;
import com.velralio.jywh.common.activity.ArticleActivity;
import com.velralio.jywh.hot.activity.BlockChainActivity;
import com.velralio.jywh.hot.activity.OriginalActivity;
import com.velralio.jywh.hot.activity.ProjectDetailActivity;
import com.velralio.jywh.hot.activity.SubjectActivity;
import com.velralio.jywh.hot.activity.VideoActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Special topics (detail and list) and the original and column lists. */
@RunWith(RobolectricTestRunner.class)
public class SpecialAndListsTest {
    private static StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = TestEnv.startServer();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /** Taps the row at this data position (after the adapter's header, if any); returns the next screen. */
    private static Intent row(Activity activity, RecyclerView list, int position) {
        // Wildcard types let this one helper serve every list screen's BaseQuickAdapter.
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        int at = position + adapter.getHeaderLayoutCount();
        list.scrollToPosition(at);
        Screens.frame();
        // If scrolling did not bind the holder, the list is measured 480 wide and at most 4000
        // tall, then laid out at its measured height. This gives it room to bind rows past the
        // screen.
        if (list.findViewHolderForAdapterPosition(at) == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 480, list.getMeasuredHeight());
        }
        Screens.tap(list.findViewHolderForAdapterPosition(at).itemView);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String special(int id) throws Exception {
        // Calls the detail endpoint synchronously and returns its isFavorite field as text, e.g.
        // "1" once the special is favourited.
        return MainApplication.apiService.specialDetail(id + "").execute().body().getBody().getDetail().getIsFavorite();
    }

    @Test
    public void specialDetailAndSpecialList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectDetailActivity.class);
        intent.putExtra("project_id", 501);
        ProjectDetailActivity project = Robolectric.buildActivity(ProjectDetailActivity.class, intent).setup().get();
        RecyclerView items = project.findViewById(R.id.project_rv);
        // The screen is ready once its list holds four rows, the last being the other special.
        TestEnv.waitFor(() -> items.getAdapter().getItemCount() == 4);
        assertEquals("聚焦数字人民币", ((TextView) project.findViewById(R.id.title)).getText().toString());
        // the columns' items (102, 104, 302) then the other special
        Intent article = row(project, items, 0);
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("102", article.getStringExtra("article_id"));
        // Data position 2 is 302, the video; position 1 (104) is not opened.
        Intent video = row(project, items, 2);
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("302", video.getStringExtra("video_id"));
        Intent other = row(project, items, 3);
        assertEquals(ProjectDetailActivity.class.getName(), other.getComponent().getClassName());
        assertEquals(502, other.getIntExtra("project_id", 0));
        // "more specials" under the last row
        Screens.tap(items.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_more_subject));
        // The more-specials link sits inside the last row's view and is reached through holder 3
        // with no header offset.
        assertEquals(SubjectActivity.class.getName(), shadowOf(project).getNextStartedActivity().getComponent().getClassName());

        // favourite, once signed in
        TestEnv.login(server, "13800000000");
        // A fixed pause follows sign-in before the favourite tap; the tap's effect is then awaited
        // through the icon's selected state.
        Thread.sleep(600);
        Screens.tap(project.findViewById(R.id.ll_collect));
        TestEnv.waitFor(() -> project.findViewById(R.id.iv_collect).isSelected());
        // The server side is checked too: special(501) must now report "1".
        assertEquals("1", special(501));
        // Saving an empty token signs out again, so the screens that follow start signed out.
        CommonPreference.saveToken(MainApplication.getInstance(), "");

        // the list of specials opens one
        SubjectActivity subjects = Robolectric.buildActivity(SubjectActivity.class).setup().get();
        RecyclerView list = subjects.findViewById(R.id.recyclerView);
        TestEnv.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(502, row(subjects, list, 1).getIntExtra("project_id", 0));

        // a special that is gone
        intent.putExtra("project_id", 599);
        // The same intent is reused with id 599, and this screen is expected to show its
        // no-article alert.
        ProjectDetailActivity gone = Robolectric.buildActivity(ProjectDetailActivity.class, intent).setup().get();
        TestEnv.waitFor(() -> gone.findViewById(R.id.rl_no_article_alert).getVisibility() == View.VISIBLE);
    }

    @Test
    public void originalAndColumnLists() throws Exception {
        OriginalActivity original = Robolectric.buildActivity(OriginalActivity.class).setup().get();
        RecyclerView list = original.findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        TestEnv.waitFor(() -> adapter.getData().size() == 3);
        // One header sits above the three rows, so row adds one: data position 1 is adapter
        // position 2, article 103.
        assertEquals(1, adapter.getHeaderLayoutCount());
        Intent article = row(original, list, 1);
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("103", article.getStringExtra("article_id"));
        assertTrue(article.getStringExtra("article_cdn_url").endsWith("/article/103.html?v=0"));

        // as the feed opens the column row
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlockChainActivity.class);
        // The extras match the ones the feed's column row sets: an int column_id and a
        // column_title that becomes the toolbar title.
        intent.putExtra("column_id", 2);
        intent.putExtra("column_title", "链上见闻");
        BlockChainActivity column = Robolectric.buildActivity(BlockChainActivity.class, intent).setup().get();
        RecyclerView articles = column.findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> columnAdapter = (BaseQuickAdapter<?, ?>) articles.getAdapter();
        TestEnv.waitFor(() -> columnAdapter.getData().size() == 2);
        assertEquals("链上见闻", ((TextView) column.findViewById(R.id.tv_tool_bar_title)).getText().toString());
        assertEquals("104", row(column, articles, 1).getStringExtra("article_id"));
    }
}
