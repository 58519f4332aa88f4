/*
 * Tests the message centre and a reply thread against a stub server. Before each test, setUp
 * restarts the server and fills it with two replies from one reader to user 1's comment, then logs
 * in as user 1 and starts HomeActivity. The first test reads the replies list, opens a thread,
 * marks all read and checks both kinds of notice. The second works inside a thread, comparing the
 * adapter's rows with what message_detail returns from the server after each like, reply and
 * delete. The helpers locate fragments by type and rows or comments by content prefix.
 */
package com.velralio.jywh.mine;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.TestEnv;
import com.velralio.jywh.article.comment.popup.CommentMenuPopup;
import com.velralio.jywh.common.activity.ArticleActivity;
import com.velralio.jywh.common.activity.H5Activity;
import com.velralio.jywh.common.activity.HomeActivity;
import com.velralio.jywh.config.AppConfig;
import com.velralio.jywh.mine.activity.MessageActivity;
import com.velralio.jywh.mine.activity.ReplyDetailsActivity;
import com.velralio.jywh.mine.adapter.ReplyDetailsAdapter;
import com.velralio.jywh.mine.entity.MessageInfo;
import com.velralio.jywh.mine.entity.ReplyDetailsnfo;
import com.velralio.jywh.mine.fragment.MessageFragment;
import com.velralio.jywh.mine.fragment.SysMessageFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SegmentTabLayout;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The message centre (replies to me, system notices, read all) and a reply thread. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    private static StubServer server;
    /**
     * A new HomeActivity per test, built in setUp after the login and destroyed in tearDown.
     */
    private ActivityController<HomeActivity> home;

    @BeforeClass
    public static void start() throws Exception {
        server = TestEnv.startServer();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        server.stop();
        // Each test gets a newly started server, so the likes, replies and deletes one test makes
        // are not on the server the other test uses.
        server = TestEnv.startServer();
        // reader 2 answers user 1's comment 10002 twice: two reply messages for user 1
        MeFlow.login(server, "13900000000");
        for (String text : new String[]{"第一条回复", "第二条回复"}) {
            MainApplication.apiService.commentAddAll(null, "101", "ARTICLE", text, "10002", "10001").blockingFirst();
        }
        MeFlow.logout();
        // User 1 logs in before home is built, so the me tab and the message centre open logged
        // in.
        MeFlow.login(server, "13800000000");
        home = MeFlow.home();
    }

    @After
    public void tearDown() {
        home.pause().stop().destroy();
    }

    private MessageActivity openMessages() throws Exception {
        MeFlow.tap(MeFlow.meTab(home.get()).findViewById(R.id.rl_message_info));
        return MeFlow.open(home.get(), MessageActivity.class);
    }

    /**
     * Scans the activity's fragments for the first one of the given type and returns its list; if
     * none is found, it throws an AssertionError naming the type.
     */
    private static <T extends Fragment> RecyclerView list(MessageActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void messageCentreListsRepliesOpensThemAndNoticesAndReadsAll() throws Exception {
        MessageActivity messages = openMessages();
        RecyclerView replies = list(messages, MessageFragment.class);
        View first = MeFlow.row(replies, 0);
        // Two rows, one per reply posted in setUp.
        assertEquals(2, replies.getAdapter().getItemCount());
        assertEquals("读者老周", text(first, R.id.tv_name));
        // The newer reply comes first; splitting at // keeps only the text before that separator
        // in the row's content.
        assertEquals("回复了你：第二条回复", text(first, R.id.tv_comment_content).split("//")[0]);
        View readAll = messages.findViewById(R.id.tv_all_readed);
        // The read-all button shows up only after the list has loaded with unread messages, so the
        // test waits for it.
        TestEnv.waitFor(() -> readAll.getVisibility() == View.VISIBLE);

        // a reply opens its thread by message and root comment
        MeFlow.tap(first);
        Intent thread = MeFlow.next(messages);
        assertEquals(ReplyDetailsActivity.class.getName(), thread.getComponent().getClassName());
        // The thread is keyed by comment 10001, the one the replies in setUp were posted under.
        assertEquals("10001", thread.getStringExtra("commentId"));
        // Opening a reply marks its row read in the adapter.
        assertTrue(((MessageInfo.Message) ((BaseQuickAdapter) replies.getAdapter()).getItem(0)).isReaded());

        // read all: the server marks both read, the list reloads read and the button goes
        MeFlow.tap(readAll);
        TestEnv.waitFor(() -> readAll.getVisibility() == View.GONE);
        // Page 1 of the user's messages, read straight from the server rather than from the list.
        List<MessageInfo.Message> rows = MainApplication.apiService.getUserMessages(1).blockingFirst().getBody().getDatas();
        assertTrue(rows.get(0).isReaded() && rows.get(1).isReaded());
        // The list reloads asynchronously, so the second row's read state is polled.
        TestEnv.waitFor(() -> ((MessageInfo.Message) ((BaseQuickAdapter) replies.getAdapter()).getItem(1)).isReaded());

        // notices: an article notice opens the article, a plain one its page
        ((SegmentTabLayout) messages.findViewById(R.id.lyt_tab)).setCurrentTab(1);
        // Tab index 1 shows SysMessageFragment's list.
        RecyclerView notices = list(messages, SysMessageFragment.class);
        View article = MeFlow.row(notices, 0);
        assertEquals(2, notices.getAdapter().getItemCount());
        assertEquals("新文章推荐", text(article, R.id.tv_title));
        MeFlow.tap(article);
        Intent next = MeFlow.next(messages);
        assertEquals(ArticleActivity.class.getName(), next.getComponent().getClassName());
        // An article notice passes its article id, here 101.
        assertEquals("101", next.getStringExtra("article_id"));
        MeFlow.tap(MeFlow.row(notices, 1));
        next = MeFlow.next(messages);
        assertEquals(H5Activity.class.getName(), next.getComponent().getClassName());
        // A plain notice's URL is AppConfig.MSG_URL followed by its message id and service name as
        // query parameters.
        assertEquals(AppConfig.MSG_URL + "messageId=3002&serviceName=jinba", next.getStringExtra("messageUrl"));
    }

    /**
     * Reads page 1 of the thread under comment 10001 from the server and returns the first row
     * whose content starts with the given text. It returns null when no row does, as after a
     * delete or a refused reply.
     */
    private static ReplyDetailsnfo.BodyBean.DatasBean serverRow(String content) throws Exception {
        for (ReplyDetailsnfo.BodyBean.DatasBean row : MainApplication.apiService.message_detail("0", "10001", 1)
                .execute().body().getBody().getDatas()) {
            if (row.getContent().startsWith(content)) {
                return row;
            }
        }
        return null;
    }

    /**
     * The same prefix search, over the adapter's current rows; -1 means the row is not shown.
     */
    private static int find(ReplyDetailsAdapter adapter, String content) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).getContent().startsWith(content)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void replyThreadLikesRepliesAndDeletes() throws Exception {
        MessageActivity messages = openMessages();
        MeFlow.tap(MeFlow.row(list(messages, MessageFragment.class), 0));
        ReplyDetailsActivity thread = MeFlow.open(messages, ReplyDetailsActivity.class);
        RecyclerView list = thread.findViewById(R.id.recyclerView);
        ReplyDetailsAdapter adapter = (ReplyDetailsAdapter) list.getAdapter();
        // Waits until at least four rows are loaded and laid out: the head at position 0 and the
        // replies below it.
        MeFlow.row(list, 3);
        assertEquals("数据比预期好。", adapter.getData().get(0).getContent());

        // like and unlike another reader's reply
        int other = find(adapter, "第一条回复");
        // Reader 2's first reply starts with no likes.
        View favour = MeFlow.row(list, other).findViewById(R.id.tv_reply_favour);
        assertEquals("0", ((TextView) favour).getText().toString());
        MeFlow.tap(favour);
        // The count changes only after the server answers, so the adapter is polled before the row
        // is read again.
        TestEnv.waitFor(() -> adapter.getData().get(other).getAgreementCount() == 1);
        // The row is looked up again because RecyclerView can rebind or swap the view after its
        // item changes.
        assertEquals("1", ((TextView) MeFlow.row(list, other).findViewById(R.id.tv_reply_favour)).getText().toString());
        assertEquals(1, serverRow("第一条回复").getAgreementCount());
        // A second tap on the same control takes the like back, to 0 both in the adapter and on
        // the server.
        MeFlow.tap(MeFlow.row(list, other).findViewById(R.id.tv_reply_favour));
        TestEnv.waitFor(() -> adapter.getData().get(other).getAgreementCount() == 0);
        assertEquals(0, serverRow("第一条回复").getAgreementCount());

        // an empty reply is refused; a reply to the thread goes in under the head
        EditText input = thread.findViewById(R.id.et_comment_content);
        MeFlow.tap(thread.findViewById(R.id.tv_comment_send));
        // An empty input is answered with this toast.
        assertEquals("评论不能为空", MeFlow.toast());
        // Tapping the reply bar aims the next reply at the thread's head.
        MeFlow.tap(thread.findViewById(R.id.rl_share_comment));
        input.setText("我也这么看");
        MeFlow.tap(thread.findViewById(R.id.tv_comment_send));
        // Four rows become five; the new reply is placed at position 1, just under the head.
        TestEnv.waitFor(() -> adapter.getData().size() == 5);
        assertEquals("我也这么看", adapter.getData().get(1).getContent());
        assertEquals("评论成功", MeFlow.toast());
        assertTrue(serverRow("我也这么看") != null);

        // delete user 1's own earlier reply
        int own = find(adapter, "同意，信贷结构也在改善。");
        // User 1's own reply carries the delete flag, so its delete control is offered.
        assertTrue(adapter.getData().get(own).isDeleteFlag());
        MeFlow.tap(MeFlow.row(list, own).findViewById(R.id.tv_reply_delete));
        CommentMenuPopup menu = (CommentMenuPopup) shadowOf(thread.getApplication()).getLatestPopupWindow();
        // Picks the first item of the comment menu popup that the delete control opened.
        menu.getListView().performItemClick(null, 0, 0);
        // Five rows go back to four once the delete is done.
        TestEnv.waitFor(() -> adapter.getData().size() == 4);
        assertEquals(-1, find(adapter, "同意，信贷结构也在改善。"));
        assertEquals(null, serverRow("同意，信贷结构也在改善。"));
        // Deleting a reply leaves the thread screen open.
        assertFalse(thread.isFinishing());

        // a head that comes without what it is on: the reply is sent without its type and refused, nothing added
        adapter.getData().get(0).setObject(null);
        MeFlow.tap(thread.findViewById(R.id.rl_share_comment));
        input.setText("再补充一句");
        // Clearing the toast record keeps the earlier success toast from passing the check below.
        ShadowToast.reset();
        MeFlow.tap(thread.findViewById(R.id.tv_comment_send));
        // Polls for up to 100 rounds of 50 ms, about 5 seconds plus MeFlow.toast's own waits,
        // until any toast appears.
        for (int i = 0; i < 100 && MeFlow.toast() == null; i++) {
            Thread.sleep(50);
        }
        String told = MeFlow.toast();
        // Any toast other than the success text counts as the refusal.
        assertTrue(told != null && !"评论成功".equals(told));
        // The row count stays at 4, so nothing was added to the list.
        assertEquals(4, adapter.getData().size());
        assertEquals(null, serverRow("再补充一句"));

        // a thread that is gone shows its error, and its reply bar opens nothing
        Intent gone = new Intent(thread, ReplyDetailsActivity.class).putExtra("messageId", "0").putExtra("commentId", "99999");
        // Built directly rather than through a tap, with a comment id that the server has no
        // thread for.
        ReplyDetailsActivity none = Robolectric.buildActivity(ReplyDetailsActivity.class, gone).setup().get();
        TestEnv.waitFor(() -> none.findViewById(R.id.webviewerror).getVisibility() == View.VISIBLE);
        MeFlow.tap(none.findViewById(R.id.rl_share_comment));
        // On the error screen, tapping the reply bar leaves the input panel hidden.
        assertEquals(View.GONE, none.findViewById(R.id.comment_input).getVisibility());
    }
}
