/*
 * Robolectric tests that drive the app's apiService against a MockWebServer and record what
 * NetWorkRequest reports to its listener. One test checks which responses reach onDataReady and
 * which become onDataError, on both the async and the blocking path. The other checks the Cookie,
 * PlatName and deviceNo headers as a login token and a server-set cookie come and go. All tests
 * share one server, so each call consumes the next enqueued response in order.
 */
package com.velralio.jinrong.common.http;

import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;
import com.velralio.jinrong.common.http.retrofit.NetWorkRequest;
import com.velralio.jinrong.common.http.retrofit.NetworkResponse;
import com.velralio.jinrong.common.utils.PhoneUtils2;
import com.velralio.jywh.MainApplication;
import com.velralio.jywh.TestEnv;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The network layer every job rests on, through MainApplication's own apiService. */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {
    private static MockWebServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new MockWebServer();
        // Started on TestEnv.port() before any test runs; the requests made in this class are sent
        // to that port.
        server.start(TestEnv.port());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    private static List<String> call() throws Exception {
        return call(false);
    }

    /** blocking: through syncNetWork instead of asyncNetWork. */
    private static List<String> call(boolean blocking) throws Exception {
        // The listener adds one line per callback, and waitFor returns once the first line
        // arrives, so callers read get(0).
        final List<String> result = new ArrayList<>();
        NetworkResponse<BaseResponseEntity> listener = new NetworkResponse<BaseResponseEntity>() {
            @Override
            public void onDataReady(BaseResponseEntity response) {
                result.add("ready " + response.getRequestCode());
            }

            @Override
            public void onDataError(int requestCode, int errCode, String errString) {
                result.add("error " + errCode + " " + errString);
            }
        };
        if (blocking) {
            // The blocking path goes through syncNetWork with an extra null argument; the test
            // expects the same result as the async path.
            NetWorkRequest.getInstance().syncNetWork("test", 1, null, MainApplication.apiService.send_verify_code("13800000000"), listener);
        } else {
            NetWorkRequest.getInstance().asyncNetWork("test", 1, MainApplication.apiService.send_verify_code("13800000000"), listener);
        }
        TestEnv.waitFor(() -> !result.isEmpty());
        return result;
    }

    @Test
    public void onlyHttp2xxWithRetCode200IsReady() throws Exception {
        // A result counts as ready only with an HTTP 2xx status and a body code of 200.
        server.enqueue(new MockResponse().setBody("{\"retCode\":200,\"message\":\"ok\"}"));
        assertEquals("ready 1", call().get(0));
        // retCode falls back to code when absent
        server.enqueue(new MockResponse().setBody("{\"code\":200}"));
        assertEquals("ready 1", call().get(0));
        server.enqueue(new MockResponse().setBody("{\"retCode\":505,\"message\":\"no data\"}"));
        assertEquals("error 505 no data", call().get(0));
        server.enqueue(new MockResponse().setBody("{\"retCode\":505,\"message\":\"no data\"}"));
        assertEquals("error 505 no data", call(true).get(0));
        // A 500 status is an error even though the body says 200, and the reported error code is
        // the HTTP status.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{\"retCode\":200}"));
        assertTrue(call().get(0).startsWith("error 500 "));
        // A JSON null body yields no entity and is reported as an error, whatever its code.
        server.enqueue(new MockResponse().setBody("null"));
        assertTrue(call().get(0).startsWith("error "));
    }

    @Test
    public void sendsTokenDeviceHeadersAndStoredCookies() throws Exception {
        MainApplication app = MainApplication.getInstance();
        CommonPreference.saveToken(app, "tok1");
        server.enqueue(new MockResponse().setBody("{\"retCode\":200}").addHeader("Set-Cookie", "sid=abc; Path=/"));
        call();
        RecordedRequest first = server.takeRequest();
        // Before any cookie is saved, the header holds only the token entry, ending in a
        // semicolon.
        assertEquals("jrbgnv_user_token=tok1;", first.getHeader("Cookie")); // no cookie stored yet: the token alone
        assertEquals("android", first.getHeader("PlatName"));
        assertEquals(PhoneUtils2.getSpIMEI(), first.getHeader("deviceNo"));
        assertTrue(first.getHeader("deviceNo").length() > 0);

        // the cookie SaveCookiesInterceptor stored comes back after the token
        server.enqueue(new MockResponse().setBody("{\"retCode\":200}"));
        call();
        // The cookie from the first response is sent back after the token, with no trailing
        // semicolon.
        assertEquals("jrbgnv_user_token=tok1;sid=abc", server.takeRequest().getHeader("Cookie"));

        // logged out: only the stored cookie
        CommonPreference.saveToken(app, "");
        server.enqueue(new MockResponse().setBody("{\"retCode\":200}"));
        call();
        assertEquals("sid=abc", server.takeRequest().getHeader("Cookie"));
    }
}
