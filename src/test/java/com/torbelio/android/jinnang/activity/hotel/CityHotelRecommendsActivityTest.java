/*
 * Checks a city's recommended hotels page against a stub backend that is started before each test
 * and stopped after it. A shared helper opens the page for city 201, and another reads the rows
 * from behind the list's header wrapper. The first test filters the list by stars and then feeds a
 * date picker result straight into the page to see rows repriced for the stay. The second follows
 * the small map to the map page and checks that its cards and markers narrow with the star tab.
 */
package com.torbelio.android.jinnang.activity.hotel;

import static com.torbelio.android.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.rentalor.adapter.ExAdapter;
import com.torbelio.android.hotel.bean.HotelSubItem;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.deal.BookingHotelActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.MapView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import stubs.backend.BackendServer;

/**
 * A city's recommended hotels: the list under a small map and the star filter, a star picked, the stay's dates picked
 * (the rows then show the lowest price for them); the small map opens the map page, whose markers and cards follow the
 * star tabs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class CityHotelRecommendsActivityTest {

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
     * Opens the page as a caller would, with city id 201 and the name 上海, and builds it from the
     * queued intent; each call makes a fresh caller and page.
     */
    private static CityHotelRecommendsActivity open() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CityHotelRecommendsActivity.startActivity(caller, "201", "上海");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(CityHotelRecommendsActivity.class, intent).setup().get();
    }

    /**
     * The adapter is looked up on each call, so every wait sees the adapter the list holds at that
     * moment.
     */
    private static ExAdapter<?> rows(CityHotelRecommendsActivity page) {
        return (ExAdapter<?>) ((HeaderViewListAdapter) page.getListView().getAdapter()).getWrappedAdapter();
    }

    @Test
    public void listsTheCitysHotelsByStarAndPricesThemForThePickedDates() {
        CityHotelRecommendsActivity page = open();
        waitFor(() -> rows(page).getCount() == 3);
        // Once the three hotels are loaded, the small map carries two overlays.
        assertEquals(2, ((MapView) page.findViewById(R.id.map)).getOverlays().size());

        // The star filter sits in the list header with its buttons tagged by star count, so tag
        // "5" finds the five-star button.
        View fiveStars = page.getListView().findViewWithTag("5");
        fiveStars.performClick();
        waitFor(() -> rows(page).getCount() == 2);
        // The button's label carries the number of matching hotels, 2, the same as the filtered
        // list.
        assertEquals("五星(2)", ((TextView) fiveStars).getText().toString());

        // Check-in is ten days ahead and check-out two nights later, passed as the picker's
        // beginDate and endDate extras in milliseconds.
        Calendar checkIn = Calendar.getInstance();
        checkIn.add(Calendar.DATE, 10);
        Calendar checkOut = (Calendar) checkIn.clone();
        checkOut.add(Calendar.DATE, 2);
        page.findViewById(R.id.llDayPicker).performClick();
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        // receiveResult hands the result straight to the page, so no picker activity is ever
        // built.
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("beginDate", checkIn.getTimeInMillis()).putExtra("endDate", checkOut.getTimeInMillis()));
        HotelSubItem first = (HotelSubItem) rows(page).getItem(0);
        // The nightly price is read before the page reprices the row, and the same item object is
        // then polled for its new price.
        String nightly = first.getPrice();
        // The cheapest supplier's price for the two nights, by the night.
        waitFor(() -> String.valueOf(Math.round(Integer.parseInt(nightly) * 0.95 * 2) / 2).equals(first.getPrice()));
        View row = rows(page).getView(0, null, page.getListView());
        // The row shows the new price between ¥ and 起.
        assertEquals("¥" + first.getPrice() + "起", ((TextView) row.findViewById(R.id.tvPrice)).getText().toString());
        row.performClick();
        assertEquals(BookingHotelActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mapPageShowsTheHotelsAndFollowsTheStarTabs() {
        CityHotelRecommendsActivity page = open();
        waitFor(() -> rows(page).getCount() == 3);
        // The view with id view, on the small map, opens the map page.
        page.findViewById(R.id.view).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        CityHotelRecommendMapActivity map = Robolectric.buildActivity(CityHotelRecommendMapActivity.class, intent).setup().get();

        RadioGroup stars = map.findViewById(R.id.rgTab);
        // The star tabs turn visible once the map page has its data, with three cards, one per
        // hotel.
        waitFor(() -> stars.getVisibility() == View.VISIBLE);
        ViewPager cards = map.findViewById(R.id.vpContent);
        assertEquals(3, cards.getAdapter().getCount());

        // Picking five stars narrows the cards to 2 and the map's overlays to 1.
        stars.check(R.id.rbRank5);
        waitFor(() -> cards.getAdapter().getCount() == 2);
        waitFor(() -> ((MapView) map.findViewById(R.id.map)).getOverlays().size() == 1);
    }
}
