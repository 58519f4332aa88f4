package com.velralio.jywh;

import android.os.Looper;

import com.velralio.jinrong.common.http.CommonPreference;
import com.velralio.jinrong.common.utils.PhoneUtils2;
import com.velralio.jywh.common.entity.LoginInfo;
import com.velralio.jywh.utils.CommonUtils;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One loopback port per test JVM for the server the app talks to: the app's base URL setting
 * (jinba.api.base) is pointed at it before the app starts, and each test class serves that port.
 */
public final class TestEnv {
    private TestEnv() {
    }

    public static synchronized int port() throws IOException {
        String port = System.getProperty("jinba.test.port");
        if (port == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                port = String.valueOf(socket.getLocalPort());
            }
            System.setProperty("jinba.test.port", port);
            System.setProperty("jinba.api.base", "http://localhost:" + port + "/");
        }
        return Integer.parseInt(port);
    }

    /**
     * Resets what outlives a test in this JVM (TestMainApplication calls it as each test's app starts): the tab
     * singleton, ButterKnife's click debouncer, the music player, and the preferences cached from an earlier test's
     * app (its login, its first run).
     */
    public static void resetStatics() throws ReflectiveOperationException {
        if (com.velralio.jywh.base.FragmentController.getInstance() != null) {
            com.velralio.jywh.base.FragmentController.getInstance().onDestroy();
        }
        set(butterknife.internal.DebouncingOnClickListener.class.getName(), "enabled", true);
        set("com.velralio.jinrong.common.http.CommonPreference", "mMainSharedPreference", null);
        set("com.velralio.jywh.utils.AppPrefs", "prefs", null);
        set("com.velralio.jywh.glide.PreferenceHelper", "instance", null);
        set("com.lzx.starrysky.manager.MusicManager", "instance", null);
    }

    private static void set(String type, String staticField, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field field = Class.forName(type).getDeclaredField(staticField);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The stand-in server on this JVM's port; a test class starts it before and stops it after its tests. */
    public static StubServer startServer() throws IOException {
        return StubServer.start(port());
    }

    /** Logs the phone in on the server the way LoginActivity does, and saves the token as it does. */
    public static String login(StubServer server, String phone) throws IOException {
        MainApplication.apiService.send_verify_code(CommonUtils.encrypt(phone)).execute();
        LoginInfo info = MainApplication.apiService.login(CommonUtils.encrypt(phone),
                CommonUtils.encrypt(server.lastCode(phone)), "0", PhoneUtils2.getSpIMEI()).execute().body();
        CommonPreference.saveToken(MainApplication.getInstance(), info.getBody().getToken());
        return info.getBody().getToken();
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
