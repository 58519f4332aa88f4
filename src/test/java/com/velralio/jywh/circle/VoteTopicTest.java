/*
 * Opens vote topic 701 from the feed's vote card, then likes a note, votes on the negative side,
 * publishes a note on that side, and has a second vote refused. notes reads the topic's first page
 * of notes from the server so each screen change can also be checked there. shown reads a TextView
 * on the topic screen. The ActivityController is kept so the topic screen can be paused while
 * PublishMessageActivity runs and resumed afterwards, and the new note is looked for only after
 * that resume.
 */
package com.velralio.jywh.circle;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.TestEnv;
import com.velralio.jywh.circle.activity.PublishMessageActivity;
import com.velralio.jywh.circle.activity.TopicDetailActivity;
import com.velralio.jywh.circle.dialog.VoteDialog;
import com.velralio.jywh.circle.entity.NoteInfo;
import com.velralio.jywh.utils.StringSetCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A vote topic opened from the circle feed: voting, its notes and their likes, publishing a note. */
public class VoteTopicTest extends CircleUi {
    private static List<NoteInfo> notes() {
        return MainApplication.apiService.getTopicList(1, 701).blockingFirst().getBody().getDatas();
    }

    private static String shown(TopicDetailActivity topic, int id) {
        return ((TextView) topic.findViewById(id)).getText().toString();
    }

    @Test
    public void voteASideThenLikeAndPublishNotes() throws Exception {
        TestEnv.login(server, "13900000000");   // 读者老周, who wrote note 7001
        // The cache is cleared so no answer stored by an earlier test hides the vote card or its
        // buttons.
        StringSetCache.newInstance().removeAll().syncCache();
        home = home(R.id.tv_circle);
        RecyclerView feed = tab(home, 2).findViewById(R.id.recyclerView);
        // More than four items means the banner, 601, 701 and further rows are present. With the
        // header at position 0, the vote card 701 is row 2.
        TestEnv.waitFor(() -> feed.getAdapter().getItemCount() > 4);
        row(feed, 2).performClick();   // the vote card
        Intent intent = started(home.get(), TopicDetailActivity.class);
        ActivityController<TopicDetailActivity> screen = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup();
        TopicDetailActivity topic = screen.get();
        RecyclerView list = topic.findViewById(R.id.rcy_content);
        // Both the vote counts and the note list must be filled in before anything is asserted.
        TestEnv.waitFor(() -> shown(topic, R.id.tv_positive_num).length() > 0 && list.getAdapter().getItemCount() > 0);
        assertEquals("你会用数字人民币付款吗？", shown(topic, R.id.tv_topic));
        assertEquals("会", shown(topic, R.id.btn_positive));
        assertEquals("不会", shown(topic, R.id.btn_negative));
        // 12 supporters plus 5 opponents make the 17 participants shown on the feed's vote card.
        assertEquals("12人支持", shown(topic, R.id.tv_positive_num));
        assertEquals("5人反对", shown(topic, R.id.tv_negative_num));
        View note = row(list, 0);
        assertEquals("读者老周", text(note, R.id.tv_name));
        assertEquals("正方", text(note, R.id.tv_standpoint));
        assertEquals("已经在用了，很方便。", text(note, R.id.tv_content));

        // like and unlike a note
        clickIn(list, 0, R.id.tv_like);
        // The row updates at once, and the server's agreement count is polled separately.
        assertEquals("2", text(row(list, 0), R.id.tv_like));
        TestEnv.waitFor(() -> notes().get(0).getAgreementCount() == 2);
        clickIn(list, 0, R.id.tv_like);
        assertEquals("1", text(row(list, 0), R.id.tv_like));
        TestEnv.waitFor(() -> notes().get(0).getAgreementCount() == 1);

        // vote 反方: counted, and only that side stays open
        topic.findViewById(R.id.btn_negative).performClick();
        // Voting opens a VoteDialog that confirms which side was chosen.
        Dialog voted = ShadowDialog.getLatestDialog();
        assertTrue(voted instanceof VoteDialog);
        assertEquals("已选择反方观点", ((TextView) voted.findViewById(R.id.tv_content)).getText().toString());
        // The negative count rises from 5 to 6 once the vote is recorded.
        TestEnv.waitFor(() -> shown(topic, R.id.tv_negative_num).equals("6人反对"));
        // After a negative vote the positive button is disabled.
        assertFalse(topic.findViewById(R.id.btn_positive).isEnabled());

        // the dialog's button opens the note screen on the chosen side
        voted.findViewById(R.id.btn_negative).performClick();
        // The dialog's button starts the note screen and passes the chosen side.
        Intent publishIntent = started(topic, PublishMessageActivity.class);
        // The topic screen is paused, as it would be while the note screen covers it.
        screen.pause();
        PublishMessageActivity publish = Robolectric.buildActivity(PublishMessageActivity.class, publishIntent).setup().get();
        // The negative side is preselected and the positive side is disabled.
        assertTrue(((RadioButton) publish.findViewById(R.id.rb_negative)).isChecked());
        assertFalse(publish.findViewById(R.id.rb_positive).isEnabled());
        publish.findViewById(R.id.tv_message_send).performClick();
        assertEquals("请输入内容", toast());   // nothing written yet
        ((TextView) publish.findViewById(R.id.et_message_content)).setText("还是习惯刷卡。");
        publish.findViewById(R.id.tv_message_send).performClick();
        TestEnv.waitFor(publish::isFinishing);

        // back on the topic the new note comes first, on its side
        screen.resume();
        // After resume, the test waits until the list holds more than the one seeded note.
        TestEnv.waitFor(() -> list.getAdapter().getItemCount() > 1);
        // Idling lets layout settle before row 0 is read.
        idle(100);
        assertEquals("还是习惯刷卡。", text(row(list, 0), R.id.tv_content));
        assertEquals("反方", text(row(list, 0), R.id.tv_standpoint));
        // The server now holds two notes for the topic.
        assertEquals(2, notes().size());

        // a second vote is refused
        topic.findViewById(R.id.btn_positive).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        // The second vote shows the already-voted message instead of a confirmation.
        assertEquals("你已经投过票了噢", ((TextView) again.findViewById(R.id.tv_content)).getText().toString());
        again.findViewById(R.id.img_close).performClick();
        // Half a second lets the dialog close. The positive count staying at 12 shows that the
        // refused vote was not counted.
        idle(500);
        assertEquals("12人支持", shown(topic, R.id.tv_positive_num));
    }
}
