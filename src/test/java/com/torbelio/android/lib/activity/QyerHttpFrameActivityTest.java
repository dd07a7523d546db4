/*
 * Starts a local HTTP server on a free port, points ApiBaseUrl at it, then opens DealFrameActivity
 * through Robolectric and records which state methods the frame calls. onCreate starts the refresh
 * with the intent's id, getHttpParamsOnFrameExecute turns that id into the GET, and
 * invalidateContent decides between content and empty. The server picks its answer from the id, so
 * each id leads the frame to a different outcome. open() pumps the main looper until two states
 * are recorded, so each test sees the loading state followed by the outcome.
 */
package com.torbelio.android.lib.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.rentalor.http.ApiBaseUrl;
import com.rentalor.http.params.HttpTaskParams;
import com.sun.net.httpserver.HttpServer;
import com.torbelio.android.lib.httptask.HttpFrameParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** A frame screen loads its content from the server and moves through loading to content, empty or failed. */
@RunWith(RobolectricTestRunner.class)
public class QyerHttpFrameActivityTest {

    /**
     * Bean that the envelope's data is parsed into; only id is read by the frame and the tests.
     */
    public static class Deal {
        public String id;
    }

    /** A frame screen as the apps write them: the request, the content check, the states it draws. */
    public static class DealFrameActivity extends QyerHttpFrameActivity<Deal> {
        /**
         * Filled in call order by the show methods; open() stops waiting once it holds two
         * entries.
         */
        final List<String> states = new ArrayList<>();
        Deal shown;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The id passed here arrives as params[0] in getHttpParamsOnFrameExecute.
            executeFrameRefresh(getIntent().getStringExtra("id"));
        }

        @Override
        protected HttpFrameParams getHttpParamsOnFrameExecute(Object... params) {
            // The tests expect this request to be answered by the local server set through
            // ApiBaseUrl in setUp, since the bean they check carries the id that server echoes.
            HttpTaskParams p = HttpTaskParams.newGet("http://open.app-backend.example/lastminute/get_detail");
            p.addParam("id", (String) params[0]);
            return new HttpFrameParams(p, Deal.class);
        }

        @Override
        protected boolean invalidateContent(Deal result) {
            // The bean is stored before the check so a test can read it even when it is refused;
            // data of {} gives a null id, so false is returned and the frame shows empty.
            shown = result;
            return result.id != null;
        }

        @Override
        protected void showLoading() {
            states.add("loading");
        }

        @Override
        protected void showContent() {
            states.add("content");
        }

        @Override
        protected void showEmptyTip() {
            states.add("empty");
        }

        @Override
        protected void showFailed(int failedCode, String msg) {
            // Code and message are joined into one entry so a single string assertion covers both,
            // e.g. "failed 21631 已下架".
            states.add("failed " + failedCode + " " + msg);
        }
    }

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back in the ApiBaseUrl.set call
        // below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/lastminute/get_detail", exchange -> {
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            // The id is everything after "id=", so the query "id=42" yields "42".
            String id = query.substring(query.indexOf("id=") + 3);
            // "none" gets status 1 with an object lacking id (leads to empty), "gone" gets another
            // status and a message (leads to failed), and any other id is echoed back as data.id.
            String body = "none".equals(id) ? "{\"status\":1,\"info\":\"\",\"data\":{}}"
                    : "gone".equals(id) ? "{\"status\":21631,\"info\":\"已下架\",\"data\":\"\"}"
                    : "{\"status\":1,\"info\":\"\",\"data\":{\"id\":\"" + id + "\"}}";
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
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
        // Reset so later tests do not inherit this server's address.
        ApiBaseUrl.set(null);
    }

    private DealFrameActivity open(String id) throws Exception {
        android.content.Intent intent = new android.content.Intent().putExtra("id", id);
        DealFrameActivity activity = Robolectric.buildActivity(DealFrameActivity.class, intent).setup().get();
        // Up to 100 rounds of 50 ms, about five seconds; the sleep lets the background request
        // finish and idle() runs the callbacks it posted to the main thread.
        for (int i = 0; i < 100 && activity.states.size() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void frameShowsTheDealFromTheServer() throws Exception {
        DealFrameActivity activity = open("42");
        assertEquals("42", activity.shown.id);
        assertEquals("[loading, content]", activity.states.toString());
    }

    @Test
    public void refusedContentShowsEmptyAndServerErrorShowsFailed() throws Exception {
        // Each open() builds a new screen with its own states list, so the two checks do not share
        // entries.
        assertEquals("[loading, empty]", open("none").states.toString());
        assertEquals("[loading, failed 21631 已下架]", open("gone").states.toString());
    }
}
