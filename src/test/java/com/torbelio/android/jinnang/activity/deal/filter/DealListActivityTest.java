/*
 * Exercises the deal list screen that the deals tab's search bar opens, reading expected values
 * from the stub backend's store. The tab is hosted in a plain activity, its search bar is tapped,
 * and the list screen is built from the captured intent. Separate tests pick a category from the
 * category pop-up, pick the lowest-price sort from the sort pop-up, and open the list on the
 * flight category with a keyword. The flight search's button must then open a fare page whose link
 * carries the route.
 */
package com.torbelio.android.jinnang.activity.deal.filter;

import com.torbelio.android.ButterKnifeClicks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.deal.DealFilterList;
import com.torbelio.android.jinnang.activity.deal.DealFilterListAdapter;
import com.torbelio.android.jinnang.activity.dest.DealCategory;
import com.torbelio.android.jinnang.activity.main.deal.MainDealRvFragmentV2;
import com.torbelio.android.jinnang.activity.webview.SubjectDetailActivity;
import com.torbelio.android.jinnang.httptask.DealListParamsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** The deal list that the deals tab's search bar opens: every deal, then those of a category picked from its pop-up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class DealListActivityTest {

    /**
     * Started before and stopped after each test, so every test sees the same stored deals.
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
     * Runs the main looper until the condition holds or ten seconds pass, then asserts it.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The list's adapter is wrapped for headers, so the deal rows come from the wrapped adapter.
     */
    private static DealFilterListAdapter rows(DealListFragment list) {
        return (DealFilterListAdapter) ((HeaderViewListAdapter) list.getListView().getAdapter()).getWrappedAdapter();
    }

    @Test
    public void theSearchBarOpensEveryDealAndAPickedCategoryNarrowsThem() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MainDealRvFragmentV2 tab = MainDealRvFragmentV2.instantiate(host);
        // commitNow adds the tab at once, so its view exists before the search bar is looked up.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.getView().findViewById(R.id.tvSearchBar).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(DealListActivity.class.getName(), opened.getComponent().getClassName());

        DealListActivity screen = Robolectric.buildActivity(DealListActivity.class, opened).setup().get();
        DealListFragment list = (DealListFragment) screen.getSupportFragmentManager().findFragmentById(R.id.flContainer);
        waitFor(() -> list.getListView() != null && rows(list).getCount() > 0);
        // Before any filter, the list shows every deal in the store.
        assertEquals(server.store().list("deals").size(), rows(list).getCount());

        // The category pop-up lists the server's categories under "all"; picking one reloads the list.
        ListView categories = list.mFilterBarWidget.getCategoryPop().getContentView().findViewById(R.id.lv_second_selection);
        // Scans the pop-up for the category with id "4"; if none matches, getItem runs past the
        // end and throws.
        int position = 0;
        while (!"4".equals(((DealFilterList.FilterEntity.TypeEntity.TypesEntity) categories.getAdapter().getItem(position)).getId())) {
            position++;
        }
        categories.performItemClick(null, position, position);
        // The expected count is taken from the store, then copied to a final local so the wait's
        // lambda can read it.
        int inCategory = 0;
        for (JSONObject deal : server.store().list("deals")) {
            inCategory += "4".equals(deal.getString("category_id")) ? 1 : 0;
        }
        int expected = inCategory;
        waitFor(() -> rows(list).getCount() == expected);
        // Every row shown after the reload must be a category-4 deal in the store.
        for (DealFilterList.ListEntity deal : rows(list).getData()) {
            assertEquals("4", server.store().byId("deals", deal.getId()).getString("category_id"));
        }
    }

    @Test
    public void aSortPickedFromItsPopUpReordersTheDeals() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MainDealRvFragmentV2 tab = MainDealRvFragmentV2.instantiate(host);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.getView().findViewById(R.id.tvSearchBar).performClick();
        ActivityController<DealListActivity> controller = Robolectric.buildActivity(DealListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        DealListFragment list = (DealListFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.flContainer);
        waitFor(() -> list.getListView() != null && rows(list).getCount() == server.store().list("deals").size());

        // Tapping the sort area opens the sort pop-up whose list is read next.
        list.mFilterBarWidget.getContentView().findViewById(R.id.rlSort).performClick();
        ListView sorts = list.mFilterBarWidget.getSequencePop().getContentView().findViewById(R.id.lv_selection);
        int position = 0;
        while (!"价格最低".equals(((DealFilterList.FilterEntity.OrderEntity) sorts.getAdapter().getItem(position)).getTitle())) {
            position++;
        }
        sorts.performItemClick(null, position, position);
        List<JSONObject> byPrice = new ArrayList<>(server.store().list("deals"));
        // List.sort is stable, so deals with equal prices keep the store's order, and the screen
        // must show them in that same order.
        byPrice.sort(Comparator.comparingDouble(deal -> deal.getDoubleValue("price")));
        // The wait ends once the first row is the cheapest deal, which shows that the reload has
        // arrived.
        waitFor(() -> byPrice.get(0).getString("id").equals(rows(list).getData().get(0).getId()));
        List<String> shown = new ArrayList<>();
        for (DealFilterList.ListEntity deal : rows(list).getData()) {
            shown.add(deal.getId());
        }
        List<String> expected = new ArrayList<>();
        for (JSONObject deal : byPrice) {
            expected.add(deal.getString("id"));
        }
        assertEquals(expected, shown);
        // The screen is taken through pause, stop and destroy so that it does not outlive the
        // test.
        controller.pause().stop().destroy();
    }

    @Test
    public void theFlightCategoryShowsTheFlightSearchWhoseButtonOpensTheRoutesFares() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DealListParamsHelper helper = new DealListParamsHelper(DealListActivity.class.getSimpleName());
        // The helper is set to the PLAN category's ids with Tokyo as the keyword before the screen
        // is started from it.
        helper.setTag(DealCategory.PLAN.ids);
        helper.setSearchKeyWords("东京");
        DealListActivity.startActivityByHelper(host, helper);
        ActivityController<DealListActivity> controller = Robolectric.buildActivity(DealListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        DealListFragment list = (DealListFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.flContainer);
        // The departure falls back to Beijing (no location here); the destination is the keyword's airport.
        waitFor(() -> list.getView().findViewById(R.id.tvDestCity) != null
                && "东京".equals(((TextView) list.getView().findViewById(R.id.tvDestCity)).getText().toString()));
        assertEquals("北京", ((TextView) list.getView().findViewById(R.id.tvDepartCity)).getText().toString());

        list.getView().findViewById(R.id.tvSearchFlight).performClick();
        Intent fares = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(SubjectDetailActivity.class.getName(), fares.getComponent().getClassName());
        // The fare link must carry the departure code and then the destination code, with the
        // slashes percent-encoded; the full link is the failure message.
        assertTrue(fares.getStringExtra("original_url"),
                fares.getStringExtra("original_url").contains("international%2FBJS%2FTYO%2F"));
        controller.pause().stop().destroy();
    }
}
