/*
 * Robolectric tests for the deals tab, each run against a BackendServer started before it and
 * stopped after it. Each test adds MainDealRvFragmentV2 to a bare AppCompatActivity. It then uses
 * waitFor to poll the main looper until the views fed by the server are filled. The first test
 * checks the row types and the product pager against counts taken from the server's store. The
 * second lays out the page and taps two entries found by their text. For each, it checks that the
 * DealListActivity it opens lists as many deals as a predicate over the store matches.
 */
package com.torbelio.android.jinnang.activity.main.deal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.deal.filter.DealListActivity;
import com.torbelio.android.jinnang.activity.deal.filter.DealListFragment;
import com.torbelio.android.jinnang.bean.deal.ProductList;
import com.torbelio.android.jinnang.bean.main.IMainDealItemV2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import stubs.backend.BackendServer;

/** The deals tab: its rows and its recommended products come from the server's market home. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class MainDealRvFragmentV2Test {

    /**
     * Each test gets a fresh server, and its store() gives the expected titles and counts.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls for up to 10000 ms and checks the condition once more after the loop, so a timeout
     * ends in a failed assertTrue rather than a hang.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Runs the tasks queued on the paused main looper, so results posted to it are applied
            // before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            // Yields so other threads get a turn between looper drains.
            Thread.yield();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void theTabShowsTheMarketHomeRowsAndTheRecommendedProductsOfTheFirstTab() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MainDealRvFragmentV2 tab = MainDealRvFragmentV2.instantiate(host);
        // commitNow attaches the fragment at once, so getView() on the next line is not null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        RecyclerView rows = tab.getView().findViewById(R.id.mRecyclerview);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        List<Integer> types = new ArrayList<>();
        // Assumes the adapter is a BaseRvAdapter whose items implement IMainDealItemV2; any other
        // type fails the test with a ClassCastException.
        for (Object row : ((BaseRvAdapter<?, ?>) rows.getAdapter()).getData()) {
            types.add(((IMainDealItemV2) row).getItemIType());
        }
        // Banner with the icons, the mini-program picture, the hot places, the welfare ad.
        assertEquals(java.util.Arrays.asList(1, 8, 5, 6), types);

        // One tab of products per recommendation: all, then each category.
        waitFor(() -> tab.getChildFragmentManager().getFragments().size() > 0);
        // The expected page count is the number of categories plus one, so three stored categories
        // give four pages.
        assertEquals(server.store().list("categories").size() + 1, ((androidx.viewpager.widget.ViewPager) tab.getView()
                .findViewById(R.id.viewpager)).getAdapter().getCount());
        // Takes the first child fragment as the first page, which relies on the order in which the
        // pager added its fragments.
        MainDealProductFragment first = (MainDealProductFragment) tab.getChildFragmentManager().getFragments().get(0);
        // The product page's adapter can still be null before its own load, so that is checked
        // before its data.
        waitFor(() -> first.getAdapter() != null && first.getAdapter().getData().size() > 0);
        // The first page holds every stored deal, unfiltered, and its first product matches the
        // first stored deal's title.
        assertEquals(server.store().list("deals").size(), first.getAdapter().getData().size());
        ProductList.Product product = (ProductList.Product) first.getAdapter().getData().get(0);
        assertEquals(server.store().list("deals").get(0).getString("title"), product.getTitle());
    }

    /**
     * Searches depth-first in pre-order and returns the first TextView whose text equals the given
     * text exactly. Visibility is not checked, and it returns null when nothing matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the entry showing text and awaits the deal list it opens: its rows are the deals that match. */
    private void tapAndSeeDeals(AppCompatActivity host, String text, Predicate<JSONObject> matching) {
        View entry = find(host.getWindow().getDecorView(), text);
        // The label often has no listener of its own, so the loop walks up to the nearest ancestor
        // that has one and clicks that.
        while (!entry.hasOnClickListeners()) {
            entry = (View) entry.getParent();
        }
        entry.performClick();
        // Robolectric only records the launch. getNextStartedActivity takes that intent off the
        // queue, so each tap checks only its own launch.
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(DealListActivity.class.getName(), opened.getComponent().getClassName());
        // Builds the launched screen from the recorded intent, so it receives the same extras the
        // tap put in.
        ActivityController<DealListActivity> screen = Robolectric.buildActivity(DealListActivity.class, opened).setup();
        DealListFragment list = (DealListFragment) screen.get().getSupportFragmentManager().findFragmentById(R.id.flContainer);
        // The expected row count comes from the same predicate applied to the stored deals.
        long expected = server.store().list("deals").stream().filter(matching).count();
        waitFor(() -> list.getListView() != null && list.getListView().getAdapter() != null
                && ((HeaderViewListAdapter) list.getListView().getAdapter()).getWrappedAdapter().getCount() == expected);
        // Tears the list screen down before the next tap.
        screen.pause().stop().destroy();
    }

    @Test
    public void aCategoryIconAndAPlaceCardOpenTheirDealLists() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MainDealRvFragmentV2 tab = MainDealRvFragmentV2.instantiate(host);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView rows = tab.getView().findViewById(R.id.mRecyclerview);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        View page = host.getWindow().getDecorView();
        // A RecyclerView lays out only the children that fit its height. Laying the page out 12000
        // pixels tall lets the rows below a phone-sized screen, and the entries in them, exist to
        // be found.
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(12000, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 12000);

        // The 当地游 entry should list only the deals whose category_id is "4", and the 大阪 card only
        // those whose city_id is "102".
        tapAndSeeDeals(host, "当地游", deal -> "4".equals(deal.getString("category_id")));
        tapAndSeeDeals(host, "大阪", deal -> "102".equals(deal.getString("city_id")));
    }
}
