/*
 * Robolectric tests of audio playback against a stub server: the audio detail screen, the play bar
 * on the home feed, and the list of a topic's episodes. Playback goes through the MusicManager
 * singleton, whose state lasts across tests, so the play-bar test pauses it before starting.
 * playable registers each song with ShadowMediaPlayer and grants the storage permission, so it
 * must run before a play button is tapped. detail reads an episode back from the server, so the
 * tests check counts and favourites there as well as on screen. Sign-in state is kept through
 * CommonPreference's token, which is emptied before and after the detail test.
 */
package com.velralio.jywh.hot;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lzx.starrysky.manager.MusicManager;
import com.velralio.jinrong.common.http.CommonPreference;
import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.TestEnv;
import com.velralio.jywh.common.AccountUi;
import com.velralio.jywh.base.FragmentController;
import com.velralio.jywh.common.activity.HomeActivity;
import com.velralio.jywh.common.activity.LoginActivity;
import com.velralio.jywh.hot.activity.AllAudioActivity;
import com.velralio.jywh.hot.activity.AudioActivity;
import com.velralio.jywh.hot.entity.AudioDetailInfo;
import com.velralio.jywh.playbar.AudioControlBarFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The audio screen, the bottom play bar and a topic's episodes. */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    private static StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = TestEnv.startServer();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /** The songs can 'play' under Robolectric; the app needs the storage permission to play. */
    private static void playable() {
        for (String id : new String[]{"201", "202", "203"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl().replace("localhost", "127.0.0.1")
                    + "files/media/au" + id + ".mp3"), new ShadowMediaPlayer.MediaInfo(192000, 0));
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static AudioDetailInfo.BodyBean detail(int id) {
        try {
            // A synchronous Retrofit call; an IOException is rethrown as an AssertionError, so it
            // can be used inside waits and asserts without a throws clause.
            return MainApplication.apiService.audioDetail(id + "").execute().body().getBody();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void audioDetailPlayLikeFavourite() throws Exception {
        playable();
        // Starts signed out, so the favourite step below first gets the login screen.
        CommonPreference.saveToken(MainApplication.getInstance(), "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioActivity.class);
        intent.putExtra("audio_id", 201);
        AudioActivity audio = Robolectric.buildActivity(AudioActivity.class, intent).setup().get();
        TextView title = audio.findViewById(R.id.top_title);
        TestEnv.waitFor(() -> "早间财经速递 第12期".equals(title.getText().toString()));
        assertEquals("早间财经速递", ((TextView) audio.findViewById(R.id.tv_user_name)).getText().toString());
        RecyclerView recommends = audio.findViewById(R.id.rvComments);
        TestEnv.waitFor(() -> recommends.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, audio.findViewById(R.id.rLRecommended).getVisibility());
        assertEquals(2, ((RecyclerView) audio.findViewById(R.id.rv_adout)).getAdapter().getItemCount());

        // play, seek, pause
        int plays = detail(201).getPlayCount();
        Screens.tap(audio.findViewById(R.id.control));
        TestEnv.waitFor(() -> MusicManager.getInstance().isCurrMusicIsPlaying("201"));
        TestEnv.waitFor(() -> detail(201).getPlayCount() == plays + 1);
        SeekBar seek = audio.findViewById(R.id.play_seek);
        // The seek bar's maximum equals the 192000 ms duration registered in playable only after
        // the player has prepared the song, so this waits for that.
        TestEnv.waitFor(() -> Screens.frame() && seek.getMax() == 192000);
        seek.setProgress(60000);
        // setProgress from code does not seek the player; the seek is made when tracking stops, so
        // the listener's onStopTrackingTouch is called directly.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        // At least rather than equal to 60000 ms, because playback keeps moving past the seek
        // point.
        TestEnv.waitFor(() -> MusicManager.getInstance().getPlayingPosition() >= 60000);
        Screens.tap(audio.findViewById(R.id.control));
        assertFalse(MusicManager.getInstance().isPlaying());

        // like once: the count goes up on screen and on the server, a second tap adds nothing
        TextView likes = audio.findViewById(R.id.tv_dianzan);
        Screens.tap(likes);
        // The count goes from 6 to 7 on screen right away, and the server catches up to 7 shortly
        // after.
        assertEquals("7", likes.getText().toString());
        TestEnv.waitFor(() -> detail(201).getAgreeCount() == 7);
        Screens.tap(likes);
        assertEquals("7", likes.getText().toString());

        // favourite: signed out it asks to log in, signed in it is saved
        Screens.tap(audio.findViewById(R.id.ll_collect));
        // Signed out, collecting starts LoginActivity instead of saving anything.
        assertEquals(LoginActivity.class.getName(), shadowOf(audio).getNextStartedActivity().getComponent().getClassName());
        TestEnv.login(server, "13900000000");
        Thread.sleep(600);
        Screens.tap(audio.findViewById(R.id.ll_collect));
        TestEnv.waitFor(() -> audio.findViewById(R.id.iv_collect).isSelected());
        assertEquals("收藏成功", AccountUi.toast());
        assertEquals("1", detail(201).getIsFavorite());

        // all episodes of the topic, then a recommended episode replaces this screen
        Screens.tap(audio.findViewById(R.id.tv_all_audio));
        // Audio 201 belongs to topic 901, which is passed to the episode list under
        // AllAudioActivity.topicIdKey.
        assertEquals(901, shadowOf(audio).getNextStartedActivity().getIntExtra(AllAudioActivity.topicIdKey, 0));
        // measure(0, 0) gives an unspecified size; together with a 480 by 800 layout it binds the
        // first rows so that position 0 has a view holder.
        recommends.measure(0, 0);
        recommends.layout(0, 0, 480, 800);
        recommends.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(audio).getNextStartedActivity();
        assertEquals(202, next.getIntExtra("audio_id", 0));
        // Opening a recommended episode finishes this screen, so the new one replaces it instead
        // of stacking on top.
        assertTrue(audio.isFinishing());
        CommonPreference.saveToken(MainApplication.getInstance(), "");
    }

    @Test
    public void playBarFromTheFeedAndTopicEpisodes() throws Exception {
        playable();
        // MusicManager is shared across tests, so any song left playing by the previous test is
        // paused first.
        MusicManager.getInstance().pauseMusic();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        RecyclerView list = FragmentController.getInstance().getFragment(0).getView().findViewById(R.id.recyclerView);
        TestEnv.waitFor(() -> {
            // The feed fills asynchronously, so scrolling and the row-3 check are retried together
            // until that row is bound and has a play button.
            list.scrollToPosition(3);
            return Screens.frame() && list.findViewHolderForAdapterPosition(3) != null
                    && list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.control) != null;
        });
        // row 2 (after the header) is audio 201: its play button starts it and shows the bar with its name and artist
        Screens.tap(list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.control));
        TestEnv.waitFor(() -> MusicManager.getInstance().isCurrMusicIsPlaying("201"));
        AudioControlBarFragment bar = home.quickControlFragment;
        TestEnv.waitFor(() -> bar.getView() != null && bar.isVisible());
        assertEquals("早间财经速递", ((TextView) bar.getView().findViewById(R.id.playbar_artist)).getText().toString());
        assertEquals("早间财经速递 第12期", ((TextView) bar.getView().findViewById(R.id.playbar_description)).getText().toString());
        // the bar pauses and plays again
        bar.getView().findViewById(R.id.circleProgressbar).performClick();
        TestEnv.waitFor(() -> Screens.frame() && MusicManager.getInstance().isPaused());
        // The close button shows only while paused, so it must be checked between the two clicks.
        assertEquals(View.VISIBLE, bar.getView().findViewById(R.id.close).getVisibility());
        bar.getView().findViewById(R.id.circleProgressbar).performClick();
        TestEnv.waitFor(() -> Screens.frame() && MusicManager.getInstance().isPlaying());
        // Paused before closing, so the bar is closed while no song is playing.
        MusicManager.getInstance().pauseMusic();
        Screens.tap(bar.getView().findViewById(R.id.close));
        assertFalse(bar.isVisible());
        // Takes the home screen through pause, stop and destroy before the episode list is opened.
        controller.pause().stop().destroy();

        // the topic's episodes, newest first; pulling up at the end finds no more
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllAudioActivity.class);
        intent.putExtra(AllAudioActivity.topicIdKey, 901);
        AllAudioActivity all = Robolectric.buildActivity(AllAudioActivity.class, intent).setup().get();
        RecyclerView episodes = all.findViewById(R.id.rv_audio);
        TestEnv.waitFor(() -> episodes.getAdapter() != null && episodes.getAdapter().getItemCount() == 3);
        assertEquals("早间财经速递", ((TextView) all.findViewById(R.id.tv_title)).getText().toString());
        // The period label shows the total of 3 episodes, the same number the list holds.
        assertEquals("总期数：3", ((TextView) all.findViewById(R.id.tv_period)).getText().toString());
        episodes.measure(0, 0);
        episodes.layout(0, 0, 480, 800);
        // Clicking the third row starts the audio screen for episode 203.
        episodes.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(203, shadowOf(all).getNextStartedActivity().getIntExtra("audio_id", 0));
    }

    @Test
    public void audioTheServerLacksOpensAndSharesNothing() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioActivity.class);
        // The server has no audio 299, so the screen shows the no-article notice.
        intent.putExtra("audio_id", 299);
        AudioActivity audio = Robolectric.buildActivity(AudioActivity.class, intent).setup().get();
        TestEnv.waitFor(() -> audio.findViewById(R.id.rl_no_article_alert).getVisibility() == View.VISIBLE);
        // None of these three taps, on all episodes and the two share buttons, may start an
        // activity when no audio loaded; the null check below covers all three.
        Screens.tap(audio.findViewById(R.id.tv_all_audio));
        Screens.tap(audio.findViewById(R.id.share_circle));
        Screens.tap(audio.findViewById(R.id.share_weibo));
        assertNull(shadowOf(audio).getNextStartedActivity());
    }
}
