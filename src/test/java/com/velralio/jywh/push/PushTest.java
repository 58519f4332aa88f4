package com.velralio.jywh.push;

import android.app.Activity;
import android.content.Intent;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.velralio.jywh.MainApplication;
import com.velralio.jywh.TestEnv;
import com.velralio.jywh.circle.activity.CoffeeActivity;
import com.velralio.jywh.common.AccountUi;
import com.velralio.jywh.common.activity.ArticleActivity;
import com.velralio.jywh.common.activity.HomeActivity;
import com.velralio.jywh.hot.activity.AudioActivity;
import com.velralio.jywh.mPush.mipush.MipushTestActivity;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A tapped notification (its "body" extra, or a custom push through the app's click handler) opens the screen the push
 * names; the device token from the push registration reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private static StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = TestEnv.startServer();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /** The notification body as the push service hands it over: JSON whose "body" holds JSON with "custom". */
    private static Intent notification(String custom) throws Exception {
        String body = new JSONObject().put("body", new JSONObject().put("custom", custom).toString()).toString();
        return new Intent(MainApplication.getInstance(), MipushTestActivity.class).putExtra("body", body);
    }

    /** Taps the notification; returns the screen it opened (or null). */
    private static Intent tap(String custom) throws Exception {
        Intent intent = notification(custom);
        MipushTestActivity landing = Robolectric.buildActivity(MipushTestActivity.class, intent).setup().get();
        landing.onMessage(intent);
        assertTrue(landing.isFinishing());
        return shadowOf(MainApplication.getInstance()).getNextStartedActivity();
    }

    @Test
    public void notificationsAndHomePushMsgOpenTheirScreens() throws Exception {
        Intent article = tap("{\"type\":\"art\",\"id\":\"101\"}");
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("101", article.getStringExtra("article_id"));
        assertTrue((article.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        Intent audio = tap("{\"type\":\"2\",\"id\":\"201\"}");
        assertEquals(AudioActivity.class.getName(), audio.getComponent().getClassName());
        assertEquals(201, audio.getIntExtra("audio_id", -1));

        Intent post = tap("{\"type\":\"newsBroke\",\"id\":\"601\"}");
        assertEquals(CoffeeActivity.class.getName(), post.getComponent().getClassName());
        Activity coffee = AccountUi.open(post);
        assertTrue(!coffee.isFinishing());

        // a push the app can't read, or of a kind it doesn't know, opens nothing
        assertNull(tap("not json"));
        assertNull(tap("{\"type\":\"lottery\",\"id\":\"1\"}"));
        assertNull(tap("{\"type\":\"audio\",\"id\":\"abc\"}"));

        // a tapped custom push: the app's click handler starts HomeActivity with its pushMsg, which opens it two
        // seconds later
        MainApplication app = MainApplication.getInstance();
        UMessage push = new UMessage(new JSONObject().put("msg_id", "m1").put("display_type", "custom").put("body",
                new JSONObject().put("after_open", "go_custom").put("custom", "{\"type\":\"art\",\"id\":\"101\"}")));
        push.clickOrDismiss = true;   // clicked, not dismissed
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, push);
        Intent withPush = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), withPush.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, withPush).setup().get();
        AccountUi.idle(1000);
        assertEquals(null, nextOf(home, ArticleActivity.class));
        AccountUi.idle(1100);
        assertEquals("101", nextOf(home, ArticleActivity.class).getStringExtra("article_id"));

        // once the push service registers the device, the app hands its token to the server
        PushAgent.getInstance(app).getRegisterCallback().onSuccess("push-token");
        TestEnv.waitFor(() -> serverKeeps("push-token"));
        assertTrue(serverKeeps("push-token"));
    }

    /** True if the stand-in server keeps the device token for some device (its store's devices map). */
    private static boolean serverKeeps(String token) {
        try {
            Field store = StubServer.class.getDeclaredField("store");
            store.setAccessible(true);
            Field devices = store.getType().getDeclaredField("devices");
            devices.setAccessible(true);
            synchronized (store.get(server)) {
                return ((Map<?, ?>) devices.get(store.get(server))).values().stream()
                        .anyMatch(device -> token.equals(((Map<?, ?>) device).get("deviceToken")));
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The next started screen of the given class, skipping others the home screen starts. */
    private static Intent nextOf(Activity activity, Class<?> type) {
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }
}
