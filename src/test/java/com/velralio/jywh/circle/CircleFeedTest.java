/*
 * Drives the circle tab's feed from start to finish against the server that CircleUi starts for
 * the class. A logged-in user posts three items, the home screen opens on tab 2, and the test
 * waits for the adapter to hold six entries. It then checks row content, paging, likes, detail and
 * topic launches, hiding a vote card, refresh, and the release button's double-tap guard. The
 * steps run in order inside one test and build on each other, so each position assumes the rows
 * left by the earlier steps. The static ids helper is also reused by PostDetailTest, and likes
 * reads the server directly so that screen changes can be checked against server state.
 */
package com.velralio.jywh.circle;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.TestEnv;
import com.velralio.jywh.circle.activity.BoomActivity;
import com.velralio.jywh.circle.activity.CoffeeActivity;
import com.velralio.jywh.circle.activity.TopicDetailActivity;
import com.velralio.jywh.circle.entity.DiscloseInfo;
import com.velralio.jywh.utils.StringSetCache;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The circle tab's feed of user posts and vote topics. */
public class CircleFeedTest extends CircleUi {
    /**
     * Returns the ids in adapter data order, which leaves out header views. Data index 0 is
     * therefore row position 1, because the banner header takes position 0.
     */
    @SuppressWarnings("unchecked")
    static List<String> ids(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (DiscloseInfo info : ((BaseQuickAdapter<DiscloseInfo, ?>) rv.getAdapter()).getData()) {
            out.add(info.getId());
        }
        return out;
    }

    /**
     * Asks the server synchronously through blockingFirst, without going through the UI, so
     * waitFor can poll until an asynchronous like request has landed.
     */
    private static int likes(String postId) {
        return MainApplication.apiService.getCoffeeInfo(postId).blockingFirst().getBody().getLikeCount();
    }

    @Test
    public void feedShowsPostsAndVotesAndTheirActions() throws Exception {
        TestEnv.login(server, "13800000000");
        // The cache is emptied so that nothing an earlier test stored there can change which rows
        // appear or how they are drawn.
        StringSetCache.newInstance().removeAll().syncCache();
        for (int i = 1; i <= 3; i++) {
            MainApplication.apiService.addNewsBroke("current", "新帖" + i, null).blockingFirst();
        }
        home = home(R.id.tv_circle);
        View feed = tab(home, 2);
        RecyclerView rv = feed.findViewById(R.id.recyclerView);
        // Six entries are the three new posts plus the first page's three seeded items. waitFor
        // polls because the feed loads asynchronously.
        TestEnv.waitFor(() -> ids(rv).size() == 6);
        String first = ids(rv).get(0);
        // subList(3, 6) skips the three new posts, whose ids the server assigns, and leaves the
        // seeded mix of posts 601 and 602 with vote topic 701 between them.
        assertEquals("[601, 701, 602]", ids(rv).subList(3, 6).toString());
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        assertEquals(1, adapter.getHeaderLayoutCount());   // the banner

        // Position 4 is data index 3 (id 601), because the banner header is at position 0.
        View post = row(rv, 4);
        assertEquals("财经小编", text(post, R.id.tv_name));
        assertEquals("听说某地即将推出新的购房补贴，大家怎么看？", text(post, R.id.tv_info));
        assertEquals("北京", text(post, R.id.tv_location));
        assertEquals("1", text(post, R.id.tv_like));
        assertEquals(View.VISIBLE, post.findViewById(R.id.img_one).getVisibility());
        View vote = row(rv, 5);
        assertEquals("你会用数字人民币付款吗？", text(vote, R.id.top_title));
        assertEquals("会", text(vote, R.id.tv_positive));
        assertEquals("一 17人参与了话题 一", text(vote, R.id.tv_participate));
        assertEquals(View.VISIBLE, vote.findViewById(R.id.lyt_attitude).getVisibility());

        // load more: the next page follows the last item's time
        row(rv, adapter.getItemCount() - 1);
        // The scroll to the last row comes first so the list is at its end and the upward pull
        // starts a load-more.
        pull(feed.findViewById(R.id.refreshLayout), false);
        TestEnv.waitFor(() -> ids(rv).size() == 7);
        assertEquals("603", ids(rv).get(6));
        // at the end an empty page ends the load as done, not as failed
        row(rv, adapter.getItemCount() - 1);
        ViewGroup refresh = feed.findViewById(R.id.refreshLayout);
        pull(refresh, false);
        // The footer is the refresh layout's last child. When its text turns to the load-complete
        // message, an empty page was taken as the end of data.
        TestEnv.waitFor(() -> "加载完成".equals(((TextView) refresh.getChildAt(refresh.getChildCount() - 1)).getText().toString()));

        // like, then unlike: on screen and on the server
        clickIn(rv, 4, R.id.tv_like);
        // Post 601 starts with one seeded like, so the count goes 1, then 2, then back to 1. The
        // test polls the server first and then reads the row, so both the request and the local
        // update are checked.
        TestEnv.waitFor(() -> likes("601") == 2);
        assertEquals("2", text(row(rv, 4), R.id.tv_like));
        assertTrue(row(rv, 4).findViewById(R.id.tv_like).isSelected());
        clickIn(rv, 4, R.id.tv_like);
        TestEnv.waitFor(() -> likes("601") == 1);
        assertEquals("1", text(row(rv, 4), R.id.tv_like));

        // a post row opens its detail and counts the read; the vote card opens the topic
        ShadowActivity shadow = shadowOf(home.get());
        // The read count is captured before the click so the increment can be checked as reads +
        // 1; for example, "5" must become "6".
        String reads = text(row(rv, 1), R.id.tv_read_num);
        row(rv, 1).performClick();
        idle(50);
        Intent detail = started(home.get(), CoffeeActivity.class);
        // Row 1 is data index 0, so the "ID" extra must equal the first id, parsed to an int.
        assertEquals(Integer.parseInt(first), detail.getIntExtra("ID", 0));
        assertEquals(String.valueOf(Integer.parseInt(reads) + 1), text(row(rv, 1), R.id.tv_read_num));
        row(rv, 5).performClick();
        idle(50);
        Intent topic = started(home.get(), TopicDetailActivity.class);
        assertEquals(701, topic.getIntExtra("TOPIC_ID", 0));
        // The card body passes VOTE_STATUS -1. The default 0 here means the extra must really be
        // present for this check to pass.
        assertEquals(-1, topic.getIntExtra("VOTE_STATUS", 0));
        clickIn(rv, 5, R.id.tv_negative);
        topic = started(home.get(), TopicDetailActivity.class);
        assertEquals(701, topic.getIntExtra("TOPIC_ID", 0));
        // The negative button passes 1. The default is -1 this time, so a missing extra can't pass
        // as 1.
        assertEquals(1, topic.getIntExtra("VOTE_STATUS", -1));
        assertEquals(View.GONE, row(rv, 5).findViewById(R.id.lyt_attitude).getVisibility());
        // Rebinding the row checks that the answered state doesn't live only on the view instance
        // that was clicked.
        adapter.notifyItemChanged(5);   // redrawn, e.g. after scrolling away and back: still answered
        assertEquals(View.GONE, row(rv, 5).findViewById(R.id.lyt_attitude).getVisibility());

        // not interested: the card goes, and stays gone after a refresh
        clickIn(rv, 5, R.id.no_interest);
        // Hiding 701 takes effect on screen at once, with no waitFor: the ids close up to 601,
        // 602, 603.
        assertEquals("[601, 602, 603]", ids(rv).subList(3, 6).toString());
        // The server is polled until its first page no longer lists 701, so the refresh below
        // tests the stored state.
        TestEnv.waitFor(() -> MainApplication.apiService.getCoffeeList(1, "0").blockingFirst().getBody().getDatas()
                .stream().noneMatch(info -> info.getId().equals("701")));
        // The old list reference is kept because the refresh installs a new list. A change of
        // identity shows that the reload has finished.
        List<?> before = adapter.getData();
        // The list is scrolled to the top so the downward pull starts a refresh and not a
        // load-more.
        row(rv, 0);
        pull(feed.findViewById(R.id.refreshLayout), true);
        TestEnv.waitFor(() -> adapter.getData() != before);
        assertEquals("[601, 602, 603]", ids(rv).subList(3, 6).toString());

        // the release button opens the composer once, however fast it is tapped twice
        Thread.sleep(510);   // clear of any earlier tap, by the guard's real-time clock
        // Two taps with no idle between them fall inside the guard window, so exactly one
        // BoomActivity start is expected.
        feed.findViewById(R.id.iv_release).performClick();
        feed.findViewById(R.id.iv_release).performClick();
        idle(50);
        int composers = 0;
        // Drains every start still queued on the home activity and counts only composer ones,
        // since earlier steps may have left other starts unconsumed.
        for (Intent next; (next = shadow.getNextStartedActivity()) != null; ) {
            composers += String.valueOf(next.getComponent()).contains(BoomActivity.class.getName()) ? 1 : 0;
        }
        assertEquals(1, composers);
    }
}
