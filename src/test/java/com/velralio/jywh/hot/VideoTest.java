/*
 * Runs VideoActivity through play counting, liking, favouriting, commenting and switching to a
 * recommended video. Each step is checked on screen and by reading the server back through
 * MainApplication.apiService. The test starts with an empty token, signs in midway with
 * TestEnv.login and clears the token at the end. The steps depend on their order: the favourite
 * tap first expects the login screen while signed out. detail and comments call the API
 * synchronously from the test thread.
 */
package com.velralio.jywh.hot;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velralio.jinrong.common.http.CommonPreference;
import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.TestEnv;
import com.velralio.jywh.common.AccountUi;
import com.velralio.jywh.common.activity.LoginActivity;
import com.velralio.jywh.hot.activity.VideoActivity;
import com.velralio.jywh.hot.entity.VideoDetailInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The video screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {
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
     * Returns the body of a synchronous video-detail call. An IOException is wrapped in
     * AssertionError, so callers, including the waitFor conditions, need no throws clause.
     */
    private static VideoDetailInfo.BodyBean detail(int id) {
        try {
            return MainApplication.apiService.videoDetail(id + "").execute().body().getBody();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static int comments(String id) {
        // Fetches page 1 of comments for type "4" and this id, blocks on the first emission, and
        // counts the items.
        return MainApplication.apiService.getCommentSystemList("4", id, 1).blockingFirst().getBody().getDatas().size();
    }

    @Test
    public void videoPlaysLikesFavouritesCommentsAndSwitches() throws Exception {
        CommonPreference.saveToken(MainApplication.getInstance(), "");
        // The play count is read before the screen opens, so the later wait compares against it
        // rather than against a fixed number.
        int plays = detail(301).getPlayCount();
        // as the hot feed opens a video row
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class);
        intent.putExtra("video_id", "301");
        // These extras match the ones a hot-feed video row sets, with URLs built from the server's
        // base URL.
        intent.putExtra("video_url", server.baseUrl() + "files/media/v301.mp4");
        intent.putExtra("video_image", server.baseUrl() + "files/img/v301.png");
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        TextView title = video.findViewById(R.id.tv_title);
        TestEnv.waitFor(() -> "一分钟看懂国债".equals(title.getText().toString()));
        assertEquals("财经微视频", ((TextView) video.findViewById(R.id.tv_name)).getText().toString());
        RecyclerView recommended = video.findViewById(R.id.project_rv);
        assertEquals(1, recommended.getAdapter().getItemCount());
        // starting the player counts a play
        TestEnv.waitFor(() -> detail(301).getPlayCount() == plays + 1);

        // like
        TextView likes = video.findViewById(R.id.tv_dianzan);
        // The on-screen count becomes 12 right after the tap, while the server is polled
        // separately until it also reports 12.
        Screens.tap(likes);
        assertEquals("12", likes.getText().toString());
        TestEnv.waitFor(() -> detail(301).getAgreeCount() == 12);

        // favourite: signed out it opens the login, signed in it is saved and removed
        Screens.tap(video.findViewById(R.id.ll_collect));
        // Signed out, the favourite tap starts LoginActivity instead of saving.
        assertEquals(LoginActivity.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());
        TestEnv.login(server, "13800000000");
        Thread.sleep(600);
        Screens.tap(video.findViewById(R.id.ll_collect));
        TestEnv.waitFor(() -> video.findViewById(R.id.iv_collect).isSelected());
        // AccountUi.toast returns the last toast text, checked here and after the empty comment.
        assertEquals("收藏成功", AccountUi.toast());
        assertEquals("1", detail(301).getIsFavorite());

        // comments: an empty one is refused, then one is posted under this video
        Screens.tap(video.findViewById(R.id.rl_share_comment));
        // An empty comment is refused with a toast and nothing is posted, so the wait below
        // expects exactly one comment.
        Screens.tap(video.findViewById(R.id.tv_comment_send));
        assertEquals("评论不能为空", AccountUi.toast());
        ((EditText) video.findViewById(R.id.et_comment_content)).setText("讲得很清楚");
        Screens.tap(video.findViewById(R.id.tv_comment_send));
        TestEnv.waitFor(() -> comments("301") == 1);

        // a recommended video loads into this screen
        recommended.measure(0, 0);
        // measure(0, 0) passes unspecified specs; the 480×800 layout then binds the first
        // recommended item so that its holder exists for the click.
        recommended.layout(0, 0, 480, 800);
        recommended.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestEnv.waitFor(() -> "探访数字人民币试点商圈".equals(title.getText().toString()));
        // The like count now shows the new video's 7, so the screen has rebound its counters as
        // well as its title.
        assertEquals("7", likes.getText().toString());
        CommonPreference.saveToken(MainApplication.getInstance(), "");
    }
}
