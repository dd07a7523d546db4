/*
 * Runs a BaseHttpRvActivityEx subclass against a local server that answers each page with a fixed
 * set of rows. ListActivity sets its adapter and starts a refresh in onCreate, and getRequest puts
 * the page index into the query. Page 1 has two rows, page 2 has one, and every later page is
 * empty. The test waits for paging to reach the empty page, checks the rows and that load-more is
 * off, then refreshes and checks that the rows are replaced and paged again.
 */
package com.ixletro.ui.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.ObjectRequest;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.rentalor.http.ApiBaseUrl;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The paging rules of the list frame: first page replaces, later pages append, an empty page ends load-more. */
@RunWith(RobolectricTestRunner.class)
public class BaseHttpRvActivityExTest {

    public static class Row {
        public String name;
    }

    /**
     * Activity under test; its data type is a List of Row, filled from the envelope's data array.
     */
    public static class ListActivity extends BaseHttpRvActivityEx<List<Row>> {
        /**
         * Each row is a bare TextView showing the row's name.
         */
        final BaseRvAdapter<Row, BaseViewHolder> adapter = new BaseRvAdapter<Row, BaseViewHolder>() {
            @Override
            protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
                return new BaseViewHolder(new TextView(parent.getContext()));
            }

            @Override
            protected void convert(BaseViewHolder helper, Row item) {
                ((TextView) helper.itemView).setText(item.name);
            }
        };

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The adapter is set before launchRefreshOnly starts the first page load.
            setAdapter(adapter);
            launchRefreshOnly();
        }

        @Override
        protected ObjectRequest<List<Row>> getRequest(int pageIndex, int pageLimit) {
            // The page index goes out as the "page" query parameter, which the server uses to
            // choose the rows.
            return QyerReqFactory.newGet("https://open.api.example/qyer/rows", Row.class,
                    Collections.singletonMap("page", String.valueOf(pageIndex)));
        }
    }

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/qyer/rows", exchange -> {
            // The query carries only the page parameter, so removing its name leaves the page
            // number.
            String page = exchange.getRequestURI().getQuery().replace("page=", "");
            // Page 1 gives rows a and b, page 2 gives c, and any other page gives an empty array.
            String data = "1".equals(page) ? "[{\"name\":\"a\"},{\"name\":\"b\"}]" : "2".equals(page) ? "[{\"name\":\"c\"}]" : "[]";
            byte[] out = ("{\"status\":1,\"info\":\"\",\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8);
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
     * Idles the main looper so results delivered on the main thread are applied, for at most 5
     * seconds, then asserts the condition.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void pagesAppendUntilAnEmptyPageEndsLoadMore() {
        ListActivity activity = Robolectric.buildActivity(ListActivity.class).setup().get();
        // The first page fills the list; binding its load-more footer asks for page 2, then page 3 (empty).
        waitFor(() -> activity.getPageIndex() == 3);
        // Three data rows: two from page 1 plus one appended from page 2; page 3 added none.
        assertEquals(3, activity.adapter.getRealItemCount());
        // Index 2 is c, appended after a and b.
        assertEquals("c", activity.adapter.getItem(2).name);
        // The empty page 3 turned load-more off.
        assertFalse(activity.isLoadMoreEnable());

        // A refresh starts from the first page again and replaces the rows, then pages on to the end again.
        activity.launchRefreshOnly();
        // After the refresh, page 1 replaces the three rows with its two rather than adding to
        // them.
        waitFor(() -> activity.getPageIndex() == 1 && activity.adapter.getRealItemCount() == 2);
        // Paging goes on by itself to page 3 again, leaving the three rows once more.
        waitFor(() -> activity.getPageIndex() == 3 && activity.adapter.getRealItemCount() == 3);
    }
}
