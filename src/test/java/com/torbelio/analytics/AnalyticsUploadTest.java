/*
 * Starts a loopback HTTP server that records the body of each POST to /track it answers with 200,
 * points ApiBaseUrl at it, and inits the shared Analytics instance. Tests record events, poll the
 * recorded list, and decode the last body, which has the form RATrack=<URL-encoded JSON>. The
 * status field switches the server between accepting and failing. Both setUp and tearDown reach
 * private fields of Analytics and ConnectionQueue by reflection, so these tests depend on those
 * field names.
 */
package com.torbelio.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rentalor.http.ApiBaseUrl;
import com.sun.net.httpserver.HttpServer;
import com.torbelio.android.lib.util.QyerAgent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** Events are queued on the device and posted as RATrack to the upload server; a failed upload keeps them. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsUploadTest {

    private HttpServer server;
    /**
     * The server's handler thread appends while the test thread reads, hence a concurrent list.
     */
    private final List<String> uploads = new CopyOnWriteArrayList<>();
    /**
     * Read by the handler thread on each request; 200 until a test changes it.
     */
    private final AtomicInteger status = new AtomicInteger(200);

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, read back through getAddress below; a backlog
        // of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/track", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            // Only accepted bodies are kept, so a 500 leaves no entry; in the failure test only
            // the second post is counted, hence awaitUploads(1).
            if (status.get() == 200) {
                uploads.add(body.toString("UTF-8"));
            }
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(status.get(), -1);
            exchange.close();
        });
        server.start();
        ApiBaseUrl.set("http://127.0.0.1:" + server.getAddress().getPort());
        // Done before init, so no earlier test's upload is still running when this test records
        // its events.
        awaitUploadEnded();
        Analytics.sharedInstance().init(RuntimeEnvironment.getApplication(), "https://ra.example/track", "jinnang");
    }

    @After
    public void tearDown() throws Exception {
        server.stop(0);
        ApiBaseUrl.set(null);
        // Nothing in the apps inits the analytics: left inited, it would upload the events of later tests in this JVM.
        Field store = Analytics.class.getDeclaredField("store_");
        store.setAccessible(true);
        store.set(Analytics.sharedInstance(), null);
    }

    /**
     * Waits for the upload on the queue's one thread (this test's or an earlier one's) to end: while one runs, a new
     * event starts none, and one that failed leaves its events for the next event's upload.
     */
    private static void awaitUploadEnded() throws Exception {
        Field queue = Analytics.class.getDeclaredField("connectionQueue_");
        queue.setAccessible(true);
        Field running = ConnectionQueue.class.getDeclaredField("connectionProcessorFuture_");
        running.setAccessible(true);
        // Null when no upload has been started on the queue yet.
        Future<?> upload = (Future<?>) running.get(queue.get(Analytics.sharedInstance()));
        if (upload != null) {
            // A failed upload rethrows as ExecutionException and a hung one as TimeoutException,
            // and either fails the test.
            upload.get(10, TimeUnit.SECONDS);
        }
    }

    private JSONObject lastUpload() throws Exception {
        // Precondition: at least one upload was recorded (call awaitUploads first); an empty list
        // throws here.
        String form = uploads.get(uploads.size() - 1);
        assertTrue(form.startsWith("RATrack="));
        // Drops the 8-character "RATrack=" prefix and URL-decodes the rest into the JSON payload.
        return new JSONObject(URLDecoder.decode(form.substring("RATrack=".length()), "UTF-8"));
    }

    private void awaitUploads(int count) throws Exception {
        // Polls for at most 100 × 50 ms, about five seconds.
        for (int i = 0; i < 100 && uploads.size() < count; i++) {
            Thread.sleep(50);
        }
        // Exact count, so an extra upload fails the test as well as a missing one.
        assertEquals(count, uploads.size());
    }

    @Test
    public void recordedEventIsPostedToTheServer() throws Exception {
        // Set before the event so that the upload carries user_id.
        Analytics.sharedInstance().setUserId("1001");
        QyerAgent.onQyEvent("home_search", "东京");
        awaitUploads(1);
        JSONObject data = lastUpload();
        assertEquals("jinnang", data.getString("app_key"));
        assertEquals("1001", data.getString("user_id"));
        JSONArray pages = data.getJSONArray("pages");
        assertEquals(1, pages.length());
        assertEquals("home_search", pages.getJSONObject(0).getString("key"));
        assertEquals("东京", pages.getJSONObject(0).getJSONObject("params").getString("clickvalue"));
    }

    @Test
    public void failedUploadKeepsTheEventsForTheNextOne() throws Exception {
        // The server now answers 500 and records nothing, so the first event's upload fails.
        status.set(500);
        Analytics.sharedInstance().recordEvent("first");
        // The failed upload must end first; while it runs, the second event would start no upload
        // of its own.
        awaitUploadEnded();
        status.set(200);
        Analytics.sharedInstance().recordEvent("second");
        awaitUploads(1);
        JSONArray pages = lastUpload().getJSONArray("pages");
        // Both events travel in one post, in the order they were recorded.
        assertEquals(2, pages.length());
        assertEquals("first", pages.getJSONObject(0).getString("key"));
        assertEquals("second", pages.getJSONObject(1).getString("key"));
    }
}
