/*
 * Puts a hotel tab for city 201 into a city page and checks it against a local BackendServer. The
 * checks cover its grouped list, its recommended strip, its search opening the booking page, and
 * the stay dates it keeps. The group adapter is reached by unwrapping the list's
 * HeaderViewListAdapter. Picked dates are handed back through the shadow's receiveResult, as the
 * date picker's result would be. They are checked both in the groups' hotel links and in the
 * city's calendar stored in common prefs.
 */
package com.torbelio.android.jinnang.activity.dest;

import static com.torbelio.android.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;

import com.rentalor.adapter.ExAdapter;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.deal.BookingHotelActivity;
import com.torbelio.android.jinnang.bean.hotel.HotelGroup;
import com.torbelio.android.jinnang.utils.QaTimeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import stubs.backend.BackendServer;

/**
 * A city page's hotel tab: the city's hotels in groups by class (a group without hotels left out), the recommended
 * strip; its search opens the city's booking page for the stay; dates picked for the stay are kept for the city and
 * the groups ask for them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class CityDetailHotelFragmentTest {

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
    public void listsTheCitysHotelGroupsAndSearchOpensTheBookingPage() {
        // The city activity, set up with cityId 201, only hosts the tab. The tab replaces
        // everything in android.R.id.content, and commitNow attaches it at once, so its list
        // exists on the next line.
        ActivityController<CityDetailActivity> controller = Robolectric.buildActivity(CityDetailActivity.class,
                new Intent().putExtra("cityId", "201")).setup();
        CityDetailActivity city = controller.get();
        CityDetailHotelFragment tab = CityDetailHotelFragment.newInstance(city, "201");
        city.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, tab).commitNow();

        // The list carries headers, so its adapter is a HeaderViewListAdapter; the wrapped
        // ExAdapter holds the hotel groups.
        ExAdapter<?> groups = (ExAdapter<?>) ((HeaderViewListAdapter) tab.getListView().getAdapter()).getWrappedAdapter();
        // Waits for the server's answer to fill the adapter; the wait ends only on exactly two
        // groups.
        waitFor(() -> groups.getCount() == 2);
        assertEquals(HotelGroup.TYPE_ENUM.JDXS, ((HotelGroup) groups.getItem(0)).getmTypeEnum());
        assertEquals(HotelGroup.TYPE_ENUM.ZZTH, ((HotelGroup) groups.getItem(1)).getmTypeEnum());
        assertEquals(2, ((HotelGroup) groups.getItem(1)).getList().size());
        // The recommended strip shows; a guest has no collected hotels, so that strip stays hidden.
        waitFor(() -> tab.getListView().findViewById(R.id.rlContentDiv) != null
                && countShown(tab.getListView(), R.id.rlContentDiv) == 1);

        // The search tap starts BookingHotelActivity. The wait uses peekNextStartedActivity so the
        // intent stays queued for the getNextStartedActivity below.
        tab.getView().findViewById(R.id.tvSearchHotel).performClick();
        waitFor(() -> shadowOf(city).peekNextStartedActivity() != null);
        Intent booking = shadowOf(city).getNextStartedActivity();
        assertEquals(BookingHotelActivity.class.getName(), booking.getComponent().getClassName());
        // Matched on the string form of the extras, so the check holds whichever key carries the
        // city's hotel path.
        assertTrue(booking.getExtras().toString().contains("/z/hotel/city-201"));

        // Check-in falls 40 days from today and check-out 3 days later, so the stay runs from day
        // 40 to day 43.
        Calendar checkIn = Calendar.getInstance();
        checkIn.add(Calendar.DATE, 40);
        Calendar checkOut = (Calendar) checkIn.clone();
        checkOut.add(Calendar.DATE, 3);
        // tv_search starts the date picker for a result; its intent is handed straight back with
        // RESULT_OK and both dates in milliseconds.
        tab.getView().findViewById(R.id.tv_search).performClick();
        Intent picker = shadowOf(city).getNextStartedActivityForResult().intent;
        shadowOf(city).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("beginDate", checkIn.getTimeInMillis()).putExtra("endDate", checkOut.getTimeInMillis()));
        // The expected check-in text is made with QaTimeUtil from the same Calendar, so it matches
        // the format the link carries.
        String wanted = QaTimeUtil.getTimeWithoutChinaToString(checkIn);
        // The groups reload after the pick, and the first hotel's URL then carries the new
        // check-in date.
        waitFor(() -> ((HotelGroup) groups.getItem(0)).getList().get(0).getUrl().contains("checkin=" + wanted));
        // The end date kept for city 201 in common prefs equals the picked check-out to the
        // millisecond.
        assertEquals(checkOut.getTimeInMillis(), QaApplication.getCommonPrefs().getLocalCityHotelCalendar("201")
                .getEndCalendar().getTimeInMillis());
        // Ends the city activity's lifecycle so the tab does not outlive the test.
        controller.pause().stop().destroy();
    }

    /**
     * Counts the shown views with that id anywhere under view. isShown needs the view and all its
     * parents to be visible, so an id inside a hidden strip is not counted. With the recommended
     * strip shown and the collected strip hidden, the count is 1.
     */
    private static int countShown(View view, int id) {
        int count = view.getId() == id && view.isShown() ? 1 : 0;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                count += countShown(((android.view.ViewGroup) view).getChildAt(i), id);
            }
        }
        return count;
    }
}
