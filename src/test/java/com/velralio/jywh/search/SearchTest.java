/*
 * Runs one logged-out search session from start to finish against the StubServer. Along the way,
 * hot words load, an empty search is ignored, typing shows completions, and a hot word or the
 * enter key runs a paged search. The searches saved on the server are listed on the next visit and
 * then deleted. data reads a list's adapter contents and gives an empty list while a RecyclerView
 * has no adapter yet. The steps depend on their order, since later checks count saved searches and
 * started screens left by earlier steps.
 */
package com.velralio.jywh.search;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velralio.jinrong.common.http.CommonPreference;
import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.TestEnv;
import com.velralio.jywh.common.AccountUi;
import com.velralio.jywh.hot.activity.AudioActivity;
import com.velralio.jywh.hot.activity.VideoActivity;
import com.velralio.jywh.search.activity.SearchActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Hot words, autocomplete, paged results opening their screens, history and its deletion. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private static StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = TestEnv.startServer();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /**
     * AccountUi.open returns the screen built from a plain intent, cast here to SearchActivity.
     */
    private static SearchActivity open() throws Exception {
        // as the hot tab's search icon opens it
        return (SearchActivity) AccountUi.open(new Intent(MainApplication.getInstance(), SearchActivity.class));
    }

    /**
     * listId must name a RecyclerView whose adapter, once set, is a BaseQuickAdapter; any other
     * adapter fails the cast.
     */
    private static List<?> data(SearchActivity activity, int listId) {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(listId)).getAdapter();
        // No adapter yet counts as no data, so callers can poll before the list is set up.
        return adapter == null ? new ArrayList<>() : adapter.getData();
    }

    private static void enter(EditText field) {
        // Only a key-down Enter is sent, so the search has to start on key-down for this to work.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void hotWordsAutocompletePagedResultsAndHistory() throws Exception {
        // An empty stored token makes this session run without a logged-in user.
        CommonPreference.saveToken(MainApplication.getInstance(), "");
        SearchActivity search = open();
        EditText field = search.findViewById(R.id.et_search_content);
        ViewGroup hot = search.findViewById(R.id.flexbox_layout);
        // Waits until the four hot words have been added as child views.
        TestEnv.waitFor(() -> hot.getChildCount() == 4);
        assertEquals("数字人民币", field.getHint().toString());
        assertEquals("国债", ((TextView) hot.getChildAt(0)).getText().toString());
        assertTrue(data(search, R.id.rv_search_history).isEmpty());

        // an empty search finds nothing and is not remembered
        enter(field);
        // An idle and then a no-op wait let any request from the empty search finish before
        // checking that it had no effect.
        AccountUi.idle(300);
        TestEnv.waitFor(() -> true);
        assertTrue(data(search, R.id.rv_search_result).isEmpty());
        // The server's search history stays empty, so the blank search was not recorded.
        assertTrue(MainApplication.apiService.searchHistory().execute().body().getBody().isEmpty());

        // completions while typing; one opens its screen
        field.setText("国债");
        RecyclerView auto = search.findViewById(R.id.rv_autosearch);
        assertEquals(View.VISIBLE, auto.getVisibility());
        // Completions arrive after a request; exactly one matches the typed text.
        TestEnv.waitFor(() -> auto.getAdapter() != null && auto.getAdapter().getItemCount() == 1);
        assertEquals("一分钟看懂国债", ((TextView) AccountUi.row(auto, 0).findViewById(R.id.tv_autosearch)).getText().toString());
        AccountUi.click(AccountUi.row(auto, 0));
        Intent video = shadowOf(search).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        // The completion opens VideoActivity with the video id passed as a string extra.
        assertEquals("301", video.getStringExtra("video_id"));

        // a hot word searches at once; a result opens its screen
        AccountUi.click(hot.getChildAt(3));
        // Tapping hot word 3 fills the field with that word and searches at once, giving three
        // results.
        RecyclerView results = search.findViewById(R.id.rv_search_result);
        TestEnv.waitFor(() -> data(search, R.id.rv_search_result).size() == 3);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(View.GONE, auto.getVisibility());   // the keyboard is shut: no completions over the results
        assertEquals("早间财经", field.getText().toString());
        // The first result row carries a header with the total count.
        assertEquals("共3篇内容", ((TextView) AccountUi.row(results, 0).findViewById(R.id.tv_total_result)).getText().toString());
        AccountUi.click(AccountUi.row(results, 1));
        Intent audio = shadowOf(search).getNextStartedActivity();
        assertEquals(AudioActivity.class.getName(), audio.getComponent().getClassName());
        // String.valueOf accepts the id whether the extra was stored as a string or as an int.
        assertEquals("201", String.valueOf(audio.getExtras().get("audio_id")));

        // the three are all: the list reaches its end (a page still on its way would end the next search's list)
        TestEnv.waitFor(() -> AccountUi.row(results, results.getAdapter().getItemCount() - 1)
                .findViewById(R.id.load_more_load_end_view).getVisibility() == View.VISIBLE);

        // twelve matches: ten, then two more when the list reaches its end
        field.setText("。");
        // This query matches twelve items, and the first page holds ten.
        enter(field);
        TestEnv.waitFor(() -> data(search, R.id.rv_search_result).size() == 10);
        // Fetching the last row brings the list to its end, which loads the remaining two: 10 + 2
        // = 12.
        AccountUi.row(results, results.getAdapter().getItemCount() - 1);
        TestEnv.waitFor(() -> data(search, R.id.rv_search_result).size() == 12);

        // the next visit lists the searches, newest first, until they are deleted
        search.finish();
        SearchActivity again = open();
        // Two saved searches are listed, the hot word and the query; the empty search and the
        // typed completion text were not saved.
        TestEnv.waitFor(() -> data(again, R.id.rv_search_history).size() == 2);
        RecyclerView history = again.findViewById(R.id.rv_search_history);
        assertEquals("。", ((TextView) AccountUi.row(history, 1).findViewById(R.id.tv_search_history_result)).getText().toString());
        // After tapping row 0's clear icon, both the list and the server's search history must end
        // up empty.
        AccountUi.click(AccountUi.row(history, 0).findViewById(R.id.img_search_history_clear));
        TestEnv.waitFor(() -> data(again, R.id.rv_search_history).isEmpty());
        assertTrue(MainApplication.apiService.searchHistory().execute().body().getBody().isEmpty());
        // Deleting must not start any screen.
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
