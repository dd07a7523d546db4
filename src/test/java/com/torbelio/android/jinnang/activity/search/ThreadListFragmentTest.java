/*
 * Runs ThreadListFragment inside a bare Robolectric activity against a stub BackendServer that is
 * started before each test and stopped after it. Each test attaches the page through open(), which
 * hands over the keyword before the add. It then polls the main looper with waitFor until the
 * list's adapter holds the expected rows. Row titles are read after forcing a layout, and the tip
 * view is found by walking the page's views. The second test stops the server partway through, so
 * a fresh page meets a refused connection and shows the error tip.
 */
package com.torbelio.android.jinnang.activity.search;

import com.torbelio.android.ButterKnifeClicks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.rentalor.http.ApiBaseUrl;
import com.rentalor.view.Listview.XListView;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.view.QaTipView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** The thread results of a search, a page of the search tabs: the threads of the keyword, reloaded for a new one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class ThreadListFragmentTest {

    /**
     * Holds this test's own server; setUp assigns a new one and tearDown stops it.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        ButterKnifeClicks.enable();
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls for at most 5000 ms, and each pass runs the pending main-looper tasks so that results
     * posted from background work get delivered. The last line asserts the condition, so a timeout
     * fails the test instead of returning quietly. If the condition is already true, the loop
     * never idles at all.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Yields so that threads serving the request can make progress between idle passes.
            Thread.yield();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The search tab hands the keyword to the page before it is shown, then adds it. */
    private ThreadListFragment open(AppCompatActivity host, String keyword) {
        ThreadListFragment page = new ThreadListFragment();
        // The second argument is false here, before the page is attached. The test's later call on
        // a shown page passes true and expects a reload.
        page.setSearchKey(keyword, false);
        // commitNow attaches the page synchronously, so getView and getListView can be used as
        // soon as open returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    /**
     * A ListView creates no child rows until it is measured and laid out, so without these two
     * calls getChildAt returns null. The 4000-pixel height fits the three rows. The child index
     * equals the adapter position only while the list sits unscrolled at its top.
     */
    private static String title(ListView list, int row) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_title)).getText().toString();
    }

    /**
     * Searches depth-first in pre-order and returns the first QaTipView it meets, including the
     * view passed in. It returns null when there is none, and a test using that result would then
     * fail with a NullPointerException inside its wait.
     */
    private static QaTipView tip(View view) {
        if (view instanceof QaTipView) {
            return (QaTipView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                QaTipView tip = tip(((ViewGroup) view).getChildAt(i));
                if (tip != null) {
                    return tip;
                }
            }
        }
        return null;
    }

    @Test
    public void keywordListsItsThreadsAndANewKeywordReloads() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ThreadListFragment page = open(host, "日本");
        XListView list = page.getListView();
        // The adapter may still be null when the wait begins, so the null check guards the count.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals("日本关西十日自由行全攻略", title(list, 0));
        // The first row also shows its reply count, read from tv_reply.
        assertEquals("86", ((TextView) list.getChildAt(0).findViewById(R.id.tv_reply)).getText().toString());
        assertEquals("【结伴】找东京跨年结伴", title(list, 1));
        assertEquals("【转让】转让大阪环球影城门票两张", title(list, 2));
        // Three threads are fewer than the page of twenty: no next page.
        assertFalse(list.isPullLoadEnable());

        // The keyword changes on the same page, so the list captured above is the one that
        // reloads. The wait below needs no null check because an adapter is already set.
        page.setSearchKey("法国", true);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("第一次去法国需要准备什么", title(list, 0));

        // Clicking the row records a started activity instead of launching it. The assertion
        // message prints the data string and extras, which helps when the thread path is missing.
        list.getChildAt(0).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertTrue(opened.getDataString() + " " + opened.getExtras(), String.valueOf(opened.getExtras()).contains("/bbs/thread-4003.html"));
    }

    @Test
    public void keywordWithoutThreadsShowsTheEmptyTipAndAFailedSearchTheErrorTip() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ThreadListFragment page = open(host, "冰岛");
        QaTipView tip = tip(page.getView());
        // A visible tip marks the end of a search that found nothing.
        waitFor(() -> tip.getVisibility() == View.VISIBLE);
        assertEquals(0, page.getListView().getAdapter().getCount());
        // The empty tip has no button, unlike what the error case might show.
        assertEquals(View.GONE, tip.getButton().getVisibility());

        // The server is stopped before the second search, so that request fails to connect.
        server.stop();
        // The search goes on to the stopped server on this machine, whose port refuses, not to the host the code names.
        ApiBaseUrl.set(server.baseUrl());
        // The failing search runs on a new host activity, apart from the first page.
        AppCompatActivity other = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ThreadListFragment failed = open(other, "日本");
        QaTipView failedTip = tip(failed.getView());
        waitFor(() -> failedTip.getVisibility() == View.VISIBLE);
        assertEquals(0, failed.getListView().getAdapter().getCount());
        // Robolectric's drawable shadow records the resource id the image was created from, which
        // tells the error picture apart from the empty one.
        assertEquals(R.drawable.ex_ic_public_errors, shadowOf(failedTip.getImageTip().getDrawable()).getCreatedFromResId());
    }
}
