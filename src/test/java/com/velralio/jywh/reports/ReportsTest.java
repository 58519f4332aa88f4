/*
 * Checks two things: viewing a post or a special topic is written to the server's browse history
 * for this device, and a post's like survives reopening it. history reads that list back through
 * apiService in blocking form, keyed by the device id from PhoneUtils2, and formats each row as
 * type:id. openPost starts CoffeeActivity from a bare host activity. It returns only after the
 * screen has loaded its info field, so later view checks see loaded data.
 */
package com.velralio.jywh.reports;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velralio.jinrong.common.utils.PhoneUtils2;
import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.TestEnv;
import com.velralio.jywh.circle.activity.CoffeeActivity;
import com.velralio.jywh.common.AccountUi;
import com.velralio.jywh.hot.activity.ProjectDetailActivity;
import com.velralio.jywh.mine.entity.HistoryListInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each browse is reported to the server's history; a liked post stays liked when its screen opens again. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
    private static StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = TestEnv.startServer();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /** This device's browse history as the server lists it: "type:id", newest first. */
    private static List<String> history() {
        List<String> out = new ArrayList<>();
        // blockingFirst waits for the first emission, so history can be polled repeatedly inside
        // waitFor conditions.
        for (HistoryListInfo.BodyBean row : MainApplication.apiService.hisitoryList(1, 0, PhoneUtils2.getSpIMEI())
                .blockingFirst().getBody()) {
            out.add(row.getType() + ":" + row.getObjectId());
        }
        return out;
    }

    private static Activity openPost(int id) throws Exception {
        // A plain activity acts as the caller that CoffeeActivity.start launches from; its started
        // intent is then built into the real screen by AccountUi.open.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CoffeeActivity.start(host, id);
        Activity coffee = AccountUi.open(shadowOf(host).getNextStartedActivity());
        // The private info field is read by reflection; the screen counts as ready once that field
        // is non-null.
        Field info = CoffeeActivity.class.getDeclaredField("info");
        info.setAccessible(true);
        TestEnv.waitFor(() -> {
            try {
                return info.get(coffee) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        return coffee;
    }

    @Test
    public void browsesAreReportedAndLikesSurviveReopening() throws Exception {
        TestEnv.login(server, "13900000000");
        // The fresh login starts with an empty history, so the sizes checked below are exact.
        assertTrue(history().isEmpty());
        Activity post = openPost(602);
        TestEnv.waitFor(() -> history().contains("4:602"));

        // as the hot feed opens a special topic
        Intent special = new Intent(MainApplication.getInstance(), ProjectDetailActivity.class).putExtra("project_id", 501);
        AccountUi.open(special);
        TestEnv.waitFor(() -> history().size() == 2);
        // Newest first: the topic opened last sits at index 0, ahead of the post.
        assertEquals("[1:501, 4:602]", history().toString());

        View like = post.findViewById(R.id.tv_like);
        assertFalse(like.isSelected());
        AccountUi.click(like);
        assertTrue(like.isSelected());
        post.finish();
        // The reopened screen is a new activity, so its selected like must come from the loaded
        // data, not from the finished screen's view.
        Activity again = openPost(602);
        assertTrue(again.findViewById(R.id.tv_like).isSelected());
        // reopening moves the post to the top of the history, once
        TestEnv.waitFor(() -> history().get(0).equals("4:602"));
        // Still two entries: the repeat visit moved 4:602 to the front instead of adding a second
        // copy.
        assertEquals(2, history().size());
        // Post 603 starts unliked, so the like belongs to post 602 alone.
        assertFalse(openPost(603).findViewById(R.id.tv_like).isSelected());
    }
}
