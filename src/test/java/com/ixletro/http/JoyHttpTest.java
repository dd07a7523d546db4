/*
 * Runs JoyHttp launches against a local HttpServer, and ApiBaseUrl sends requests to it even
 * though their URLs name other hosts. The /qyer/city context answers with whatever body the test
 * last set and counts each hit, so the cache test can tell a network answer from a cached one. The
 * /qyer/slow context holds its answer until the release latch opens, which keeps a request in
 * flight long enough to be aborted. The await helper subscribes, then idles the main looper until
 * the observable ends or errors, because results are delivered on the main thread. The tests cover
 * envelope parsing into beans, server and HTTP errors, the launch modes that read and write the
 * cache, the stub back end, and abort by tag.
 */
package com.ixletro.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.rentalor.http.ApiBaseUrl;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;

/** Layer A against a local server: the envelope, server and http errors, launch modes with the cache, abort. */
@RunWith(RobolectricTestRunner.class)
public class JoyHttpTest {

    /**
     * Bean whose public field names match the keys inside the envelope's data.
     */
    public static class City {
        public String city_id;
        public String cnname;
    }

    private HttpServer server;
    /**
     * Counts every request that reached /qyer/city; the cache test reads it to see whether a
     * launch went to the network.
     */
    private final AtomicInteger hits = new AtomicInteger();
    /**
     * Volatile because the server's handler threads read it while the test thread replaces it
     * between launches.
     */
    private volatile String body;
    /**
     * Holds the /qyer/slow handler until it is counted down; tearDown counts it down so a waiting
     * handler can answer and the server can stop.
     */
    private final CountDownLatch release = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the base URL is set
        // below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/qyer/city", exchange -> {
            hits.incrementAndGet();
            // String.valueOf turns a missing query into the text "null", so the contains checks
            // never see null.
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            // A query containing fail=http gets status 500 with the body "oops"; any other query
            // gets status 200 with the current body.
            byte[] out = (query.contains("fail=http") ? "oops" : body).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(query.contains("fail=http") ? 500 : 200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.createContext("/qyer/slow", exchange -> {
            try {
                // Waits for the release or at most 5 seconds, whichever comes first.
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            // A length of -1 sends headers with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        // A pool of threads lets the slow handler wait without holding up requests to /qyer/city.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        ApiBaseUrl.set("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        release.countDown();
        server.stop(0);
        // Clearing the base URL keeps this server's address from leaking into later tests.
        ApiBaseUrl.set(null);
    }

    /**
     * Items go into results, errors go into the caller's list, so one list can gather the errors
     * of several launches in order; after 5 seconds without an end, the "finished" assertion
     * fails.
     */
    private static List<Object> await(Observable<?> observable, List<Throwable> errors) {
        final List<Object> results = Collections.synchronizedList(new ArrayList<>());
        final boolean[] done = {false};
        observable.subscribe(results::add, e -> {
            errors.add(e);
            done[0] = true;
        }, () -> done[0] = true);
        long end = System.currentTimeMillis() + 5000;
        while (!done[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue("finished", done[0]);
        return results;
    }

    /**
     * Returns a one-entry map for the request's parameters.
     */
    private static Map<String, String> params(String key, String value) {
        return Collections.singletonMap(key, value);
    }

    @Test
    public void envelopeDataBecomesBeanOrListOfBeans() {
        body = "{\"status\":1,\"info\":\"\",\"data\":{\"city_id\":\"52\",\"cnname\":\"东京\"}}";
        List<Throwable> errors = new ArrayList<>();
        // The data object of the envelope is turned into a single City.
        QyerRequest<City> one = QyerReqFactory.newGet("https://open.api.example/qyer/city", City.class, params("id", "52"));
        City city = (City) await(JoyHttp.getLauncher().launchRefreshOnly(one), errors).get(0);
        assertEquals("东京", city.cnname);

        body = "{\"status\":1,\"info\":\"\",\"data\":[{\"city_id\":\"1\"},{\"city_id\":\"2\"}]}";
        // When the data is an array, the request yields a List of City, and the second element
        // carries city_id "2".
        QyerRequest<List<City>> list = QyerReqFactory.newPost("https://open.api.example/qyer/city", City.class);
        List<?> cities = (List<?>) await(JoyHttp.getLauncher().launchRefreshOnly(list), errors).get(0);
        assertEquals("2", ((City) cities.get(1)).city_id);
        assertTrue(errors.isEmpty());
    }

    @Test
    public void serverStatusAndHttpFailureBecomeJoyErrors() {
        // A status other than 1 is a server-defined error: its code becomes the status code and
        // info becomes the message.
        body = "{\"status\":20004,\"info\":\"登录已过期\",\"data\":\"\"}";
        List<Throwable> errors = new ArrayList<>();
        await(JoyHttp.getLauncher().launchRefreshOnly(
                QyerReqFactory.newGet("https://open.api.example/qyer/city", City.class)), errors);
        JoyError server = (JoyError) errors.get(0);
        assertTrue(server.isServerDefinedError());
        assertEquals(20004, server.getStatusCode());
        assertEquals("登录已过期", server.getMessage());

        // The fail=http parameter makes the server answer with status 500, so the second error is
        // an HTTP error and not a server-defined one.
        await(JoyHttp.getLauncher().launchRefreshOnly(
                QyerReqFactory.newGet("https://open.api.example/qyer/city", City.class, params("fail", "http"))), errors);
        JoyError http = (JoyError) errors.get(1);
        assertTrue(http.isHttpError());
        assertFalse(http.isServerDefinedError());
        assertEquals(500, http.getStatusCode());
    }

    @Test
    public void launchModesReadAndWriteTheCacheByKey() {
        List<Throwable> errors = new ArrayList<>();
        body = "{\"status\":1,\"data\":{\"cnname\":\"旧\"}}";
        QyerRequest<City> request = QyerReqFactory.newGet("https://open.api.example/qyer/city", City.class);
        // A key unique to this run, so no cache from an earlier run can answer the first
        // CACHE_OR_REFRESH.
        request.setCacheKey("city-cache-" + System.nanoTime());
        // REFRESH_ONLY writes no cache: CACHE_OR_REFRESH still asks the server, and caches its answer.
        await(JoyHttp.getLauncher().launchRefreshOnly(request), errors);
        await(JoyHttp.getLauncher().launch(request, LaunchMode.CACHE_OR_REFRESH), errors);
        // Two hits: the refresh and the CACHE_OR_REFRESH that found no cache both went to the
        // server.
        assertEquals(2, hits.get());

        body = "{\"status\":1,\"data\":{\"cnname\":\"新\"}}";
        // The body has changed, but CACHE_OR_REFRESH answers from the cache, so hits stays at 2
        // and the old name comes back.
        List<Object> cached = await(JoyHttp.getLauncher().launch(request, LaunchMode.CACHE_OR_REFRESH), errors);
        assertEquals(2, hits.get());
        assertEquals("旧", ((City) cached.get(0)).cnname);

        // launchCacheAndRefresh emits the cached bean first, then fetches (hits becomes 3) and
        // emits the new one.
        List<Object> both = await(JoyHttp.getLauncher().launchCacheAndRefresh(request), errors);
        assertEquals(3, hits.get());
        assertEquals("旧", ((City) both.get(0)).cnname);
        assertEquals("新", ((City) both.get(1)).cnname);
        assertTrue(errors.isEmpty());
    }

    public static class Captcha {
        public String captcha;
    }

    @Test
    public void requestsReachTheReplacementServerAndComeBackParsed() {
        // The stub back end is stopped in the finally block even when an assertion fails.
        stubs.backend.BackendServer backend = stubs.backend.BackendServer.start();
        try {
            List<Throwable> errors = new ArrayList<>();
            // lastminute registration: RequestFactory posts to the named host, the setting sends it to this machine.
            Captcha captcha = (Captcha) await(JoyHttp.getLauncher().launch(com.ixletro.http.request.RequestFactory.create(
                    "https://open.service.example/app/user/pre_register", Captcha.class,
                    params("phone", "13800000000"), null), 0), errors).get(0);
            // The stub's pre_register answer parses into a Captcha whose captcha field is empty.
            assertEquals("", captcha.captcha);
            // A wrong password comes back as the server's own error.
            await(JoyHttp.getLauncher().launchRefreshOnly(QyerReqFactory.newPost("http://open.api.example/app/user/login",
                    Object.class, params("username", "nobody@example"))), errors);
            // The error carries the status code of the server's envelope.
            assertEquals(20323, ((JoyError) errors.get(0)).getStatusCode());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void abortByTagEndsTheRequestAsCancelled() {
        List<Throwable> errors = new ArrayList<>();
        QyerRequest<City> slow = QyerReqFactory.newGet("https://open.api.example/qyer/slow", City.class);
        Observable<City> observable = JoyHttp.getLauncher().launchRefreshOnly(slow, "slow-tag");
        final boolean[] done = {false};
        // Only onNext and onError are given, so done is set only by the error that the abort
        // should cause.
        observable.subscribe(c -> { }, e -> {
            errors.add(e);
            done[0] = true;
        });
        long end = System.currentTimeMillis() + 5000;
        // The request is registered under its tag asynchronously, so the test polls until the tag
        // shows as launched before it aborts.
        while (!JoyHttp.isRequestLaunched("slow-tag") && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        // The launcher's own isLaunched agrees with JoyHttp's check by tag.
        assertTrue(JoyHttp.getLauncher().isLaunched("slow-tag"));
        JoyHttp.abort("slow-tag");
        // a cancel that meets the call while it connects ends it only once the slow answer (5 s) came; the io thread
        // drops the request from the launched ones just after it handed the end to the main thread
        end = System.currentTimeMillis() + 10000;
        // Ten seconds leaves room for the slow handler's 5 second wait before the cancel ends the
        // call.
        while ((!done[0] || JoyHttp.isRequestLaunched("slow-tag")) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // The error that ends the aborted request reports a cancel as its cause.
        assertTrue(((JoyError) errors.get(0)).isCancelCaused());
        assertFalse(JoyHttp.isRequestLaunched("slow-tag"));
    }
}
