/*
 * Tests OkHttpUtils against a real local server built on the JDK's com.sun.net.httpserver. Each
 * test sends a request through one of the builders and waits for the callback. The server's
 * handler records the method, raw query, Content-Type and body into the test's fields, then
 * answers with a fixed JSON reply and the chosen status. Meanwhile waitFor keeps running
 * Robolectric's paused main looper until a callback sets done. The hold flag and the held latch
 * let a test keep the server from answering until it has cancelled the request.
 */
package com.norretia.info.member.thappy.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;

/** The request each OkHttpUtils builder sends, and how its reply comes back on the main thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OkHttpUtilsTest {
    private HttpServer server;
    private String base;
    /**
     * These are volatile because the server's executor threads write them and the test thread
     * reads them.
     */
    private volatile String method, query, contentType, body;
    /**
     * The handler reads this when it replies, so a test must set it before sending the request.
     */
    private volatile int status = 200;
    /**
     * Counted down once, either by the cancel test or by stopServer, so a held handler waits at
     * most the 5 seconds given to await.
     */
    private final CountDownLatch held = new CountDownLatch(1);
    private volatile boolean hold;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            method = exchange.getRequestMethod();
            query = exchange.getRequestURI().getRawQuery();
            contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            // The request is recorded before any hold or reply, so the fields are already set once
            // a callback has fired.
            body = read(exchange.getRequestBody());
            // A held handler has already set method, which tells the cancel test that the call is
            // in flight but not yet answered.
            if (hold) {
                try {
                    held.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            }
            byte[] reply = "{\"code\":0,\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, reply.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(reply);
            }
        });
        // With a thread pool, a handler blocked on the latch does not stop other exchanges from
        // being served.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // Releases a handler that may still be waiting, so its thread does not stay blocked for up
        // to 5 seconds after the test.
        held.countDown();
        server.stop(0);
    }

    @Test
    public void getSendsParamsInTheQueryAndRepliesOnTheMainThread() {
        Param<String> param = new Param<>();
        param.put("mobile", "13812345678");
        param.put("messageType", "0");
        Result r = new Result();
        OkHttpUtils.get().tag(this).url(base + "/mobile/code").params(param).build().execute(r);
        waitFor(r);
        assertEquals("GET", method);
        // The expected query keeps the order in which the params were put: mobile first, then
        // messageType.
        assertEquals("mobile=13812345678&messageType=0", query);
        assertEquals("{\"code\":0,\"msg\":\"ok\"}", r.response);
        // The callback has to run on the main looper's thread, not on the thread that received the
        // reply.
        assertSame(Looper.getMainLooper().getThread(), r.thread);
    }

    @Test
    public void jsonPostAndJsonPutSendTheJsonBody() {
        Result post = new Result();
        OkHttpUtils.jsonPost().tag(this).url(base + "/mobile/registration/code")
                .build("{\"mobile\":\"13812345678\",\"code\":\"123456\"}").execute(post);
        waitFor(post);
        assertEquals("POST", method);
        assertEquals("{\"mobile\":\"13812345678\",\"code\":\"123456\"}", body);
        // startsWith is used because a charset parameter may follow the media type.
        assertTrue(contentType.startsWith("application/json"));

        Result put = new Result();
        OkHttpUtils.jsonPut().tag(this).url(base + "/mobile/password").build("{\"type\":\"1\"}").execute(put);
        waitFor(put);
        assertEquals("PUT", method);
        assertEquals("{\"type\":\"1\"}", body);
        assertTrue(contentType.startsWith("application/json"));
        assertEquals("{\"code\":0,\"msg\":\"ok\"}", put.response);
    }

    @Test
    public void anHttpErrorGoesToOnError() {
        status = 500;
        Result r = new Result();
        OkHttpUtils.jsonPost().tag(this).url(base + "/x").build("{}").execute(r);
        waitFor(r);
        assertNull(r.response);
        // A 500 reply reaches onError rather than onResponse, with the message "HTTP 500" and the
        // request that was sent.
        assertEquals("HTTP 500", r.error.getMessage());
        assertEquals(base + "/x", r.request.url().toString());
    }

    @Test
    public void cancelTagSilencesTheRequestsOfThatTag() throws Exception {
        hold = true;
        Object screen = new Object();
        Result r = new Result();
        OkHttpUtils.get().tag(screen).url(base + "/mobile/user").build().execute(r);
        long end = System.currentTimeMillis() + 5000;
        // Polls until the handler has recorded the request, so the cancel below hits a call the
        // server is still holding.
        while (method == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        OkHttpUtils.getInstance().cancelTag(screen);
        // After the server is released, the reply gets 300 ms to arrive, and any main-thread task
        // it posted is then run; a cancelled tag must fire neither callback.
        held.countDown();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(r.response);
        assertNull(r.error);
    }

    /**
     * Idles the main looper every 10 ms, because callbacks are posted there and only run when it
     * is idled. After 5 seconds without a callback it fails with "no callback".
     */
    private static void waitFor(Result r) {
        long end = System.currentTimeMillis() + 5000;
        while (!r.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("no callback", r.done);
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // The loop stops when read returns 0 or -1.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Records which callback ran, what it received and on which thread. Each callback sets done
     * last.
     */
    private static class Result extends StringCallback {
        volatile boolean done;
        String response;
        Exception error;
        Request request;
        Thread thread;

        @Override
        public void onError(Request request, Exception e) {
            this.request = request;
            this.error = e;
            this.thread = Thread.currentThread();
            done = true;
        }

        @Override
        public void onResponse(String response) {
            this.response = response;
            this.thread = Thread.currentThread();
            done = true;
        }
    }
}
