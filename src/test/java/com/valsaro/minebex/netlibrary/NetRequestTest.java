/*
 * Exercises NetRequest building and NetRequestExecutor sending against a JDK HttpServer on a free
 * local port, created fresh before each test. The server's handler records the method, the URI,
 * the X-Test header and the body into lastRequest. It replies with a fixed JSON body and the
 * current status, so a test can change the status before sending. Callbacks land in a Recorder.
 * awaitDelivery polls while idling the main looper, because delivery is posted to the main thread.
 * The last test builds the OkHttp Request without sending it.
 */
package com.valsaro.minebex.netlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import okio.Buffer;

/** Request building and sending through the net layer (NetRequest, NetClient, ResponseDispatcher). */
@RunWith(RobolectricTestRunner.class)
public class NetRequestTest {
    private HttpServer server;
    /**
     * Read by the handler on the server's thread at each reply, so a test sets it before executing
     * its request.
     */
    private int status = 200;
    /**
     * Written on the server's thread; tests read it only after the callback has arrived, which
     * follows the handler's reply.
     */
    private String lastRequest;

    /**
     * Both kinds of delivery increment calls, so a wait or check on calls covers success and error
     * alike; body and error keep the last value each received.
     */
    static class Recorder implements NetCallback {
        String body;
        Exception error;
        int calls;

        @Override
        public void deliverResponse(Response response, String body) {
            this.body = body;
            calls++;
        }

        @Override
        public void deliverError(Exception e) {
            this.error = e;
            calls++;
        }
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which url() reads back; a backlog of 0 leaves
        // the queue length to the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            try (InputStream body = exchange.getRequestBody()) {
                body.transferTo(in);
            }
            // Joins four parts with spaces. A missing X-Test header prints as null, and an empty
            // body leaves a trailing space, as the GET test expects.
            lastRequest = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("X-Test") + " " + in.toString(StandardCharsets.UTF_8);
            byte[] reply = "{\"success\":true}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        // Called before each test, after the server has started.
        NetRequestExecutor.init(RuntimeEnvironment.getApplication(), false);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private static void awaitDelivery(Recorder recorder) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about five seconds, stopping at the first delivery. A timeout
        // returns quietly and leaves the assertions to fail.
        for (int i = 0; i < 250 && recorder.calls == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void sendsTheRequestAndDeliversTheBodyOnTheMainThread() throws Exception {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("method", "minebex.app.active.add");
        // The null value is left out of what is sent: the expected body holds only the method
        // pair.
        params.put("skipped", null);
        Recorder recorder = new Recorder();
        NetRequest request = new NetRequest().url(url("/gateway/route")).type(NetRequest.RequestType.POST)
                .addHeader("X-Test", "yes").body(params).addCallback(recorder);

        NetRequestExecutor.execute(request);
        awaitDelivery(recorder);

        assertEquals("{\"success\":true}", recorder.body);
        assertEquals("POST /gateway/route yes method=minebex.app.active.add", lastRequest);
        assertTrue(request.isFinish());
    }

    @Test
    public void aGetCarriesItsParamsInItsQuery() throws Exception {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("biz_id", 8001);
        params.put("q", "a+b&c 中");
        Recorder recorder = new Recorder();
        NetRequestExecutor.execute(new NetRequest().url(url("/gateway/route?method=m")).body(params).addCallback(recorder));
        awaitDelivery(recorder);

        // The params are appended to the existing query with "&", in insertion order, and each
        // value is percent-encoded: "+" as %2B, "&" as %26, a space as %20 and the non-ASCII
        // character as its UTF-8 bytes. With no X-Test header and no body, the recorded line ends
        // in "null ".
        assertEquals("GET /gateway/route?method=m&biz_id=8001&q=a%2Bb%26c%20%E4%B8%AD null ", lastRequest);
    }

    @Test
    public void aFailedStatusIsDeliveredAsAnError() throws Exception {
        status = 500;
        Recorder recorder = new Recorder();
        NetRequestExecutor.execute(new NetRequest().url(url("/x")).addCallback(recorder));
        awaitDelivery(recorder);

        assertNull(recorder.body);
        assertTrue(recorder.error instanceof ErrorTipException);
    }

    @Test
    public void aFinishedRequestGetsNoResult() throws Exception {
        Recorder recorder = new Recorder();
        NetRequest request = new NetRequest().url(url("/x")).addCallback(recorder);
        // A request finished before execute must get no callback. Absence has no signal to wait
        // for, so the test sleeps a fixed 300 ms and drains the looper before checking that calls
        // is still 0.
        request.finish();
        NetRequestExecutor.execute(request);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, recorder.calls);
    }

    @Test
    public void cacheTimeAndMethodShapeTheBuiltRequest() throws Exception {
        // With no type set the method is GET. A cacheTime of 60 becomes a max-age of 60 seconds,
        // and -1 becomes a no-cache directive.
        Request cached = new NetRequest().url(url("/a")).cacheTime(60).build();
        assertEquals("GET", cached.method());
        assertEquals("max-age=60", cached.cacheControl().toString());

        Request fresh = new NetRequest().url(url("/a")).cacheTime(-1).build();
        assertTrue(fresh.cacheControl().noCache());

        // A PUT with no body set still gets a request body; writing it into an Okio Buffer shows
        // its length is 0.
        Request empty = new NetRequest().url(url("/a")).type(NetRequest.RequestType.PUT).build();
        Buffer buffer = new Buffer();
        empty.body().writeTo(buffer);
        assertEquals("PUT", empty.method());
        assertEquals(0, buffer.size());
    }
}
