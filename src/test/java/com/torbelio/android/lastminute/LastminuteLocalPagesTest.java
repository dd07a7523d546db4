/*
 * Robolectric tests drive the local deals screen and a POI plan's detail screen against a stub
 * backend. Each test instance starts its own server, and tearDown stops it. The local test hosts a
 * LocalFragment in a bare FragmentActivity. It builds each started screen from the intent it
 * captured, and hands the city picker's result back to the fragment by hand. The POI test builds
 * its plan bean locally and turns the plan's day pager. The helpers walk the view tree depth
 * first: items returns the first list's adapter items, dealIds keeps only DealItem ids, and
 * findList returns the first ListView.
 */
package com.torbelio.android.lastminute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.torbelio.android.lastminute.activity.des.DestinationPoiDetailActivity;
import com.torbelio.android.lastminute.activity.local.LocalDealFragmentActivity;
import com.torbelio.android.lastminute.activity.local.LocalFragment;
import com.torbelio.android.lastminute.activity.local.SearchCityActivity;
import com.torbelio.android.lastminute.bean.deal.DealItem;
import com.torbelio.android.lastminute.bean.destination.DesPoiDayInfo;
import com.torbelio.android.lastminute.bean.destination.DesPoiInfo;
import com.torbelio.android.lastminute.bean.local.LocalProductTypeInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.backend.BackendServer;

/** The local play page (general, then a picked city, then one of its deal types) and a POI plan's deals by day. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QyerApplication.class)
public class LastminuteLocalPagesTest {

    /**
     * JUnit makes a new instance for each test, so this field starts a fresh server per test.
     */
    private final BackendServer server = BackendServer.start();

    @After
    public void tearDown() {
        server.stop();
    }

    private static ListAdapter adapterOf(ListView list) {
        // A header or footer wrapper is unwrapped, so getItem indexes only the data rows. A null
        // list gives null, and a list with no adapter also gives null, because a null adapter
        // fails the instanceof check.
        return list == null ? null : list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
    }

    /** The items of the first list under root that has any. */
    private static List<Object> items(View root) {
        List<Object> items = new ArrayList<>();
        if (root instanceof ListView && adapterOf((ListView) root) != null) {
            ListAdapter adapter = adapterOf((ListView) root);
            for (int i = 0; i < adapter.getCount(); i++) {
                items.add(adapter.getItem(i));
            }
        }
        // The loop runs only while nothing has been found, so the search stops at the first child
        // subtree that yields any item. A ListView with an empty adapter is passed over and its
        // children are searched instead.
        for (int i = 0; items.isEmpty() && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            items = items(((ViewGroup) root).getChildAt(i));
        }
        return items;
    }

    /**
     * Non-deal items, such as LocalProductTypeInfo entries, are dropped, and the list order is
     * kept.
     */
    private static List<String> dealIds(List<Object> items) {
        List<String> ids = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof DealItem) {
                ids.add(((DealItem) item).getId());
            }
        }
        return ids;
    }

    @Test
    public void localPlayPicksACityAndOpensItsDealsOfAType() {
        // The host is a bare FragmentActivity, so nothing routes the picker's result to the
        // fragment unless the test delivers it itself.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LocalFragment local = new LocalFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, local).commitNow();
        View root = host.getWindow().getDecorView();
        // The general page lists the best sellers of all cities.
        assertTrue(LastminuteRunner.waitFor(() -> dealIds(items(root)).size() == server.store().list("deals").size(), 10000));
        assertTrue(LastminuteRunner.visibleTexts(root).contains("当地玩乐"));

        // Its city button opens the city picker; a touch on its search field, a typed name and a tap on the city found
        // hand the city's id back to the host.
        root.findViewById(R.id.tvChooseCity).performClick();
        // getNextStartedActivity consumes the intent, so the later check on the host sees only
        // starts made after this one.
        Intent pick = shadowOf(host).getNextStartedActivity();
        assertEquals(SearchCityActivity.class.getName(), pick.getComponent().getClassName());
        SearchCityActivity cities = Robolectric.buildActivity(SearchCityActivity.class, pick).setup().get();
        assertTrue(LastminuteRunner.waitFor(() -> LastminuteRunner.visibleTexts(cities.getWindow().getDecorView()).contains("东京"), 10000));
        EditText search = cities.findViewById(R.id.et_search);
        // The touch is a synthetic ACTION_DOWN at (0,0) with down and event times of 0 and no meta
        // state.
        search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        search.setText("东京");
        ListView found = cities.findViewById(R.id.lv_search_cities);
        // Exactly one search result must match the typed name before that row is clicked.
        assertTrue(LastminuteRunner.waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1, 10000));
        // getView builds a fresh row view, so the click reaches the row's own listener, not the
        // ListView's item-click listener.
        found.getAdapter().getView(0, null, found).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
        Intent result = shadowOf(cities).getResultIntent();
        assertEquals("101", result.getStringExtra("cityId"));

        // The host hands the picked city to the page (request 1111): it shows Tokyo's deal types and deals.
        local.onActivityResult(1111, Activity.RESULT_OK, result);
        assertTrue(LastminuteRunner.waitFor(() -> LastminuteRunner.visibleTexts(root).contains("东京"), 10000));
        // After the city is picked, the first list mixes type entries and deals. dealIds skips the
        // type, leaving only 5001, while index 0 of the same items is the type checked next.
        assertEquals(Arrays.asList("5001"), dealIds(items(root)));
        LocalProductTypeInfo type = (LocalProductTypeInfo) items(root).get(0);
        assertEquals("3", type.getId());

        // A type opens its deal list in that city.
        ListView list = findList(root);
        // Row positions on the possibly wrapped adapter count the headers first. With one header,
        // position 1 of the wrapper is wrapped item 0, which is the type entry.
        int row = list.getHeaderViewsCount();
        list.getAdapter().getView(row, null, list).performClick();
        Intent typeIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(LocalDealFragmentActivity.class.getName(), typeIntent.getComponent().getClassName());
        // The deal list is built from the captured intent, so it gets whatever extras the fragment
        // put there for the city and the type.
        FragmentActivity typeDeals = Robolectric.buildActivity(LocalDealFragmentActivity.class, typeIntent).setup().get();
        assertTrue(LastminuteRunner.waitFor(() -> !dealIds(items(typeDeals.getWindow().getDecorView())).isEmpty(), 10000));
        assertEquals(Arrays.asList("5001"), dealIds(items(typeDeals.getWindow().getDecorView())));
    }

    /**
     * The search is depth first and returns the first ListView met, even an empty one, or null
     * when there is none.
     */
    private static ListView findList(View root) {
        if (root instanceof ListView) {
            return (ListView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) root).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    @Test
    public void aPoiPlanListsEachDaysDealsAsItsDayIsTurnedTo() {
        // The plan is built in memory with two days and two routes, so the page depends only on
        // the server for the deals of each day.
        DesPoiInfo plan = new DesPoiInfo();
        plan.setTitle("日泰两地游");
        plan.setDays_num("2");
        plan.setRoutes(Arrays.asList("东京-大阪", "曼谷"));
        List<DesPoiDayInfo> days = new ArrayList<>();
        for (String name : new String[] {"东京 大阪", "曼谷"}) {
            DesPoiDayInfo day = new DesPoiDayInfo();
            day.setDay(name);
            day.setInfo(name + "一日");
            days.add(day);
        }
        plan.setDay_info_list(days);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // start launches the detail page from the host. The next line builds that page from the
        // intent the host recorded.
        DestinationPoiDetailActivity.start(host, plan);
        Activity page = Robolectric.buildActivity(DestinationPoiDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        View root = page.getWindow().getDecorView();
        // The first page shows the first day's deals, 5001 and 5002.
        assertTrue(LastminuteRunner.waitFor(() -> !dealIds(items(root)).isEmpty(), 10000));
        assertEquals(Arrays.asList("5001", "5002"), dealIds(items(root)));
        ((ViewPager) page.findViewById(R.id.viewpager)).setCurrentItem(1);
        // This check does not wait, so the second day's deals must already be in the tree as soon
        // as the pager moves to item 1.
        assertEquals(Arrays.asList("5003", "5005"), dealIds(items(root)));
        assertTrue(LastminuteRunner.visibleTexts(root).contains("D2"));
    }
}
