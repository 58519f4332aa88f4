/*
 * Drives the home screen's news-flash tab against the StubServer on this JVM's test port, using
 * CircleUi's helpers. It covers the four category tabs, the first list grouped by date, and row
 * gestures for expanding, copying, explaining, sharing and switching topic. It then tests
 * pull-to-refresh with nothing new, with one new flash, and with the server gone. List fragments
 * are found among the activity's fragments by their "ID" argument, and rows are read back from the
 * adapter data as date headers and flash ids. The failure test restarts the server in finally, so
 * later tests still reach the port.
 */
package com.velralio.jywh.alerts;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SlidingTabLayout;
import com.velralio.jywh.R;
import com.velralio.jywh.TestEnv;
import com.velralio.jywh.alerts.activity.NewsDetailActivity;
import com.velralio.jywh.alerts.entity.NewsInfo;
import com.velralio.jywh.alerts.fragment.NewsListFragment;
import com.velralio.jywh.circle.CircleUi;
import com.velralio.jywh.common.activity.ArticleActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/** The news-flash tab, its category lists and the news-flash detail screen. */
public class NewsFlashTest extends CircleUi {
    /**
     * The pager creates its list fragments itself, so they are searched for among the attached
     * fragments. The test fails if none carries the topic id.
     */
    private NewsListFragment list(int topicId) {
        for (Fragment f : home.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof NewsListFragment && f.getArguments().getInt("ID") == topicId) {
                return (NewsListFragment) f;
            }
        }
        throw new AssertionError("no list for topic " + topicId);
    }

    @Test
    public void newsTabListsFlashesByDateAndOpensTheirScreens() throws Exception {
        home = home(R.id.tv_alerts);
        SlidingTabLayout tabs = home.get().findViewById(R.id.lyt_tab);
        // The tabs come from the server, so the test waits until all four exist.
        TestEnv.waitFor(() -> tabs.getTabCount() == 4);
        assertEquals("全部 宏观 市场 公司", tabs.getTitleView(0).getText() + " " + tabs.getTitleView(1).getText()
                + " " + tabs.getTitleView(2).getText() + " " + tabs.getTitleView(3).getText());

        RecyclerView rv = list(0).getView().findViewById(R.id.recyclerView);
        // 11 rows: 4 date headers plus 7 flashes.
        TestEnv.waitFor(() -> rows(rv).size() == 11);
        // every flash under its day, newest first; the last page is kept too
        assertEquals("[05月20日, 802, 801, 05月19日, 803, 804, 05月18日, 805, 806, 05月17日, 807]", rows(rv).toString());
        assertEquals("05月20日", text(row(rv, 0), R.id.header));
        View first = row(rv, 1);
        assertEquals("09:31", text(first, R.id.tv_time));
        assertEquals("沪指高开，深成指小幅低开。", text(first, R.id.tv_content));
        assertEquals("市场", text(first, R.id.tv_type));
        // 802 has no explain icon, and its INVISIBLE state keeps the space. 801 has one, so the
        // icon is shown.
        assertEquals(View.INVISIBLE, first.findViewById(R.id.ic_jiedu).getVisibility());
        assertEquals(View.VISIBLE, row(rv, 2).findViewById(R.id.ic_jiedu).getVisibility());

        // a tap opens the text to 30 lines and a second one closes it to 3
        clickIn(rv, 1, R.id.tv_content);
        assertEquals(30, ((TextView) row(rv, 1).findViewById(R.id.tv_content)).getMaxLines());
        clickIn(rv, 1, R.id.tv_content);
        assertEquals(3, ((TextView) row(rv, 1).findViewById(R.id.tv_content)).getMaxLines());

        // a long press copies the text with the app's suffix
        row(rv, 1).findViewById(R.id.tv_content).performLongClick();
        // Gives the long-press handling time to copy the text and post the toast.
        idle(50);
        ClipboardManager clipboard = (ClipboardManager) home.get().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("沪指高开，深成指小幅低开。(来自示例快讯App)",
                clipboard.getPrimaryClip().getItemAt(0).coerceToText(home.get()).toString());
        assertEquals(home.get().getString(R.string.copy_done), toast());

        // the explain icon opens the article behind the flash
        clickIn(rv, 2, R.id.ic_jiedu);
        // 801's explain icon opens ArticleActivity with article id 101.
        Intent article = started(home.get(), ArticleActivity.class);
        assertEquals("101", article.getStringExtra("article_id"));

        // share opens the flash's own screen
        clickIn(rv, 1, R.id.ic_share);
        Intent detail = started(home.get(), NewsDetailActivity.class);
        // The intent is only recorded, so the detail screen is built from it here to check what it
        // loads.
        NewsDetailActivity detailScreen = Robolectric.buildActivity(NewsDetailActivity.class, detail).setup().get();
        TextView content = detailScreen.findViewById(R.id.tv_news_content);
        TestEnv.waitFor(() -> content.getText().length() > 0);
        assertEquals("沪指高开，深成指小幅低开。", content.getText().toString());
        assertEquals("两市开盘涨跌不一", ((TextView) detailScreen.findViewById(R.id.tv_news_title)).getText().toString());
        assertEquals("市场", ((TextView) detailScreen.findViewById(R.id.tv_news_topic)).getText().toString());

        // the topic label of 803 (公司) switches to that tab
        ViewPager pager = home.get().findViewById(R.id.vpg_content);
        // Row 4 is flash 803 in the row list above, whose topic is the fourth tab (index 3).
        clickIn(rv, 4, R.id.tv_type);
        assertEquals(3, pager.getCurrentItem());
        // Returns to the first tab so that list(0) is the one that gets pulled.
        pager.setCurrentItem(0, false);
        idle(100);

        // a pull with nothing new only says so
        TextView tip = list(0).getView().findViewById(R.id.tv_top);
        row(rv, 0);
        pull(list(0).getView().findViewById(R.id.refreshLayout), true);
        TestEnv.waitFor(() -> tip.getVisibility() == View.VISIBLE);
        assertEquals("暂无新快讯", tip.getText().toString());
        // The tip hides itself after a delay, so the looper is run for 5000 ms before checking.
        idle(5000);
        assertEquals(View.GONE, tip.getVisibility());

        // a new flash on the server: the pull tells how many and lists it first
        Path data = Files.createTempFile("flash", ".json");
        // Copies the data file with flash 808 put first in its flashes array. Dated on the 20th,
        // it lands under that day's header ahead of 802.
        Files.write(data, new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8)
                .replace("\"flashes\": [", "\"flashes\": [{\"id\": 808, \"title\": \"午间快评\", \"content\": \"午盘指数震荡。\","
                        + " \"pubTime\": \"2024-05-20 11:30:00\", \"topics\": [2], \"important\": 0, \"readCount\": 1},")
                .getBytes(StandardCharsets.UTF_8));
        // Restarts on the same port with the new data, so the app's base URL still reaches it.
        server.stop();
        server = StubServer.start(TestEnv.port(), data.toString());
        pull(list(0).getView().findViewById(R.id.refreshLayout), true);
        // 12 rows: the new flash joins the existing header for the 20th, so no new header is
        // added.
        TestEnv.waitFor(() -> rows(rv).size() == 12);
        assertEquals("为你更新了1条快讯", tip.getText().toString());
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("[05月20日, 808, 802]", rows(rv).subList(0, 3).toString());
        assertEquals("午盘指数震荡。", text(row(rv, 1), R.id.tv_content));
    }

    @Test
    public void aPullThatFailsStopsSpinning() throws Exception {
        home = home(R.id.tv_alerts);
        SlidingTabLayout tabs = home.get().findViewById(R.id.lyt_tab);
        TestEnv.waitFor(() -> tabs.getTabCount() == 4);
        RecyclerView rv = list(0).getView().findViewById(R.id.recyclerView);
        TestEnv.waitFor(() -> rows(rv).size() > 1);   // the other case may have added a flash
        ViewGroup refresh = list(0).getView().findViewById(R.id.refreshLayout);
        // With the server stopped, the refresh request fails.
        server.stop();   // the network is gone
        try {
            row(rv, 0);
            pull(refresh, true);
            // The header slides back through an animation, so the condition runs the looper itself
            // before reading the translation.
            TestEnv.waitFor(() -> {
                idle(50);
                return rv.getTranslationY() == 0;   // the header has slid away again
            });
            assertEquals("刷新失败", ((TextView) refresh.getChildAt(1)).getText().toString());   // the stand-in's header
        } finally {
            // Restarted in finally so later tests in this JVM find a server on the port.
            server = TestEnv.startServer();
        }
    }

    /** The list's rows as the user reads them: date headers and flash ids. */
    @SuppressWarnings("unchecked")
    private static List<String> rows(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        // The adapter data mixes header and flash entries. Header rows contribute their date, and
        // the others their id.
        for (NewsInfo n : ((BaseQuickAdapter<NewsInfo, ?>) rv.getAdapter()).getData()) {
            out.add(n.getItemType() == NewsInfo.TYPE_HEAD ? n.getDate() : n.getId());
        }
        return out;
    }
}
