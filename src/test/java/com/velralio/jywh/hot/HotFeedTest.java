/*
 * Drives the hot tab of HomeActivity under Robolectric against a StubServer that is started once
 * for the class, and checks the feed's paging, row navigation, banner and ticker header, search,
 * ad overlay and a special's strip. Each test builds HomeActivity and takes fragment 0's view from
 * FragmentController. It then waits on conditions with TestEnv.waitFor, while Screens.frame
 * advances the main looper 50 ms at a time. The click and header helpers scroll a row into view
 * before reading its view holder, because an unbound position has no holder. click also shifts
 * data positions by the adapter's header count. pullUp and header are package-visible, and
 * TeaRoomTest reuses them.
 */
package com.velralio.jywh.hot;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velralio.jywh.R;
import com.velralio.jywh.TestEnv;
import com.velralio.jywh.base.FragmentController;
import com.velralio.jywh.common.activity.ArticleActivity;
import com.velralio.jywh.common.activity.HomeActivity;
import com.velralio.jywh.hot.activity.AudioActivity;
import com.velralio.jywh.hot.activity.BlockChainActivity;
import com.velralio.jywh.hot.activity.OriginalActivity;
import com.velralio.jywh.hot.activity.ProjectDetailActivity;
import com.velralio.jywh.hot.activity.VideoActivity;
import com.velralio.jywh.hot.adapter.HotPageAdapter;
import com.velralio.jywh.hot.atlas.CustomActivity;
import com.velralio.jywh.hot.entity.Manuscript;
import com.velralio.jywh.hot.view.SlideShowView;
import com.velralio.jywh.hot.view.verticalView.VerticalSlideShowView;
import com.velralio.jywh.search.activity.SearchActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static com.velralio.jywh.hot.Screens.frame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hot tab of HomeActivity against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HotFeedTest {
    /**
     * One server serves the whole class: start creates it before any test and stop shuts it after
     * all of them.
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

    @Test
    public void feedPagesAndRowsOpenTheirScreens() throws Exception {
        // setup() moves the activity through create, start, resume and visible, so the hot
        // fragment's view can be looked up right away.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // Fragment 0 is the hot tab; its view holds the list, refresh layout, search icon and ad
        // overlay used below.
        View root = FragmentController.getInstance().getFragment(0).getView();
        RecyclerView list = root.findViewById(R.id.recyclerView);
        HotPageAdapter adapter = (HotPageAdapter) list.getAdapter();
        // first page, newest first, under the banner and the news-flash ticker
        TestEnv.waitFor(() -> frame() && adapter.getData().size() == 6 && header(list) != null && header(list).getChildCount() == 2);
        // In the wait above, frame() comes first so each retry advances the looper before the
        // adapter and header are read. Id 0 in second place is the originals row, which a later
        // click shows opening OriginalActivity.
        assertEquals("[101, 0, 201, 501, 401, 102]", ids(adapter.getData()));
        assertTrue(header(list).getChildAt(0) instanceof SlideShowView);
        assertTrue(header(list).getChildAt(1) instanceof VerticalSlideShowView);

        // scrolling to the end loads the next page after the last pubTime
        list.scrollToPosition(adapter.getItemCount() - 1);
        // One frame lets the scroll lay out the last row before the gesture is sent.
        frame();
        pullUp(root.findViewById(R.id.refreshLayout));
        // The wait only asks for more than six rows; the next assertion then pins the second page
        // to six more, twelve in all.
        TestEnv.waitFor(() -> adapter.getData().size() > 6);
        assertEquals("[101, 0, 201, 501, 401, 102, 301, 103, 202, 502, 104, 1]", ids(adapter.getData()));

        // rows open their screens with the extras those screens read
        Intent article = click(home, list, 0);
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("101", article.getStringExtra("article_id"));
        assertTrue(article.getStringExtra("article_cdn_url").endsWith("/article/101.html?v=0"));
        // the originals row: its strip shows the original articles, a tap opens the originals screen
        list.scrollToPosition(1 + adapter.getHeaderLayoutCount());
        frame();
        // Holders are looked up by adapter position, so data row 1 is offset by the header count;
        // with one header it is holder 2.
        RecyclerView originals = list.findViewHolderForAdapterPosition(1 + adapter.getHeaderLayoutCount()).itemView
                .findViewById(R.id.rcv_original);
        // The nested strip keeps its own Manuscript list, read through its adapter's data rather
        // than the feed's.
        assertEquals("[101, 103, 105]", ids(((BaseQuickAdapter<Manuscript, ?>) originals.getAdapter()).getData()));
        assertEquals(OriginalActivity.class.getName(), click(home, list, 1).getComponent().getClassName());
        Intent audio = click(home, list, 2);
        assertEquals(AudioActivity.class.getName(), audio.getComponent().getClassName());
        // Extras differ in type by screen: article and video ids are strings, while audio, special
        // and column ids are ints. A wrong key or type makes getIntExtra return its default 0,
        // which fails the assertion.
        assertEquals(201, audio.getIntExtra("audio_id", 0));
        Intent special = click(home, list, 3);
        assertEquals(ProjectDetailActivity.class.getName(), special.getComponent().getClassName());
        assertEquals(501, special.getIntExtra("project_id", 0));
        // Position 6 is the first row of the second page (id 301) and 11 its last (id 1), a column
        // row.
        Intent video = click(home, list, 6);
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("301", video.getStringExtra("video_id"));
        assertTrue(video.getStringExtra("video_url").endsWith("/media/v301.mp4"));
        Intent column = click(home, list, 11);
        assertEquals(BlockChainActivity.class.getName(), column.getComponent().getClassName());
        assertEquals(1, column.getIntExtra("column_id", 0));
        assertEquals("宏观观察", column.getStringExtra("column_title"));
        // the atlas row asks the server for the atlas first
        click(home, list, 4);
        // The atlas tap starts no screen at once, so the test waits for one to be queued. It peeks
        // so that the intent stays for getNextStartedActivity on the next line.
        TestEnv.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(CustomActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // search icon
        root.findViewById(R.id.toolbar_search_image).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // ad overlay: a tap opens its article, close hides it
        View ad = root.findViewById(R.id.advertising);
        // The overlay may not be visible yet when the feed loads, so the test waits for VISIBLE
        // before tapping it.
        TestEnv.waitFor(() -> ad.getVisibility() == View.VISIBLE);
        ad.performClick();
        Intent adArticle = shadowOf(home).getNextStartedActivity();
        // The ad's article (103) differs from the first row's (101), so this checks that the ad
        // carries its own target.
        assertEquals("103", adArticle.getStringExtra("article_id"));
        root.findViewById(R.id.advertisingClose).performClick();
        assertEquals(View.GONE, ad.getVisibility());
        // Tearing down the controller releases this HomeActivity before another test builds a new
        // one.
        controller.pause().stop().destroy();
    }

    @Test
    public void bannerTickerAndStripItemsOpenTheirScreens() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        View root = FragmentController.getInstance().getFragment(0).getView();
        RecyclerView list = root.findViewById(R.id.recyclerView);
        HotPageAdapter adapter = (HotPageAdapter) list.getAdapter();
        TestEnv.waitFor(() -> frame() && adapter.getData().size() == 6 && header(list) != null && header(list).getChildCount() == 2);

        // every banner slide opens its target with the id under the key that screen reads
        List<View> slides = new ArrayList<>();
        // Slides only exist once the banner has been laid out, so each retry forces a 480×800
        // measure and layout and then collects the slide views by id. The list is cleared first so
        // that views from an earlier pass are not counted twice.
        TestEnv.waitFor(() -> {
            slides.clear();
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            find(header(list).getChildAt(0), R.id.iv_slide, slides);
            return frame() && slides.size() > 0;
        });
        // Slides are checked by the screen each one opens rather than by order: articles must
        // carry string id 101, audio int 201, and anything else must be special 501.
        for (View slide : slides) {
            slide.performClick();
            Intent target = shadowOf(home).getNextStartedActivity();
            String screen = target.getComponent().getClassName();
            if (screen.equals(ArticleActivity.class.getName())) {
                assertEquals("101", target.getStringExtra("article_id"));
            } else if (screen.equals(AudioActivity.class.getName())) {
                assertEquals(201, target.getIntExtra("audio_id", 0));
            } else {
                assertEquals(ProjectDetailActivity.class.getName(), screen);
                assertEquals(501, target.getIntExtra("project_id", 0));
            }
        }

        // the news-flash icon switches to the news-flash tab
        Screens.tap(header(list).getChildAt(1).findViewById(R.id.mImage));
        assertEquals(1, FragmentController.getInstance().getPosition());
        // Going through HomeActivity.onClick with the hot label switches back to the hot tab
        // before its list is used again.
        home.onClick(home.findViewById(R.id.tv_hot));
        frame();

        // the video in the special's strip opens the video screen with its id, and that screen loads it
        list.scrollToPosition(4);
        frame();
        // Unlike click, this position is not shifted by the header count; with one header it is
        // data row 3, special 501.
        RecyclerView strip = list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.rcv_subject);
        strip.scrollToPosition(2);
        frame();
        // The strip's item at position 2 is the video; its holder exists only after the strip has
        // scrolled to it and a frame has laid it out.
        strip.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent video = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        // The captured intent starts a fresh VideoActivity. This checks that the extras the strip
        // sets are enough for that screen to load its title.
        VideoActivity screen = Robolectric.buildActivity(VideoActivity.class, video).setup().get();
        TestEnv.waitFor(() -> "探访数字人民币试点商圈".equals(((android.widget.TextView) screen.findViewById(R.id.tv_title)).getText().toString()));
        controller.pause().stop().destroy();
    }

    /**
     * Depth-first search that collects every view with the id, the starting view included, and
     * descends into groups whether or not they match.
     */
    private static void find(View view, int id, List<View> out) {
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    /**
     * Adds the header count to get the adapter position, scrolls there, lets a frame bind the
     * holder, then taps. It idles the main looper so that work posted by the click runs, and
     * returns the next started intent, or null if none was started.
     */
    private static Intent click(Activity home, RecyclerView list, int position) {
        HotPageAdapter adapter = (HotPageAdapter) list.getAdapter();
        int at = position + adapter.getHeaderLayoutCount();
        list.scrollToPosition(at);
        frame();
        list.findViewHolderForAdapterPosition(at).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(home).getNextStartedActivity();
    }

    /** The user's pull-up at the end of the list. */
    static void pullUp(View refresh) {
        // The gesture is a down at y 300, moves to 280 and 100 at 20 ms steps, and an up at y 100
        // after 80 ms. That is a 200-pixel upward drag, which the refresh layout takes as the
        // pull-up that loads more.
        float[] ys = {300, 280, 100};
        long t = android.os.SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE};
        for (int i = 0; i < ys.length; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], 100, ys[i], 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    /**
     * List.toString gives the bracketed, comma-separated form the assertions compare against, e.g.
     * [101, 0, 201].
     */
    private static String ids(List<Manuscript> rows) {
        List<String> ids = new ArrayList<>();
        for (Manuscript m : rows) {
            ids.add(m.getId());
        }
        return ids.toString();
    }

    /**
     * The header row (banner and ticker), scrolled into view: it may be inserted above rows already shown. Until it
     * is, row 0 is the first article, whose layout is a LinearLayout too.
     */
    static ViewGroup header(RecyclerView list) {
        // The header's view is returned only when the adapter reports a header and holder 0's
        // class is exactly LinearLayout; the getClass equality excludes subclasses. Null is
        // returned while holder 0 is unbound.
        list.scrollToPosition(0);
        frame();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        return holder != null && ((HotPageAdapter) list.getAdapter()).getHeaderLayoutCount() > 0
                && holder.itemView.getClass() == LinearLayout.class ? (ViewGroup) holder.itemView : null;
    }
}
