/*
 * Checks the domestic hotel page against a stub backend that is started before each test and
 * stopped after it. The page is opened by its static starter from a plain activity. Once the
 * stubbed data has arrived, the test reads the hotel rows from the adapter behind the list's
 * header wrapper and reads the city tags from the recycler view. Clicks on a hotel row and on the
 * search button are then followed to the intents they start.
 */
package com.torbelio.android.jinnang.activity.hotel;

import static com.torbelio.android.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentalor.adapter.ExAdapter;
import com.torbelio.android.hotel.bean.HotelSubItem;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.deal.BookingHotelActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.backend.BackendServer;

/**
 * The domestic hotels page: the hot cities as tags, the first one's recommended hotels with their prices; a hotel opens
 * its booking page, and the search opens the city's booking page for the stay's dates.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class ChinaHotelListActivityTest {

    /**
     * Stub server for the page's requests, set up in setUp and stopped in tearDown so none
     * outlives a test.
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

    @Test
    public void listsTheHotCitysHotelsAndOpensTheirBookingPages() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ChinaHotelListActivity.startActivity(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ChinaHotelListActivity page = Robolectric.buildActivity(ChinaHotelListActivity.class, intent).setup().get();

        ListView list = page.getListView();
        // The ListView wraps its row adapter in a HeaderViewListAdapter because it has a header,
        // so the row adapter is unwrapped to count and read the hotels.
        ExAdapter<?> hotels = (ExAdapter<?>) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Loading is asynchronous, and three hotels mean the answer for the first hot city has
        // been bound.
        waitFor(() -> hotels.getCount() == 3);
        RecyclerView cities = page.findViewById(R.id.recyclerView);
        // There is a single city tag, so 上海 is the city whose hotels fill the list.
        assertEquals(1, cities.getAdapter().getItemCount());
        assertEquals("上海", ((TextView) page.findViewById(R.id.tvCityName)).getText().toString());
        assertEquals("查看更多上海酒店", ((TextView) page.findViewById(R.id.tvSeeAll)).getText().toString());
        HotelSubItem first = (HotelSubItem) hotels.getItem(0);
        assertEquals("上海外滩华尔道夫酒店", first.getCn_name());
        assertEquals("2100", first.getPrice());

        // The row is built through the adapter and clicked; it opens the booking page with a URL
        // ending in the hotel's id.
        View row = hotels.getView(0, null, list);
        row.performClick();
        Intent booking = shadowOf(page).getNextStartedActivity();
        assertEquals(BookingHotelActivity.class.getName(), booking.getComponent().getClassName());
        assertTrue(booking.getStringExtra("url").endsWith("/z/hotel/9101"));

        page.findViewById(R.id.tvSearchHotel).performClick();
        // The search's page starts only after a later step, so the test waits for a queued intent;
        // peek leaves it in the queue for the next line to take.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        String cityPage = shadowOf(page).getNextStartedActivity().getStringExtra("url");
        // Only the start of the check-in value is checked, any date beginning with 2, so the test
        // does not hang on today's date; the URL is passed as the failure message.
        assertTrue(cityPage, cityPage.contains("/z/hotel/city-201?checkin=2"));
    }
}
