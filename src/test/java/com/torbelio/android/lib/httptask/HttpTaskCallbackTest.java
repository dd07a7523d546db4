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

    private static class Recorder extends HttpTaskCallback<Object> {
        Object result;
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
        for (int i = 0; i < 100 && recorder.result == null && recorder.code == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(recorder.code);
        assertEquals("42", ((Deal) recorder.result).id);
        assertEquals("东京", ((Deal) recorder.result).title);
    }

    @Test
    public void envelopeRules() {
        Recorder list = new Recorder(Deal.class);
        list.onTaskSuccess(list.onTaskResponse("{\"status\":1,\"info\":\"\",\"data\":[{\"id\":\"1\"},{\"id\":\"2\"}]}"));
        assertEquals(2, ((List<?>) list.result).size());

        Recorder refused = new Recorder(Deal.class);
        refused.onTaskSuccess(refused.onTaskResponse("{\"status\":21631,\"info\":\"库存不足\",\"data\":\"\"}"));
        assertEquals(Integer.valueOf(21631), refused.code);
        assertEquals("库存不足", refused.msg);

        Recorder broken = new Recorder(Deal.class);
        HttpTaskResult<Object> result = broken.onTaskResponse("<html>");
        assertTrue(result.isParseBroken());
        broken.onTaskSuccess(result);
        assertEquals(Integer.valueOf(-9), broken.code);

        Recorder empty = new Recorder(Deal.class);
        empty.onTaskSuccess(empty.onTaskResponse("{\"status\":1,\"info\":\"\",\"data\":\"\"}"));
        assertTrue(empty.result instanceof Deal);
    }
}
