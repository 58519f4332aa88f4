/*
 * Drives the comment screens under Robolectric against one StubServer started for the whole class.
 * The article comment list for article 101 and the comment list and reply thread of post 601 are
 * both covered. Before each test the saved token is blanked, so every test starts logged out and
 * logs in through TestEnv itself. All actions go through AccountUi taps. Each step checks the
 * screen and also asks the server, through the app's own apiService, what it now holds. The first
 * test's steps depend on order: each later count (2, then 3, then 2) follows from the posts and
 * deletes before it.
 */
package com.velralio.jywh.comment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velralio.jinrong.common.http.CommonPreference;
import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.TestEnv;
import com.velralio.jywh.circle.activity.CoffeeActivity;
import com.velralio.jywh.common.AccountUi;
import com.velralio.jywh.common.activity.CommentListActivity;
import com.velralio.jywh.common.activity.LoginActivity;
import com.velralio.jywh.common.entity.CommentListInfo;
import com.velralio.jywh.common.entity.CommentSystemListInfo;
import com.velralio.jywh.hot.comment.activity.BaseCommentListActivity;
import com.velralio.jywh.hot.comment.view.CommentRecyclerView;
import com.velralio.jywh.article.comment.model.CommentParams;
import com.velralio.jywh.utils.AppPrefs;
import com.velralio.jywh.utils.CommonUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An article's comment list (paged, post with draft, like, report/delete) and the comment system under a post. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {
    /**
     * One instance serves both tests and is not restarted between them, so comments one test posts
     * are still on the server when the other runs.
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

    @Before
    public void loggedOut() {
        // Blanking the token is what makes the first comment-bar tap in the article test lead to
        // the login screen instead of the input.
        CommonPreference.saveToken(MainApplication.getInstance(), "");
    }

    /**
     * Opens the list the way the article page does, with article id 101 as a string extra, and
     * returns only after a positive count shows. Each call builds a fresh activity that loads
     * again, which the draft check relies on.
     */
    private static CommentListActivity openArticleComments() throws Exception {
        // as JSInterface opens it from an article page
        Intent intent = new Intent(MainApplication.getInstance(), CommentListActivity.class);
        intent.putExtra("article_id", "101");
        CommentListActivity activity = (CommentListActivity) AccountUi.open(intent);
        TextView count = activity.findViewById(R.id.tv_comment_count);
        // the layout starts at "0条评论"; article 101 has comments, so a count above 0 means the list has loaded
        TestEnv.waitFor(() -> count.getText().toString().matches("[1-9]\\d*条评论"));
        return activity;
    }

    /** The row view of the comment with this id, as the list binds it. */
    private static View row(CommentListActivity activity, String id) {
        // Walks the ListView's adapter rather than its child views, so a comment is found even
        // when its row is off screen.
        ListView list = activity.findViewById(R.id.slv_comment_list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Items that are not comment beans are skipped, so only a bean with a matching id
            // counts.
            if (item instanceof CommentListInfo.BodyBean.DatasBean && id.equals(((CommentListInfo.BodyBean.DatasBean) item).getId())) {
                // getView with no view to reuse binds a brand-new row from the adapter's current
                // data. A row fetched earlier does not follow later changes, which is why the like
                // check calls row again inside its wait.
                return adapter.getView(i, null, list);
            }
        }
        // Fails with the id in the message rather than returning null, so a missing comment is
        // reported by id.
        throw new AssertionError("no comment " + id);
    }

    /**
     * The popup is read by reflection from a private field of CommentListActivity named by
     * popupField. The first test passes "diffStatePopup" for another user's comment and
     * "sameStatePopup" for its own. Only the first menu entry is ever tapped.
     */
    private static void pickFirstMenuItem(Activity activity, String popupField) throws Exception {
        Field field = CommentListActivity.class.getDeclaredField(popupField);
        field.setAccessible(true);
        PopupWindow popup = (PopupWindow) field.get(activity);
        assertTrue(popup.isShowing());
        // Lets the popup's menu list lay out first; AccountUi.row throws if no view holder exists
        // yet at position 0.
        AccountUi.idle(300);
        AccountUi.click(AccountUi.row(popup.getContentView().findViewById(R.id.menu_recycler), 0));
    }

    private static int serverCount() throws Exception {
        // Reads page 1 of article 101 straight from the server and parses totalCount, which
        // arrives as a string. This checks what the server stored, independent of what the screen
        // shows. A non-numeric value fails with NumberFormatException.
        return Integer.parseInt(MainApplication.apiService.comment_article("101", "1").execute().body().getBody().getTotalCount());
    }

    /**
     * Gives a comment's index in the recycler adapter's data list, which holds no headers. The
     * caller adds the header count to turn it into an adapter position.
     */
    private static int indexOf(List<?> comments, String id) {
        for (int i = 0; i < comments.size(); i++) {
            // Every element is cast to CommentSystemListInfo.DatasBean, so a list of other beans
            // fails with ClassCastException rather than a clean miss.
            if (id.equals(((CommentSystemListInfo.DatasBean) comments.get(i)).getId())) {
                return i;
            }
        }
        throw new AssertionError("no comment " + id);
    }

    @Test
    public void articleCommentsPostDraftLikeReportDelete() throws Exception {
        MainApplication app = MainApplication.getInstance();
        // Clears any draft saved for article 101 by an earlier run, so the first visit starts with
        // an empty input and the restored text later can only come from this test.
        AppPrefs.saveUnsendComment(app, "article_tag", "101", "");
        CommentListActivity first = openArticleComments();
        // Article 101 is seeded with two comments. The one post and one delete below move this to
        // 3 and back to 2.
        assertEquals("2条评论", ((TextView) first.findViewById(R.id.tv_comment_count)).getText().toString());
        AccountUi.click(first.findViewById(R.id.rl_share_comment));
        // Logged out, the comment bar starts LoginActivity instead of opening the input.
        assertEquals(LoginActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        TestEnv.login(server, "13900000000");
        // The user id is saved in addition to the login. The later delete step treats the comment
        // this user posts as its own.
        AppPrefs.saveUserId(app, "2");
        AccountUi.click(first.findViewById(R.id.rl_share_comment));
        EditText input = first.findViewById(R.id.et_comment_content);
        assertEquals(View.VISIBLE, input.getVisibility());
        // Sending while the input is empty must only toast and post nothing.
        AccountUi.click(first.findViewById(R.id.tv_comment_send));
        assertEquals("评论不能为空", AccountUi.toast());

        // a half-typed comment is kept when the field loses focus, and comes back on the next visit
        input.setText("数据不错，继续观察");
        // Losing focus is what saves the draft. Finishing the activity means the text seen next
        // time must come from the saved draft on a new screen, not from the same EditText.
        input.clearFocus();
        first.finish();
        CommentListActivity activity = openArticleComments();
        AccountUi.click(activity.findViewById(R.id.rl_share_comment));
        input = activity.findViewById(R.id.et_comment_content);
        assertEquals("数据不错，继续观察", input.getText().toString());
        AccountUi.click(activity.findViewById(R.id.tv_comment_send));
        TestEnv.waitFor(() -> "评论成功".equals(AccountUi.toast()));
        TextView count = activity.findViewById(R.id.tv_comment_count);
        TestEnv.waitFor(() -> "3条评论".equals(count.getText().toString()));
        // The server's total of 3 shows the post was stored, not just drawn.
        assertEquals(3, serverCount());
        // A successful send also empties the saved draft, so a later visit starts blank again.
        assertEquals("", AppPrefs.getUnsendComment(app, "article_tag", "101"));

        // like someone else's comment
        TextView favour = row(activity, "10002").findViewById(R.id.tv_comment_favour);
        // Comment 10002 belongs to another user and has no likes yet, so one tap should select the
        // like view and show 1.
        AccountUi.click(favour);
        // row is called again inside the wait because only a newly bound row reflects the like;
        // the view tapped above is never rebound.
        TestEnv.waitFor(() -> row(activity, "10002").findViewById(R.id.tv_comment_favour).isSelected());
        assertEquals("1", ((TextView) row(activity, "10002").findViewById(R.id.tv_comment_favour)).getText().toString());
        // Reads comment 10002 from the server's first page to confirm the like was stored there
        // too.
        CommentListInfo.BodyBean.DatasBean liked = MainApplication.apiService.comment_article("101", "1").execute().body()
                .getBody().getDatas().stream().filter(c -> "10002".equals(c.getId())).findFirst().get();
        assertEquals("1", liked.getAgreementCount());

        // someone else's comment offers report, one's own offers delete
        AccountUi.click(row(activity, "10002").findViewById(R.id.tv_comment_content));
        // Tapping another user's comment text shows the report menu. Its first entry opens a
        // confirmation dialog, and the dialog's right button sends the report.
        pickFirstMenuItem(activity, "diffStatePopup");
        Dialog confirm = ShadowDialog.getLatestDialog();
        AccountUi.click(confirm.findViewById(R.id.tv_right));
        assertEquals("举报成功，等待管理员审核…", AccountUi.toast());

        // The newly posted comment is expected at adapter position 0, so the list shows newest
        // first. Its id is not known in advance and is read from the list.
        String mine = ((CommentListInfo.BodyBean.DatasBean) ((ListView) activity.findViewById(R.id.slv_comment_list))
                .getAdapter().getItem(0)).getId();
        AccountUi.click(row(activity, mine).findViewById(R.id.tv_comment_content));
        pickFirstMenuItem(activity, "sameStatePopup");
        // Unlike report, delete shows no dialog: picking the entry deletes at once, and both the
        // label and the server drop back to 2.
        TestEnv.waitFor(() -> "删除成功".equals(AccountUi.toast()));
        assertEquals("2条评论", count.getText().toString());
        assertEquals(2, serverCount());
    }

    @Test
    public void postCommentsListReplyThreadLikeAndDelete() throws Exception {
        MainApplication app = MainApplication.getInstance();
        TestEnv.login(server, "13900000000");
        // The phone number is saved in the form CommonUtils.encrypt gives. LoginTest saves an
        // empty number to reach the binding screen instead.
        AppPrefs.savePhoneNum(app, CommonUtils.encrypt("13900000000"));
        // A bare activity stands as the caller for CoffeeActivity.start with post 601. The intent
        // it starts is then built as the real screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CoffeeActivity.start(host, 601);
        Activity coffee = AccountUi.open(shadowOf(host).getNextStartedActivity());
        // The comment list is a custom view inside the post screen, found by type. Its inner
        // RecyclerView holds the rows.
        CommentRecyclerView comments = AccountUi.find(coffee.getWindow().getDecorView(), CommentRecyclerView.class);
        RecyclerView list = comments.findViewById(R.id.recyclerview);
        TestEnv.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Position 0 is the one seeded comment of post 601, which the count of 2 after one post
        // confirms.
        assertEquals("还没看到正式文件。", ((TextView) AccountUi.row(list, 0).findViewById(R.id.tv_comment_content)).getText().toString());

        EditText input = coffee.findViewById(R.id.et_comment_content);
        AccountUi.click(coffee.findViewById(R.id.rl_share_comment));
        AccountUi.click(coffee.findViewById(R.id.tv_comment_send));
        assertEquals("评论不能为空", AccountUi.toast());
        input.setText("等官方消息吧");
        AccountUi.click(coffee.findViewById(R.id.tv_comment_send));
        TestEnv.waitFor(() -> "评论成功".equals(AccountUi.toast()));
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The adapter's data holds comments only, so a size of 2 means the new comment was added.
        // The label and the server's first page agree on 2.
        TestEnv.waitFor(() -> adapter.getData().size() == 2);
        assertEquals("2", ((TextView) coffee.findViewById(R.id.tv_comment)).getText().toString());
        assertEquals(2, MainApplication.apiService.comment_newsbroke("601", "1").execute().body().getBody().getDatas().size());

        // like the other reader's comment in the list
        int other = adapter.getHeaderLayoutCount() + indexOf(adapter.getData(), "10003");
        AccountUi.click(AccountUi.row(list, other).findViewById(R.id.tv_comment_favour));
        // The row is looked up again inside the wait, since the like redraws it and the count is
        // read from its rebound view.
        TestEnv.waitFor(() -> "1".equals(((TextView) AccountUi.row(list, other).findViewById(R.id.tv_comment_favour)).getText().toString()));
        assertTrue(AccountUi.row(list, other).findViewById(R.id.tv_comment_favour).isSelected());

        // the reply thread of comment 10003, as the list's "all replies" opens it
        CommentParams params = new CommentParams(CommentParams.CHANGSHUIJIAN_TYPE, "NEWS_BROKE", "601");
        // These are the parameters the reply screen reads from its "info" extra: the type,
        // "NEWS_BROKE" and post id 601, with comment 10003 set as the thread's parent.
        params.setId("10003");
        Intent thread = new Intent(coffee, BaseCommentListActivity.class).putExtra("info", params);
        BaseCommentListActivity replies = (BaseCommentListActivity) AccountUi.open(thread);
        RecyclerView rows = replies.findViewById(R.id.recyclerview);
        // The thread already has one seeded reply before the new one is sent.
        TestEnv.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        AccountUi.click(replies.findViewById(R.id.rl_share_comment));
        AccountUi.click(replies.findViewById(R.id.tv_comment_send));
        assertEquals("评论不能为空", AccountUi.toast());
        ((EditText) replies.findViewById(R.id.et_comment_content)).setText("我也在等");
        AccountUi.click(replies.findViewById(R.id.tv_comment_send));
        TestEnv.waitFor(() -> "评论成功".equals(AccountUi.toast()));
        // Page 1 of the thread on the server and the adapter's data both hold 2: the seeded reply
        // plus the new one.
        List<?> thread1 = MainApplication.apiService.commentListDetail("10003", 1).execute().body().getBody().getDatas();
        assertEquals(2, thread1.size());
        assertEquals(2, ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size());

        // delete one's own reply
        View reply = AccountUi.row(rows, 1);
        assertEquals(View.VISIBLE, reply.findViewById(R.id.tv_reply_delete).getVisibility());
        AccountUi.click(reply.findViewById(R.id.tv_reply_delete));
        TestEnv.waitFor(() -> "删除成功".equals(AccountUi.toast()));
        // Back to the single seeded reply on the server.
        assertEquals(1, MainApplication.apiService.commentListDetail("10003", 1).execute().body().getBody().getDatas().size());
    }
}
