/*
 * Checks that census events recorded through Postman are kept in the census_events preferences and
 * sent by QyerStat.upload as a URL-encoded events= form to a local server. The handler records
 * each body, then waits on a latch before answering. This lets a test hold an upload in flight
 * while it records more events. Each test then waits for the kept list to shrink to see which
 * events were dropped after the answer.
 */
package com.torbelio.stat;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentalor.http.ApiBaseUrl;
import com.sun.net.httpserver.HttpServer;
import com.torbelio.android.lib.util.Postman;
import com.torbelio.census.CensusEvent;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/** Census page events are kept on the device and uploaded on exit; the sent ones are forgotten. */
@RunWith(RobolectricTestRunner.class)
public class QyerStatTest {

    private HttpServer server;
    /**
     * The server thread appends while the test thread reads, so a concurrent list is used.
     */
    private final List<String> uploads = new CopyOnWriteArrayList<>();
    /**
     * A count of 0 lets the handler answer at once. A test replaces it to hold the answer, and
     * volatile makes the new latch visible to the server thread.
     */
    private volatile CountDownLatch answer = new CountDownLatch(0);

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/census/upload", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            uploads.add(body.toString("UTF-8"));
            try {
                answer.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // Length -1 sends a 200 with no body. The client only needs the answer to arrive.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        ApiBaseUrl.set("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
        ApiBaseUrl.set(null);
    }

    @Test
    public void pageEventsAreUploadedOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // TEST state is what makes the uploaded event carry debug true, as asserted below.
        Postman.init(context, CensusEvent.State.TEST);
        Postman.setUid("1001");
        // Arguments are the referrer, the page and the extra data, which appear in the event as r,
        // p and so on.
        Postman.onEvent(context, "MainActivity", "DealDetailActivity", "deal_id=7");

        QyerStat.upload(context);
        for (int i = 0; i < 100 && uploads.isEmpty(); i++) {
            Thread.sleep(50);
        }
        // The body is events= followed by a URL-encoded JSON array. The prefix is cut off before
        // decoding.
        JSONArray events = new JSONArray(URLDecoder.decode(uploads.get(0).substring("events=".length()), "UTF-8"));
        assertEquals(1, events.length());
        assertEquals("DealDetailActivity", events.getJSONObject(0).getString("p"));
        assertEquals("MainActivity", events.getJSONObject(0).getString("r"));
        assertEquals("1001", events.getJSONObject(0).getString("uid"));
        assertEquals(true, events.getJSONObject(0).getBoolean("debug"));

        // the sent events are forgotten on the upload's thread once the server's answer is in
        SharedPreferences kept = context.getSharedPreferences("census_events", Context.MODE_PRIVATE);
        // Waits up to 200 × 50 ms = 10 s for the kept list to empty, which happens after the
        // server has answered.
        for (int i = 0; i < 200 && !"[]".equals(kept.getString("events", "[]")); i++) {
            Thread.sleep(50);
        }
        // With nothing kept, a second upload sends no request: 300 ms later there is still only
        // one body.
        QyerStat.upload(context);
        Thread.sleep(300);
        assertEquals(1, uploads.size());
    }

    @Test
    public void eventsRecordedDuringAnUploadAreKept() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A latch of 1 holds the server's answer, so the first upload stays in flight while B and
        // C are recorded.
        answer = new CountDownLatch(1);
        Postman.onEvent(context, "MainActivity", "A", "");
        QyerStat.upload(context);
        Postman.onEvent(context, "MainActivity", "B", "");
        QyerStat.upload(context);
        Postman.onEvent(context, "MainActivity", "C", "");
        // Releasing the answer lets the first upload finish and forget only the event it sent.
        answer.countDown();

        // only the event sent by the first upload is forgotten; B and C wait for the next one
        SharedPreferences kept = context.getSharedPreferences("census_events", Context.MODE_PRIVATE);
        // Waits while all three events are still kept, meaning the first upload's answer has not
        // yet been handled.
        for (int i = 0; i < 200 && new JSONArray(kept.getString("events", "[]")).length() == 3; i++) {
            Thread.sleep(50);
        }
        // The extra 300 ms catches a late removal of more events than A.
        Thread.sleep(300);
        JSONArray events = new JSONArray(kept.getString("events", "[]"));
        assertEquals(2, events.length());
        // B and C remain in recording order, with C second.
        assertEquals("C", events.getJSONObject(1).getString("p"));
    }
}
