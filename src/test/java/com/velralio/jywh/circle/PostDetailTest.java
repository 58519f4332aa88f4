/*
 * Exercises CoffeeActivity, the post detail screen, for another user's post, a commented post, the
 * viewer's own post, and a post id the server does not have. The first test posts from one account
 * with two picture urls and then logs in as another, so the feed holds five items: position 1 is
 * someone else's post and position 5 (603) is the viewer's own. open clicks a feed row, builds the
 * activity from the captured intent, and waits for the author name as the sign that loading
 * finished. menu taps the more button, then the dialog entry found by withText. Later steps rely
 * on the feed and server state left by earlier ones.
 */
package com.velralio.jywh.circle;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.TestEnv;
import com.velralio.jywh.circle.activity.CoffeeActivity;
import com.velralio.jywh.circle.activity.ReportActivity;
import com.velralio.jywh.utils.StringSetCache;
import com.velralio.jywh.widgets.ImageViewpagerView.ImageViewPagerShowActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static com.velralio.jywh.circle.CircleFeedTest.ids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A post's detail screen, opened from the circle feed. */
public class PostDetailTest extends CircleUi {
    /** Taps a feed row and opens the screen it asks for, once its post has loaded. */
    private CoffeeActivity open(RecyclerView feed, int position) throws Exception {
        row(feed, position).performClick();
        Intent intent = started(home.get(), CoffeeActivity.class);
        CoffeeActivity coffee = Robolectric.buildActivity(CoffeeActivity.class, intent).setup().get();
        TextView name = coffee.findViewById(R.id.tv_user_name);
        // The author name is filled only once the post's details arrive, so waiting here keeps
        // assertions off an empty layout.
        TestEnv.waitFor(() -> name.getText().length() > 0);
        return coffee;
    }

    /**
     * Searches depth-first and returns the first TextView whose whole text equals the given
     * string, or null when none matches.
     */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The "more" menu, then one of its entries. */
    private static void menu(CoffeeActivity coffee, String entry) {
        coffee.findViewById(R.id.img_more).performClick();
        // The more menu is the latest dialog, and its entries are found by their visible text.
        Dialog sheet = ShadowDialog.getLatestDialog();
        withText(sheet.getWindow().getDecorView(), entry).performClick();
        idle(50);
    }

    @Test
    public void postDetailShowsLikesSharesReportsAndDeletesOwnPost() throws Exception {
        TestEnv.login(server, "13800000000");   // 财经小编 posts two pictures
        // The two urls are joined by ", ", and later the same separator is used to split them when
        // checking the viewer's url list.
        String pictures = server.baseUrl() + "files/img/p601.png, " + server.baseUrl() + "files/img/a101.png";
        MainApplication.apiService.addNewsBroke("current", "看房\n[IMG#1]\n[IMG#2]", pictures).blockingFirst();
        // Switching accounts makes the post just created someone else's post for the rest of the
        // test.
        TestEnv.login(server, "13900000000");   // 读者老周, who wrote 602 and 603
        StringSetCache.newInstance().removeAll().syncCache();
        home = home(R.id.tv_circle);
        RecyclerView feed = tab(home, 2).findViewById(R.id.recyclerView);
        // The five entries are the new post plus 601, 701, 602 and 603.
        TestEnv.waitFor(() -> ids(feed).size() == 5);
        String postId = ids(feed).get(0);

        // someone else's post: body with its pictures, the picture viewer, share, report
        CoffeeActivity other = open(feed, 1);
        // The lookup starts from the content root because the author name lives in the activity
        // layout.
        assertEquals("财经小编", text(other.findViewById(android.R.id.content), R.id.tv_user_name));
        TextView body = other.findViewById(R.id.tv_content);
        assertTrue(body.getText().toString().startsWith("看房"));
        // Each picture tag in the body becomes a ClickableSpan. Clicking the second span (index 1)
        // must open the viewer at imageIndex 1.
        ClickableSpan[] images = ((Spanned) body.getText()).getSpans(0, body.length(), ClickableSpan.class);
        assertEquals(2, images.length);
        images[1].onClick(body);
        Intent viewer = shadowOf(other).getNextStartedActivity();
        assertEquals(ImageViewPagerShowActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("imageIndex", -1));
        // The viewer receives the full url list in its stored order, not only the picture that was
        // tapped.
        assertEquals(Arrays.asList(pictures.split(", ")), viewer.getStringArrayListExtra("imageUrlList"));
        assertEquals("from_disclose", viewer.getStringExtra("image_source"));

        other.findViewById(R.id.img_wechat).performClick();
        // The share button reports to the server. The count is polled up to 1 because the new post
        // has no shares yet.
        TestEnv.waitFor(() -> MainApplication.apiService.getCoffeeInfo(postId).blockingFirst().getBody().getShareCount() == 1);

        menu(other, "举报");
        Intent report = started(other, ReportActivity.class);   // after the login and phone checks
        ReportActivity reportScreen = Robolectric.buildActivity(ReportActivity.class, report).setup().get();
        reportScreen.findViewById(R.id.tv_report_submit).performClick();
        // The toast appears synchronously, since the submit is refused before any request.
        assertEquals("请选择举报原因", toast());   // no reason chosen yet
        RecyclerView reasons = reportScreen.findViewById(R.id.rcy_reason);
        // The first reason in the list is chosen.
        row(reasons, 0).performClick();
        ((TextView) reportScreen.findViewById(R.id.et_report_content)).setText("像是广告");
        reportScreen.findViewById(R.id.tv_report_submit).performClick();
        // A successful report closes the report screen.
        TestEnv.waitFor(reportScreen::isFinishing);
        assertEquals("举报成功", toast());

        // comments under a post
        CoffeeActivity commented = open(feed, 2);
        View comments = commented.findViewById(R.id.lyt_comment);
        // Comments load separately, so the test polls until the seeded comment text appears under
        // lyt_comment.
        TestEnv.waitFor(() -> withText(comments, "还没看到正式文件。") != null);

        // own post: a like counts once, the feed follows, then delete removes it there too
        CoffeeActivity own = open(feed, 5);
        TextView like = own.findViewById(R.id.tv_like);
        // Post 603 starts with one like.
        assertEquals("1", like.getText().toString());
        like.performClick();
        like.performClick();   // a second tap only plays the heart
        // After both taps the count is still 2, so the second tap does not unlike.
        assertEquals("2", like.getText().toString());
        TestEnv.waitFor(() -> MainApplication.apiService.getCoffeeInfo("603").blockingFirst().getBody().getLikeCount() == 2);
        // The feed row shows the like made on the detail screen without a reload.
        assertEquals("2", text(row(feed, 5), R.id.tv_like));
        assertTrue(row(feed, 5).findViewById(R.id.tv_like).isSelected());

        menu(own, "删除");
        TestEnv.waitFor(own::isFinishing);
        assertEquals("删除成功", toast());
        // Deleting removes 603 from the feed at once and leaves the other items in order.
        assertEquals("[" + postId + ", 601, 701, 602]", ids(feed).toString());
        // The server's first page now holds four items.
        assertEquals(4, MainApplication.apiService.getCoffeeList(1, "0").blockingFirst().getBody().getDatas().size());
    }

    @Test
    public void gonePostShowsNoticeAndItsButtonsStaySafe() throws Exception {
        home = home(R.id.tv_circle);
        // 999999 is an id the server has no post for.
        CoffeeActivity.start(home.get(), 999999);   // a post since removed, as a message or the history opens it
        Intent intent = started(home.get(), CoffeeActivity.class);
        CoffeeActivity gone = Robolectric.buildActivity(CoffeeActivity.class, intent).setup().get();
        // The empty layout is shown when the post cannot be loaded.
        TestEnv.waitFor(() -> gone.findViewById(R.id.lyt_empty).getVisibility() == View.VISIBLE);
        assertEquals("内容不存在或已删除", text(gone.findViewById(android.R.id.content), R.id.lyt_empty));
        menu(gone, "分享");   // nothing to share yet: no crash, no share panel
        // The latest dialog is still the menu sheet, which shows that no share panel was opened.
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.velralio.jywh.widgets.dialog.ChooseBottomSheet);
        // nor from the like and the WeChat, moments and Weibo buttons: nothing to like or share
        for (int id : new int[]{R.id.tv_like, R.id.img_wechat, R.id.img_circle, R.id.img_weibo}) {
            gone.findViewById(id).performClick();
            idle(50);   // past ButterKnife's one-click-per-frame guard
        }
        // The like button stays unselected, because there is no post to like.
        assertFalse(gone.findViewById(R.id.tv_like).isSelected());
    }
}
