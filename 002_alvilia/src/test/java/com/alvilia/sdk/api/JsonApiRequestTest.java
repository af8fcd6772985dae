package com.alvilia.sdk.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Handler;
import android.os.Looper;

import com.alvilia.sdk.internal.SdkBootstrap;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** How ApiRequest and JsonApiRequest turn a server answer into onSuccess or onFailure. */
@RunWith(RobolectricTestRunner.class)
public class JsonApiRequestTest {
    private HttpServer server;
    private int status;
    private String body;

    @Before
    public void setUp() throws Exception {
        SdkBootstrap.init(RuntimeEnvironment.getApplication(), false, new Handler(Looper.getMainLooper()));
        // Port 0 lets the system pick a free port, which is read back below as the proxy port;
        // backlog 0 asks for the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler reads the status and body fields on each request, so each answer() call
        // changes the reply without restarting the server; the length sent is the UTF-8 byte
        // count.
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void tearDown() {
        // System properties are shared by the whole JVM, so leaving them set would route later
        // tests' requests to this stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    /** Sends one request answered with the given status and body; returns what reached the callback. */
    private Object[] answer(int status, String body) throws InterruptedException {
        this.status = status;
        this.body = body;
        // The anonymous callbacks fill this one slot: a one-element array means onSuccess, and a
        // two-element array {errorType, errorMsg} means onFailure.
        Object[][] outcome = new Object[1][];
        new JsonApiRequest() {
            @Override
            public String getUrl() {
                return "http://api.example/x";
            }

            @Override
            public void onSuccess(Object response) {
                outcome[0] = new Object[] {response};
            }

            @Override
            public void onFailure(int errorType, String errorMsg) {
                outcome[0] = new Object[] {errorType, errorMsg};
            }
        }.execute();
        // Waits up to 5 s, running main-looper tasks between short sleeps so that a callback
        // posted there can run; with no callback the assertion fails instead of hanging.
        long end = System.currentTimeMillis() + 5000;
        while (outcome[0] == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertNotNull("no callback within 5 s", outcome[0]);
        return outcome[0];
    }

    @Test
    public void successCodeGivesTheJsonObject() throws Exception {
        Object[] outcome = answer(200, "{\"responseCode\":1000,\"data\":\"x\"}");
        assertEquals("x", ((JSONObject) outcome[0]).getString("data"));
    }

    @Test
    public void otherCodeGivesErrorCodeAndMessage() throws Exception {
        assertArrayEquals(new Object[] {42, "bad"},
                answer(200, "{\"responseCode\":1003,\"errorCode\":42,\"errorMsg\":\"bad\"}"));
    }

    @Test
    public void zeroErrorCodeFallsBackToResponseCode() throws Exception {
        // The body has no errorCode, so the reported type is responseCode 1003.
        assertArrayEquals(new Object[] {1003, "bad"}, answer(200, "{\"responseCode\":1003,\"errorMsg\":\"bad\"}"));
    }

    @Test
    public void non2xxStatusGivesMinusTwoAndTheBody() throws Exception {
        // A 500 status beats a body that would otherwise mean success: the result is errorType -2
        // with the raw body text as the message.
        String success = "{\"responseCode\":1000}";
        assertArrayEquals(new Object[] {-2, success}, answer(500, success));
    }
}
