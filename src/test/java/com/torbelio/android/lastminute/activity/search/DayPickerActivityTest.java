/*
 * Opens the hotel page through its own start method and taps its check-in entry. It checks that
 * the request this fires resolves to a declared screen, then builds the day picker from that same
 * intent. Picking two days three apart should close the picker, and feeding its result back into
 * the hotel page should show three nights. inDays supplies each day as midnight of today plus an
 * offset.
 */
package com.torbelio.android.lastminute.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.hotel.HotelMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;

import stubs.backend.BackendServer;

/** The hotel page's check-in entry opens the day picker; the two days picked there come back as the stay. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class DayPickerActivityTest {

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
     * Clearing the calendar drops the current time of day, so only the date is set. The calendar
     * is lenient, so an offset past the month's end rolls over: the 25th plus 10 in a 30-day month
     * gives the 5th of the next month.
     */
    private static long inDays(int days) {
        Calendar today = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH) + days);
        return day.getTimeInMillis(); // a day as the calendar hands it on
    }

    @Test
    public void checkInEntryPicksTheStaysDays() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        HotelMainActivity.startActivity(caller);
        ActivityController<HotelMainActivity> hotel = Robolectric.buildActivity(HotelMainActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        hotel.get().findViewById(R.id.id_Rl_hotel_choose_begintime).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(hotel.get()).getNextStartedActivityForResult();
        // Fails if the manifest has no activity matching the intent, which building the picker by
        // class would not reveal.
        assertNotNull(hotel.get().getPackageManager().resolveActivity(asked.intent, 0));

        ActivityController<DayPickerActivity> picker = Robolectric.buildActivity(DayPickerActivity.class, asked.intent).setup();
        // Days 10 and 13 from today; 13 minus 10 gives the 3 nights expected below.
        picker.get().onDayPicked(inDays(10));
        picker.get().onDayPicked(inDays(13));
        assertTrue(picker.get().isFinishing());
        // Hands the picker's result intent to the hotel page as the answer to its request; the
        // nights label is read only after that.
        shadowOf(hotel.get()).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(picker.get()).getResultIntent());
        assertEquals(hotel.get().getString(R.string.fmt_nights, "3"),
                ((TextView) hotel.get().findViewById(R.id.tvNights)).getText().toString());
        picker.pause().stop().destroy();
        hotel.pause().stop().destroy();
    }
}
