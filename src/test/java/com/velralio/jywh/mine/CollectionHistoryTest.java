/*
 * Opens the collection and browsing-history screens from the me tab of a fresh HomeActivity for
 * each test, using the MeFlow helpers. It checks their titles, rows and the screens the rows open.
 * Both entries open CollectionActivity; the entry tapped decides its title and whether it lists
 * favourites (paged, sign-in needed) or history. Favourites and history are seeded through
 * MainApplication.apiService before the screen is opened, so that its first load sees them.
 */
package com.velralio.jywh.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velralio.jinrong.common.utils.PhoneUtils2;
import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.TestEnv;
import com.velralio.jywh.common.activity.ArticleActivity;
import com.velralio.jywh.common.activity.HomeActivity;
import com.velralio.jywh.common.activity.LoginActivity;
import com.velralio.jywh.hot.activity.AudioActivity;
import com.velralio.jywh.hot.activity.ProjectDetailActivity;
import com.velralio.jywh.mine.activity.CollectionActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/** The collection (paged) and the browsing history from the me tab, each row opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class CollectionHistoryTest {
    private static StubServer server;
    /**
     * Built fresh in setUp and torn down in tearDown around each test.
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
        home = MeFlow.home();
    }

    @After
    public void tearDown() {
        home.pause().stop().destroy();
    }

    private CollectionActivity open(int entry) throws Exception {
        MeFlow.tap(MeFlow.meTab(home.get()).findViewById(entry));
        return MeFlow.open(home.get(), CollectionActivity.class);
    }

    private static String title(RecyclerView list, int position) throws Exception {
        return ((TextView) MeFlow.row(list, position).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void collectionPagesOpensItemsAndAsksForLogin() throws Exception {
        // logged out: the login prompt, and its button opens the login screen
        CollectionActivity screen = open(R.id.tv_collect);
        // Signed out, the screen shows its login alert; its button leads to LoginActivity, which
        // MeFlow.open waits for.
        assertEquals("我的收藏", ((TextView) screen.findViewById(R.id.tv_Logo)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_no_login_alert).getVisibility());
        MeFlow.tap(screen.findViewById(R.id.bt_login));
        MeFlow.open(screen, LoginActivity.class);

        // user 1 collects 7 articles, 2 specials, 2 videos and 3 audios (14, newest first)
        MeFlow.login(server, "13800000000");
        // Each pair is a content id and a type: 0 for the seven articles, 2 for videos, 3 for
        // audios and 1 for specials. They are added in this order, so the last one, 502, is
        // newest.
        int[][] favs = {{101, 0}, {102, 0}, {103, 0}, {104, 0}, {105, 0}, {106, 0}, {107, 0},
                {301, 2}, {302, 2}, {201, 3}, {202, 3}, {203, 3}, {501, 1}, {502, 1}};
        for (int[] fav : favs) {
            MainApplication.apiService.allFavoriteAdd(String.valueOf(fav[0]), fav[1]).execute();
        }
        // The screen is opened again after the favourites exist, so its first load includes them.
        screen = open(R.id.tv_collect);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertEquals(View.GONE, screen.findViewById(R.id.rl_no_login_alert).getVisibility());
        assertEquals("读懂宏观数据", title(list, 0));
        // Page 1 holds 10 of the 14 favourites; the remaining 4 arrive with the pull-up.
        TestEnv.waitFor(() -> list.getAdapter().getItemCount() == 10);
        // pulled up at the end: page 2 follows
        MeFlow.pullUp(list);
        TestEnv.waitFor(() -> list.getAdapter().getItemCount() == 14);
        assertEquals("央行公布五月金融数据", title(list, 13));

        // Newest first: row 0 is special 502, and row 2 is audio 203, added two before it.
        MeFlow.tap(MeFlow.row(list, 0));
        Intent next = MeFlow.next(screen);
        assertEquals(ProjectDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(502, next.getIntExtra("project_id", 0));
        MeFlow.tap(MeFlow.row(list, 2));
        next = MeFlow.next(screen);
        assertEquals(AudioActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(203, next.getIntExtra("audio_id", 0));
    }

    @Test
    public void historyListsWhatThisDeviceReadAndOpensIt() throws Exception {
        // History is reported under this device's id, audio 201 first and article 103 second, so
        // newest first puts 103 at the top.
        MainApplication.apiService.reportHistory(0, PhoneUtils2.getSpIMEI(), 201, 3).blockingFirst();
        MainApplication.apiService.reportHistory(0, PhoneUtils2.getSpIMEI(), 103, 0).blockingFirst();
        CollectionActivity screen = open(R.id.tv_history);
        assertEquals("浏览记录", ((TextView) screen.findViewById(R.id.tv_Logo)).getText().toString());
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertEquals("一季度消费数据解读", title(list, 0));
        assertEquals("早间财经速递 第12期", title(list, 1));
        // Only the two reported items appear.
        assertEquals(2, list.getAdapter().getItemCount());
        MeFlow.tap(MeFlow.row(list, 0));
        Intent next = MeFlow.next(screen);
        assertEquals(ArticleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("103", next.getStringExtra("article_id"));
    }
}
