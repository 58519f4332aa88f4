package com.velralio.jywh;

import android.os.Looper;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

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
