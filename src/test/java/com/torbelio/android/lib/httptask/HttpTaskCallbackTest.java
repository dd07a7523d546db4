/*
 * Checks how HttpTaskCallback turns a status/info/data envelope into a call on onTaskResult or
 * onTaskFailed. The first test runs a real HttpTask against a local server and polls the main
 * looper until the Recorder hears back. The other tests call onTaskResponse on a raw body and pass
 * its result to onTaskSuccess directly, with no network. Recorder keeps whatever reaches it so
 * each case can be asserted afterwards, and AuthEvents collects the AuthEvent codes posted on the
 * default EventBus.
 */
package com.torbelio.android.lib.httptask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rentalor.http.ApiBaseUrl;
import com.rentalor.http.params.HttpTaskParams;
import com.rentalor.http.task.HttpTask;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** Layer B: a task's envelope reaches its callback as the bean, a list, or the server's failure. */
@RunWith(RobolectricTestRunner.class)
public class HttpTaskCallbackTest {

    public static class Deal {
        public String id;
        public String title;
    }

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/lastminute/get_detail", exchange -> {
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            String id = query.substring(query.indexOf("id=") + 3);
            // Every request gets status 1 with data echoing the requested id and a fixed title.
            byte[] out = ("{\"status\":1,\"info\":\"\",\"data\":{\"id\":\"" + id + "\",\"title\":\"东京\"}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        ApiBaseUrl.set("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
        ApiBaseUrl.set(null);
    }

    /**
     * Typed with Object so both a single bean and a list can be stored; the class passed in is the
     * bean type the data is parsed into.
     */
    private static class Recorder extends HttpTaskCallback<Object> {
        Object result;
        /**
         * Boxed so that null means no failure was reported, which the polling loop relies on.
         */
        Integer code;
        String msg;

        Recorder(Class<?> clazz) {
            super(clazz);
        }

        @Override
        public void onTaskResult(Object r) {
            result = r;
        }

        @Override
        public void onTaskFailed(int failedCode, String m) {
            code = failedCode;
            msg = m;
        }
    }

    @Test
    public void requestReachesTheServerAndComesBackAsTheBean() throws Exception {
        Recorder recorder = new Recorder(Deal.class);
        HttpTaskParams params = HttpTaskParams.newGet("http://open.app-backend.example/lastminute/get_detail");
        params.addParam("id", "42");
        HttpTask task = new HttpTask(params);
        task.setListener(recorder);
        task.execute();
        // Stops as soon as either callback has run, or after about five seconds.
        for (int i = 0; i < 100 && recorder.result == null && recorder.code == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(recorder.code);
        assertEquals("42", ((Deal) recorder.result).id);
        assertEquals("东京", ((Deal) recorder.result).title);
    }

    /**
     * EventBus subscriber that collects the code of each AuthEvent posted while it is registered.
     */
    public static class AuthEvents {
        final List<Integer> codes = new java.util.ArrayList<>();

        @org.greenrobot.eventbus.Subscribe
        public void onEvent(com.torbelio.android.lib.auth.AuthEvent event) {
            codes.add(event.getCode());
        }
    }

    @Test
    @org.robolectric.annotation.Config(application = com.rentalor.context.ExApplication.class)
    public void refusedTokenSignsOutThroughBroadcastAndEvent() {
        AuthEvents events = new AuthEvents();
        org.greenrobot.eventbus.EventBus.getDefault().register(events);
        try {
            Recorder expired = new Recorder(Deal.class);
            // Status 20004 must reach onTaskFailed, post one AuthEvent and send a broadcast with
            // LOGIN_FAIL_ACTION and the code as "failedCode".
            expired.onTaskSuccess(expired.onTaskResponse("{\"status\":20004,\"info\":\"token过期\",\"data\":\"\"}"));
            assertEquals(Integer.valueOf(20004), expired.code);
            assertEquals("[20004]", events.codes.toString());
            List<android.content.Intent> sent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getBroadcastIntents();
            // Only the last broadcast is checked, since others may have been sent before it.
            assertEquals(QyerJsonListener.LOGIN_FAIL_ACTION, sent.get(sent.size() - 1).getAction());
            assertEquals(20004, sent.get(sent.size() - 1).getIntExtra("failedCode", 0));

            Recorder other = new Recorder(Deal.class);
            // Status 20005 must post no AuthEvent, so the list still holds only the earlier 20004.
            other.onTaskSuccess(other.onTaskResponse("{\"status\":20005,\"info\":\"\",\"data\":\"\"}"));
            assertEquals("[20004]", events.codes.toString());
        } finally {
            // Unregistered in finally so the default bus does not keep this subscriber when an
            // assertion fails.
            org.greenrobot.eventbus.EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void envelopeRules() {
        Recorder list = new Recorder(Deal.class);
        // An array in data gives a List, here of two beans, instead of a single bean.
        list.onTaskSuccess(list.onTaskResponse("{\"status\":1,\"info\":\"\",\"data\":[{\"id\":\"1\"},{\"id\":\"2\"}]}"));
        assertEquals(2, ((List<?>) list.result).size());

        Recorder refused = new Recorder(Deal.class);
        // A status other than 1 becomes a failure carrying that status and the info text.
        refused.onTaskSuccess(refused.onTaskResponse("{\"status\":21631,\"info\":\"库存不足\",\"data\":\"\"}"));
        assertEquals(Integer.valueOf(21631), refused.code);
        assertEquals("库存不足", refused.msg);

        Recorder broken = new Recorder(Deal.class);
        // A body that is not JSON marks the response parse-broken, and onTaskSuccess then reports
        // code -9.
        QyerResponse<Object> result = broken.onTaskResponse("<html>");
        assertTrue(result.isParseBroken());
        broken.onTaskSuccess(result);
        assertEquals(Integer.valueOf(-9), broken.code);

        Recorder empty = new Recorder(Deal.class);
        // Status 1 with empty-string data still yields a Deal instance, not null.
        empty.onTaskSuccess(empty.onTaskResponse("{\"status\":1,\"info\":\"\",\"data\":\"\"}"));
        assertTrue(empty.result instanceof Deal);
    }
}
