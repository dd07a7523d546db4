/*
 * Exercises the HTTP task layer against a local JDK HttpServer that the base URL points to. A POST
 * task's form is echoed back as JSON and parsed into NameResp on the main thread. A raw socket
 * shows that an https base URL opens TLS. Two plain checks cover URL building and Weibo length
 * counting.
 */
package com.torbelio.lib.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rentalor.http.ApiBaseUrl;
import com.sun.net.httpserver.HttpServer;
import com.torbelio.lib.http.request.HttpTaskRequest;
import com.torbelio.lib.http.response.HttpTaskJsonResponse;
import com.torbelio.lib.http.task.HttpTask;
import com.torbelio.lib.http.task.HttpTaskUtil;
import com.torbelio.lib.http.util.TextUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** Layer C: a task posts its form to the server at the base URL and fills its JSON response. */
@RunWith(RobolectricTestRunner.class)
public class HttpTaskLayerCTest {

    /**
     * A JSON response that reads only the name field. getString throws when the field is missing,
     * which would reach the task's exception path.
     */
    public static class NameResp extends HttpTaskJsonResponse {
        String name;

        @Override
        protected void onSetDataFromJson(JSONObject jsonObj) throws Exception {
            name = jsonObj.getString("name");
        }
    }

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port. The real port is read back when the base URL is
        // set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/2/statuses/update", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            // read returns -1 at the end of the body, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            String form = body.toString("UTF-8");
            // Echoes everything after status= as the name: the form status=hello gives
            // {"name":"hello"}, since 7 is the length of status=. The value is not URL-decoded, so
            // it suits only values that need no escaping.
            byte[] out = ("{\"name\":\"" + form.substring(form.indexOf("status=") + 7) + "\"}").getBytes(StandardCharsets.UTF_8);
            // The exact body length is sent, so the client does not need chunked decoding.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // The task URLs name another host, yet requests arrive at this server's matching path. The
        // test relies on the base URL replacing the scheme, host and port.
        ApiBaseUrl.set("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Clears the base URL so later tests in the same JVM do not reach a stopped server.
        ApiBaseUrl.set(null);
    }

    @Test
    public void postedFormComesBackParsedOnTheMainThread() throws Exception {
        // One-element arrays let the anonymous task's callbacks hand values back to the test
        // method.
        final NameResp[] got = new NameResp[1];
        final Exception[] failed = new Exception[1];
        new HttpTask<NameResp>() {
            @Override
            protected void onPostResponse(NameResp resp) {
                got[0] = resp;
            }

            @Override
            protected void onPostException(Exception e) {
                failed[0] = e;
            }
        }.execute(HttpTaskRequest.newPost("https://api.weibo.example/2/statuses/update").addParam("status", "hello"),
                new NameResp());
        // Callbacks are posted to the main looper, so each 50 ms sleep is followed by an idle. The
        // loop gives up after 100 rounds, about 5 s.
        for (int i = 0; i < 100 && got[0] == null && failed[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(failed[0]);
        assertEquals("hello", got[0].name);
    }

    /** An https URL goes out over TLS: the first byte that its server reads opens a TLS handshake. */
    @Test
    public void httpsRequestGoesOutOverTls() throws Exception {
        try (ServerSocket tls = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // Bounds accept at 5 s, so the test fails instead of hanging if no connection comes.
            tls.setSoTimeout(5000);
            ApiBaseUrl.set("https://127.0.0.1:" + tls.getLocalPort());
            new HttpTask<NameResp>().execute(HttpTaskRequest.newGet("https://api.weibo.example/2/users/show"), new NameResp());
            try (Socket client = tls.accept()) {
                // 0x16 is the record type byte of a TLS handshake message, the first byte a client
                // sends when it opens TLS.
                assertEquals(0x16, client.getInputStream().read());
            }
        }
    }

    @Test
    public void getParamsAreEncodedAfterAnExistingQuery() {
        // The existing query is extended with &, and the value is form-encoded: the space becomes
        // + and & becomes %26.
        assertEquals("http://h/p?a=1&q=a+b%26c", HttpTaskUtil.wrapGetUrl("http://h/p?a=1",
                Arrays.<NameValuePair>asList(new BasicNameValuePair("q", "a b&c"))));
        assertEquals("http://h/p", HttpTaskUtil.wrapGetUrl("http://h/p", null));
    }

    @Test
    public void weiboLengthCountsAsciiAsHalfRoundedUp() {
        // 中 counts as 1 and a as half, 1.5 rounded up to 2. abcd is four halves, which is 2.
        assertEquals(2, TextUtil.calculateWeiboLength("中a"));
        assertEquals(2, TextUtil.calculateWeiboLength("abcd"));
        assertEquals(0, TextUtil.calculateWeiboLength(null));
    }
}
