/*
 * Loads the hot feed to its third page by pulling up twice, then finds the first row of type 6 and
 * checks the tea-room card it renders. The checks cover the card's ViewPager, a tap on the front
 * post and the header's switch to the circle tab. The test reuses HotFeedTest's header and pullUp
 * helpers and Screens.frame. page scans the pager's current children for a tv_content with the
 * given text, retrying until the pager has laid that page out.
 */
package com.velralio.jywh.hot;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velralio.jywh.R;
import com.velralio.jywh.TestEnv;
import com.velralio.jywh.base.FragmentController;
import com.velralio.jywh.circle.activity.CoffeeActivity;
import com.velralio.jywh.common.activity.HomeActivity;
import com.velralio.jywh.hot.adapter.HotPageAdapter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

import static com.velralio.jywh.hot.Screens.frame;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The tea-room carousel on the third page of the hot feed. */
@RunWith(RobolectricTestRunner.class)
public class TeaRoomTest {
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
    public void carouselPagesOpenThePostAndTheHeaderOpensTheCircle() throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        View root = FragmentController.getInstance().getFragment(0).getView();
        RecyclerView list = root.findViewById(R.id.recyclerView);
        HotPageAdapter adapter = (HotPageAdapter) list.getAdapter();
        TestEnv.waitFor(() -> frame() && adapter.getData().size() == 6 && HotFeedTest.header(list) != null);
        // Each pull-up adds six rows, 6 → 12 → 18. Waiting for the exact size lets each page
        // arrive before the next pull-up is sent.
        for (int size : new int[]{12, 18}) {
            list.scrollToPosition(adapter.getItemCount() - 1);
            frame();
            HotFeedTest.pullUp(root.findViewById(R.id.refreshLayout));
            TestEnv.waitFor(() -> frame() && adapter.getData().size() == size);
        }
        int row = 0;
        // Linear scan for the first row of type 6; the assertion pins it at data row 14, on the
        // third page.
        while (adapter.getData().get(row).getType() != 6) {
            row++;
        }
        assertEquals(14, row);
        int at = row + adapter.getHeaderLayoutCount();
        list.scrollToPosition(at);
        frame();
        View card = list.findViewHolderForAdapterPosition(at).itemView;
        ViewPager pager = card.findViewById(R.id.vp_coffee);
        assertEquals(3 * 1000, pager.getAdapter().getCount());

        // the page in front is the newest post; a tap opens it
        View page = page(pager, "听说某地即将推出新的购房补贴，大家怎么看？");
        page.performClick();
        Intent post = shadowOf(home).getNextStartedActivity();
        assertEquals(CoffeeActivity.class.getName(), post.getComponent().getClassName());
        // The post id travels under CoffeeActivity's own EXTRA_ID key, read back as an int.
        assertEquals(601, post.getIntExtra(CoffeeActivity.EXTRA_ID, 0));

        // the header switches to the circle tab
        card.findViewById(R.id.chashuijian_top_view).performClick();
        // Position 2 in FragmentController is the circle tab.
        assertEquals(2, FragmentController.getInstance().getPosition());
        controller.pause().stop().destroy();
    }

    private static View page(ViewGroup pager, String text) throws Exception {
        // A one-element array lets the lambda keep the match across retries; the loop stops at the
        // first child that matches.
        View[] found = new View[1];
        TestEnv.waitFor(() -> {
            for (int i = 0; i < pager.getChildCount() && found[0] == null; i++) {
                TextView content = pager.getChildAt(i).findViewById(R.id.tv_content);
                if (content != null && text.equals(content.getText().toString())) {
                    found[0] = pager.getChildAt(i);
                }
            }
            return frame() && found[0] != null;
        });
        return found[0];
    }
}
