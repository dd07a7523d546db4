/*
 * Robolectric tests of the hotel-name search page against a backend server started and stopped
 * around each test. Typing a name fetches matching hotels of the page's city into a suggestion
 * list. The search icon finishes the page with the typed keyword as its result and saves that
 * keyword to the stored history. Each test opens the page from a bare caller activity with the
 * city and dates the hotel list would pass. waitFor drains the main looper until the suggestion
 * adapter reflects the server's answer.
 */
package com.torbelio.android.hotel.activity.list;

import com.torbelio.android.ButterKnifeClicks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.torbelio.android.hotel.R;
import com.torbelio.android.hotel.bean.HotelSubItem;
import com.torbelio.android.hotel.utils.QyHotelMMKV;
import com.torbelio.android.jinnang.QaApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** The hotel-name search of the hotel list: suggestions of the city's hotels, the keyword handed back, the history. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class HotelSearchNameActivityTest {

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
     * Polls for up to 5000 ms, idling the main looper each round; the last assert fails the test
     * on timeout.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Opens the page as the hotel list does: for a result, with the city and dates of the list. */
    private HotelSearchNameActivity open(Activity caller) {
        // Request code 7 goes through startActivityForResult. The started intent is taken from the
        // caller's shadow and used to build the page, so the page gets the same extras.
        HotelSearchNameActivity.startActivityForResult(caller, 7, "101", "东京", "2026-12-20", "2026-12-22", "h101");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(HotelSearchNameActivity.class, intent).setup().get();
    }

    @Test
    public void typedNameSuggestsTheCityHotelsAndSubmitHandsTheKeywordBack() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        HotelSearchNameActivity page = open(caller);

        ((EditText) page.findViewById(R.id.etSearchEditText)).setText("新宿");
        ListView suggestions = page.findViewById(R.id.lvAutocomplete);
        // Two of the city's hotels match 新宿, and 华盛顿酒店 comes first.
        waitFor(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getCount() == 2);
        assertEquals("东京新宿华盛顿酒店", ((HotelSubItem) suggestions.getAdapter().getItem(0)).getCn_name());

        // With non-empty text, the search icon finishes the page with RESULT_OK and puts the typed
        // text in the KEY_WORDS extra.
        page.findViewById(R.id.ivSearchIcon).performClick();
        ShadowActivity shadow = shadowOf(page);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("新宿", shadow.getResultIntent().getStringExtra("KEY_WORDS"));
        // The stored history holds only the submitted keyword, not any suggestion's name.
        assertEquals(Arrays.asList("新宿"), QyHotelMMKV.getInstance(page).getHotelNameSearchHistroy());
    }

    @Test
    public void nameOfNoHotelHidesSuggestionsAndEmptySubmitStays() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        HotelSearchNameActivity page = open(caller);

        ((EditText) page.findViewById(R.id.etSearchEditText)).setText("新宿");
        ListView suggestions = page.findViewById(R.id.lvAutocomplete);
        waitFor(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getCount() == 2);
        // Osaka's hotel is of another city: nothing matches, the list is cleared and hidden.
        ((EditText) page.findViewById(R.id.etSearchEditText)).setText("难波");
        // The wait reads the adapter's count directly, so an adapter must still be set once the
        // rows are gone. The list view is then no longer shown.
        waitFor(() -> suggestions.getAdapter().getCount() == 0);
        assertFalse(page.findViewById(R.id.lvAutocomplete).isShown());

        ((EditText) page.findViewById(R.id.etSearchEditText)).setText("");
        page.findViewById(R.id.ivSearchIcon).performClick();
        assertFalse(page.isFinishing());
        assertNull(shadowOf(page).getResultIntent());
    }

    @Test
    public void historyPanelListsSearchedNamesUntilCleared() {
        // Two keywords are saved before the page opens, and the panel's adapter reports a count of
        // 1 for them.
        QyHotelMMKV.getInstance(QaApplication.getContext()).saveHotelNameSearchHistroy("京王");
        QyHotelMMKV.getInstance(QaApplication.getContext()).saveHotelNameSearchHistroy("华盛顿");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        HotelSearchNameActivity page = open(caller);

        ListView panel = page.findViewById(R.id.lvHotHistory);
        assertEquals(1, panel.getAdapter().getCount());
        // Clearing empties both the panel adapter and the stored history.
        page.findViewById(R.id.tvClearHistory).performClick();
        assertEquals(0, panel.getAdapter().getCount());
        assertTrue(QyHotelMMKV.getInstance(page).getHotelNameSearchHistroy().isEmpty());
    }
}
