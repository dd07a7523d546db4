/*
 * Each test opens the deal list from a blank host activity, picks up the list's adapter and waits
 * for the back end's first answer. It then drives the page's tabs, a deep link or the search
 * field, and compares the rows with the back end's stored deals. pick taps a tab and clicks a
 * named row in the pop-up it opens. waitFor pumps the main looper for up to ten seconds but
 * asserts nothing, so each wait is followed by its own assertion.
 */
package com.torbelio.android.lastminute.activity.search.DealList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.bean.deal.DealItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;
import java.util.Comparator;
import java.util.function.Consumer;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** The whole deal list opens on the list frame's own XListView and lists the back end's deals on it; its
 * destination and filter tabs offer the places and months that the back end computed from the deals. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QyerApplication.class)
public class DealListActivityTest {

    private final BackendServer server = BackendServer.start();

    @After
    public void tearDown() {
        server.stop();
    }

    private DealListActivity list;
    private ListAdapter adapter;

    private void open() {
        open(DealListActivity::start);
    }

    /**
     * The starter only fires the start intent from the host. The intent is caught from the host's
     * shadow and the list is built from it, so one path covers both the plain start and a link.
     */
    private void open(Consumer<Activity> starter) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        starter.accept(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        list = Robolectric.buildActivity(DealListActivity.class, intent).setup().get();
        ListView view = list.findViewById(com.torbelio.android.lastminute.Consts.xlvId);
        // the list wraps its adapter once the frame adds its footer, which may come with the first answer
        ListAdapter shown = view.getAdapter();
        // The adapter is unwrapped once here, and later reads go to the inner adapter, so header
        // and footer rows never count as deals.
        adapter = shown instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) shown).getWrappedAdapter() : shown;
        // Waits for the first page to arrive; a timeout is not an error here, so an empty list
        // fails the later asserts instead.
        waitFor(() -> adapter.getCount() > 0);
    }

    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Taps a filter tab and picks the option of that name from the pop-up list it opens. */
    private void pick(int tab, String name) {
        list.findViewById(tab).performClick();
        // Assumes the tab's pop-up is the latest window and holds a ListView; anything else makes
        // the cast throw.
        ListView options = (ListView) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < options.getCount(); i++) {
            // Rows are compared with the label by equals, so the offered items must be the label
            // strings themselves.
            if (name.equals(options.getItemAtPosition(i))) {
                options.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(name + " is not offered");
    }

    @Test
    public void listsTheDeals() {
        open();
        // Equal counts mean the first page holds every stored deal.
        assertEquals(server.store().list("deals").size(), adapter.getCount());
        assertEquals("东京5日自由行 含往返机票", ((DealItem) adapter.getItem(0)).getTitle());
    }

    @Test
    public void monthAndDestinationFiltersNarrowTheList() {
        open();
        pick(com.torbelio.android.lastminute.R.id.rlFilter, "出发月份：2027-01");
        waitFor(() -> adapter.getCount() == 3);
        assertEquals(3, adapter.getCount());
        // Applied on top of the month filter, so the three deals of that month narrow to the one
        // in this destination.
        pick(com.torbelio.android.lastminute.R.id.rlDestination, "东京");
        waitFor(() -> adapter.getCount() == 1);
        assertEquals(1, adapter.getCount());
        assertEquals("东京5日自由行 含往返机票", ((DealItem) adapter.getItem(0)).getTitle());
    }

    @Test
    public void aSortLinkListsTheCheapestDealFirst() {
        open(host -> DealListActivity.startFromIntent(host, new Intent(Intent.ACTION_VIEW, Uri.parse("lastminute://filter?sequence=priceAsc"))));
        // Collections.min keeps the first of several equally cheap deals, so ties resolve in store
        // order.
        JSONObject cheapest = Collections.min(server.store().list("deals"), Comparator.comparingDouble(deal -> deal.getDoubleValue("price")));
        assertEquals(cheapest.getString("title"), ((DealItem) adapter.getItem(0)).getTitle());
    }

    @Test
    public void aNewFilterKeepsOneAdBannerAboveTheList() {
        // A banner built from the first one, placed on deal_list and added to the store, gives the
        // page an ad to show.
        JSONObject banner = new JSONObject(server.store().list("banners").get(0));
        banner.put("place", "deal_list");
        server.store().add("banners", banner);
        open();
        ListView view = list.findViewById(com.torbelio.android.lastminute.Consts.xlvId);
        // Waits until the request the page tracks under 2 has ended, so the header count is read
        // once it settles.
        waitFor(() -> !list.isHttpTaskRunning(2));
        int headers = view.getHeaderViewsCount();
        pick(com.torbelio.android.lastminute.R.id.rlFilter, "出发月份：2027-01");
        waitFor(() -> adapter.getCount() == 3 && !list.isHttpTaskRunning(2));
        // The count must stay the same after the filter reloads the list, which means no second
        // banner is stacked above it.
        assertEquals(headers, view.getHeaderViewsCount());
    }

    @Test
    public void aKeywordSentWithTheKeyboardsSearchKeyNarrowsTheList() {
        open();
        list.findViewById(com.torbelio.android.lastminute.R.id.tvSearchHint).performClick();
        android.widget.EditText search = list.findViewById(com.torbelio.android.lastminute.R.id.et_earch);
        search.setText("环球影城");
        // the soft keyboard's search key reaches the listener without a key event
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> adapter.getCount() == 1);
        assertEquals(1, adapter.getCount());
        assertEquals("大阪环球影城门票", ((DealItem) adapter.getItem(0)).getTitle());
    }
}
