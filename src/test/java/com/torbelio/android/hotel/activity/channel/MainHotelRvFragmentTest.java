/*
 * Drives the hotel channel screen under Robolectric against a stub backend. Each test either taps
 * the domestic or abroad tab and waits for its rows, or opens one of the pickers (destination
 * search, located city, guests, stay dates), hands that screen's result back to the channel, and
 * checks the tab's label and the extras of the list screen that the search button starts. The
 * hotel module's store singleton is reset by reflection before and after each test, so a place,
 * guest count or city saved by one test does not reach the next. A shared waitFor helper pumps the
 * main looper until a condition holds or five seconds pass.
 */
package com.torbelio.android.hotel.activity.channel;

import com.torbelio.android.ButterKnifeClicks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocationClient;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.torbelio.android.hotel.R;
import com.torbelio.android.hotel.activity.common.DateSelectActivity;
import com.torbelio.android.hotel.activity.common.NumberOfPeopleSelectActivity;
import com.torbelio.android.hotel.activity.list.HotelListFilterActivity;
import com.torbelio.android.hotel.activity.search.HotelAutoResultFragment;
import com.torbelio.android.hotel.activity.search.SearchHotelActivity;
import com.torbelio.android.hotel.bean.HotelSubItem;
import com.torbelio.android.hotel.bean.channel.HotelChannelPostList;
import com.torbelio.android.hotel.bean.user.PeopleSelectModel;
import com.torbelio.android.hotel.utils.QyHotelMMKV;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.library.calendar.CalendarPickerView;
import com.torbelio.android.jinnang.activity.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/**
 * The hotel channel: the domestic tab's hotels and guests' posts, the abroad tab's, and the search that opens a list;
 * a place picked in the destination search, or the user's located city, reloads the tab for it; the guests picked go
 * into the tab's search, as does the stay picked; the main screen's hotel button shows the channel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class MainHotelRvFragmentTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        ButterKnifeClicks.enable();
        // The store is reset before the server starts and again in tearDown, so neither a previous
        // test class nor a failing test here leaves saved preferences behind.
        forgetHotelStore();
        server = BackendServer.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        forgetHotelStore();
    }

    /**
     * The hotel module's store keeps the preferences of the first application that asked for it: a place, guests or
     * located city saved by one test would be the next test's (in the same JVM), so each test starts it afresh.
     */
    private static void forgetHotelStore() throws Exception {
        // The reset reaches the private static field by name, so renaming sInstance in QyHotelMMKV
        // makes setUp throw NoSuchFieldException and fails every test in this class.
        Field instance = QyHotelMMKV.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // The target is null because the field is static.
        instance.set(null, null);
    }

    /**
     * Idles the main looper and yields until the condition holds, giving up after five seconds;
     * the final assert turns a timeout into a failure instead of a hang.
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
    public void tabsShowTheirPlacesHotelsAndPostsAndSearchOpensTheList() {
        // setup() takes the activity through create, start and resume, so the fragment in
        // R.id.fragment is attached and has a view before any click.
        MainHotelActivity page = Robolectric.buildActivity(MainHotelActivity.class).setup().get();
        MainHotelRvFragment fragment = (MainHotelRvFragment) page.getSupportFragmentManager().findFragmentById(R.id.fragment);
        RecyclerView list = fragment.getRecyclerView();
        BaseRvAdapter<?, ?> adapter = (BaseRvAdapter<?, ?>) list.getAdapter();
        fragment.getView().findViewById(R.id.tvInternalTab).performClick();
        // The tab's data loads asynchronously; five rows are the stub's domestic hotels plus
        // guests' posts, held together in one adapter.
        waitFor(() -> adapter.getData().size() == 5);
        assertEquals("上海外滩华尔道夫酒店", ((HotelSubItem) adapter.getData().get(0)).getCn_name());
        assertEquals("外滩夜景房实拍", ((HotelChannelPostList.HotelChannelPost) adapter.getData().get(3)).getTitle());
        assertEquals("上海", ((TextView) fragment.getView().findViewById(R.id.tvDeparture)).getText().toString());
        // A guest's post opens its page.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 10000);
        list.findViewHolderForAdapterPosition(3 + adapter.getHeaderLayoutCount()).itemView.performClick();
        assertTrue(shadowOf(page).getNextStartedActivity().getStringExtra("url").endsWith("/z/post/h1"));

        // Switching tabs replaces the data inside the same adapter, so the reference taken above
        // is the one polled for the abroad tab's four rows.
        fragment.getView().findViewById(R.id.tvInternationalTab).performClick();
        waitFor(() -> adapter.getData().size() == 4);
        assertEquals("东京", ((TextView) fragment.getView().findViewById(R.id.tvDeparture)).getText().toString());

        // The search button starts the list screen and passes a parcelable helper keyed by its
        // class's simple name; the city id and name come from the tab currently shown.
        fragment.getView().findViewById(R.id.tvSearchAction).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(HotelListFilterActivity.class.getName(), next.getComponent().getClassName());
        HotelListFilterActivity.HotelListIntentHelper helper = next.getParcelableExtra(
                HotelListFilterActivity.HotelListIntentHelper.class.getSimpleName());
        assertEquals("101", helper.getCityId());
        assertEquals("东京", helper.getCityName());
    }

    /** The tab's list shows the hotel of the id. */
    private static boolean showsHotel(BaseRvAdapter<?, ?> adapter, String id) {
        for (Object item : adapter.getData()) {
            if (item instanceof HotelSubItem && id.equals(((HotelSubItem) item).getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null until the search page has put its result fragment into fl_content; callers poll
     * for that.
     */
    private static HotelAutoResultFragment results(SearchHotelActivity page) {
        return (HotelAutoResultFragment) page.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    @Test
    public void placePickedInTheDestinationSearchReloadsTheTabForIt() {
        MainHotelActivity page = Robolectric.buildActivity(MainHotelActivity.class).setup().get();
        MainHotelRvFragment fragment = (MainHotelRvFragment) page.getSupportFragmentManager().findFragmentById(R.id.fragment);
        BaseRvAdapter<?, ?> adapter = (BaseRvAdapter<?, ?>) fragment.getRecyclerView().getAdapter();
        fragment.getView().findViewById(R.id.tvInternationalTab).performClick();
        waitFor(() -> adapter.getData().size() == 4);
        fragment.getView().findViewById(R.id.tvDeparture).performClick();
        Intent search = shadowOf(page).getNextStartedActivity();
        // The search screen is built from the very intent the channel started, so it receives the
        // same extras the channel sent.
        SearchHotelActivity searchPage = Robolectric.buildActivity(SearchHotelActivity.class, search).setup().get();
        ((EditText) searchPage.findViewById(R.id.etSearchEditText)).setText("大阪");
        searchPage.findViewById(R.id.ivSearchIcon).performClick();
        // Each step is checked in turn, because the result fragment and its adapter exist only
        // after the search request has returned; casting earlier would throw.
        waitFor(() -> results(searchPage) != null && results(searchPage).getRecyclerView().getAdapter() != null
                && !((BaseRvAdapter<?, ?>) results(searchPage).getRecyclerView().getAdapter()).getData().isEmpty());
        RecyclerView places = results(searchPage).getRecyclerView();
        places.measure(0, 0);
        places.layout(0, 0, 1000, 1000);
        // Tapping the first place sets the search page's result intent, which is read back two
        // lines below.
        places.findViewHolderForAdapterPosition(0).itemView.performClick();

        // Robolectric does not carry results between activities, so the search page's result is
        // handed to the channel by hand with the original request intent, which lets the channel
        // match its request.
        shadowOf(page).receiveResult(search, Activity.RESULT_OK, shadowOf(searchPage).getResultIntent());
        // The reload is asynchronous and can keep the same row count, so the wait is for the
        // picked place's hotel 9004 to appear, not for a number of rows.
        waitFor(() -> showsHotel(adapter, "9004"));
        assertEquals("大阪", ((TextView) fragment.getView().findViewById(R.id.tvDeparture)).getText().toString());
    }

    @Test
    public void locateSwitchesTheTabToTheCityTheUserIsIn() {
        // Both location permissions are granted before the screen is built, so they are already in
        // place when the locate button is pressed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        Location osaka = new Location("test");
        osaka.setLatitude(34.69);
        osaka.setLongitude(135.5);
        // The test location is set statically on AMapLocationClient, so the finally block clears
        // it even when an assertion fails, and later tests see no fixed location.
        AMapLocationClient.setTestLocation(osaka);
        try {
            MainHotelActivity page = Robolectric.buildActivity(MainHotelActivity.class).setup().get();
            MainHotelRvFragment fragment = (MainHotelRvFragment) page.getSupportFragmentManager().findFragmentById(R.id.fragment);
            BaseRvAdapter<?, ?> adapter = (BaseRvAdapter<?, ?>) fragment.getRecyclerView().getAdapter();
            fragment.getView().findViewById(R.id.tvInternalTab).performClick();
            waitFor(() -> adapter.getData().size() == 5);
            fragment.getView().findViewById(R.id.tvLocate).performClick();
            waitFor(() -> showsHotel(adapter, "9004"));
            assertEquals("大阪", ((TextView) fragment.getView().findViewById(R.id.tvDeparture)).getText().toString());
        } finally {
            AMapLocationClient.setTestLocation(null);
        }
    }

    @Test
    public void guestsPickedGoIntoTheTabAndTheListItsSearchOpens() {
        MainHotelActivity page = Robolectric.buildActivity(MainHotelActivity.class).setup().get();
        MainHotelRvFragment fragment = (MainHotelRvFragment) page.getSupportFragmentManager().findFragmentById(R.id.fragment);
        BaseRvAdapter<?, ?> adapter = (BaseRvAdapter<?, ?>) fragment.getRecyclerView().getAdapter();
        fragment.getView().findViewById(R.id.tvInternationalTab).performClick();
        waitFor(() -> adapter.getData().size() == 4);
        fragment.getView().findViewById(R.id.numberContainer).performClick();
        Intent people = shadowOf(page).getNextStartedActivity();
        PeopleSelectModel shown = people.getParcelableExtra("NUMBER_OF_PEOPLE");
        // The expected count is read from the model the picker was opened with, plus one, so the
        // test holds whatever the default adult count is.
        String adults = String.valueOf(Integer.parseInt(shown.getAdultCount()) + 1);
        NumberOfPeopleSelectActivity peoplePage = Robolectric.buildActivity(NumberOfPeopleSelectActivity.class, people).setup().get();
        peoplePage.findViewById(R.id.tvAdultPlus).performClick();
        // One tap on the child plus button gives one child, the "1" asserted on the list screen's
        // helper.
        peoplePage.findViewById(R.id.tvChildPlus).performClick();
        peoplePage.findViewById(R.id.tvPeopleConfirm).performClick();
        shadowOf(page).receiveResult(people, Activity.RESULT_OK, shadowOf(peoplePage).getResultIntent());
        // The label is the adult count followed by the fixed text; for example, a picker opened
        // with 2 adults shows "3成人 1儿童" after the tap.
        assertEquals(adults + "成人 1儿童", ((TextView) fragment.getView().findViewById(R.id.tvPeople)).getText().toString());

        fragment.getView().findViewById(R.id.tvSearchAction).performClick();
        HotelListFilterActivity.HotelListIntentHelper helper = shadowOf(page).getNextStartedActivity().getParcelableExtra(
                HotelListFilterActivity.HotelListIntentHelper.class.getSimpleName());
        assertEquals(adults, helper.getPeopleSelectModel().getAdultCount());
        assertEquals("1", helper.getPeopleSelectModel().getChildrenCount());
    }

    @Test
    public void mainScreensHotelButtonShowsTheChannelWithItsHotels() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This view id belongs to the main app's resources, not the hotel module's.
        main.findViewById(com.torbelio.android.jinnang.R.id.rlBookHotel).performClick();
        MainHotelRvFragment fragment = null;
        // The loop keeps the last MainHotelRvFragment among the main screen's fragments, or null
        // if there is none.
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            fragment = page instanceof MainHotelRvFragment ? (MainHotelRvFragment) page : fragment;
        }
        // The loop reassigns fragment, so the lambda below cannot capture it; it needs this
        // effectively final copy.
        MainHotelRvFragment channel = fragment;
        // The channel's adapter may not be set yet after the click, so it is checked for null
        // before the cast.
        waitFor(() -> channel.getRecyclerView().getAdapter() != null
                && showsHotel((BaseRvAdapter<?, ?>) channel.getRecyclerView().getAdapter(), "9001"));
        assertTrue(channel.getView().isShown());
    }

    /**
     * Returns local midnight fromToday days from now; zeroing every time field makes two calls for
     * the same day equal Date objects, which the final assertEquals on the picked dates relies on.
     */
    private static Date day(int fromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, fromToday);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTime();
    }

    @Test
    public void stayPickedGoesIntoTheTabAndTheListItsSearchOpens() {
        MainHotelActivity page = Robolectric.buildActivity(MainHotelActivity.class).setup().get();
        MainHotelRvFragment fragment = (MainHotelRvFragment) page.getSupportFragmentManager().findFragmentById(R.id.fragment);
        BaseRvAdapter<?, ?> adapter = (BaseRvAdapter<?, ?>) fragment.getRecyclerView().getAdapter();
        fragment.getView().findViewById(R.id.tvInternationalTab).performClick();
        waitFor(() -> adapter.getData().size() == 4);
        fragment.getView().findViewById(R.id.tvStartDate).performClick();
        Intent dates = shadowOf(page).getNextStartedActivity();
        DateSelectActivity datesPage = Robolectric.buildActivity(DateSelectActivity.class, dates).setup().get();
        CalendarPickerView calendar = datesPage.findViewById(R.id.calendarView);
        // Eight to twelve days ahead is a four-night stay, which is why the end-date label must
        // contain "共4晚".
        Date checkIn = day(8);
        Date checkOut = day(12); // taken once: a midnight passing during the test must not move them
        // The first date picked is check-in, and the later second date completes the stay and
        // gives the date page its result.
        calendar.selectDate(checkIn);
        calendar.selectDate(checkOut);
        shadowOf(page).receiveResult(dates, Activity.RESULT_OK, shadowOf(datesPage).getResultIntent());
        assertTrue(((TextView) fragment.getView().findViewById(R.id.tvEndDate)).getText().toString().contains("共4晚"));

        fragment.getView().findViewById(R.id.tvSearchAction).performClick();
        HotelListFilterActivity.HotelListIntentHelper helper = shadowOf(page).getNextStartedActivity().getParcelableExtra(
                HotelListFilterActivity.HotelListIntentHelper.class.getSimpleName());
        // The list helper must carry the same two midnight dates that were picked, in check-in,
        // check-out order.
        assertEquals(Arrays.asList(checkIn, checkOut), helper.getDates());
    }
}
