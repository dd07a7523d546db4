/*
 * Opens the stay-date picker through its own startActivity4Result from a bare host activity, then
 * drives its CalendarPickerView directly. One test checks that the stay passed in is shown picked,
 * that a check-out earlier than the check-in restarts the stay, and that a later check-out
 * finishes the page with RESULT_OK and both dates under "data01". The other test checks that a
 * stay already in the past is not shown picked.
 */
package com.torbelio.android.hotel.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.torbelio.android.hotel.R;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.library.calendar.CalendarPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** Picking the days of a stay: the caller's stay shown picked, check-in then a later check-out handed back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = QaApplication.class)
public class DateSelectActivityTest {

    /**
     * Returns local midnight fromToday days from now, with every time field zeroed, so dates built
     * here compare equal to the picker's day dates.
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

    /**
     * A bare Activity is used as the caller, so only the intent built by startActivity4Result
     * reaches the picker; reading it through getNextStartedActivityForResult also shows it was
     * started for a result.
     */
    private static DateSelectActivity open(List<Date> stay) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DateSelectActivity.startActivity4Result(caller, stay);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(DateSelectActivity.class, intent).setup().get();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void checkInThenLaterCheckOutHandsTheStayBack() {
        DateSelectActivity page = open(Arrays.asList(day(3), day(5)));
        CalendarPickerView calendar = page.findViewById(R.id.calendarView);
        // A stay from day 3 to day 5 shows three picked days: both ends and the day between.
        assertEquals(3, calendar.getSelectedDates().size());

        calendar.selectDate(day(10));
        // A check-out day before the check-in starts the stay again from that day.
        Date checkIn = day(8);
        Date checkOut = day(12); // taken once: a midnight passing during the test must not move them
        calendar.selectDate(checkIn);
        // Day 8 comes before the day-10 check-in, so it started a new stay instead of ending one,
        // and the page stays open.
        assertFalse(page.isFinishing());
        calendar.selectDate(checkOut);

        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The result extra is a Serializable, so the cast to a list of dates is unchecked.
        List<Date> stay = (List<Date>) shadowOf(page).getResultIntent().getSerializableExtra("data01");
        assertEquals(Arrays.asList(checkIn, checkOut), stay);
    }

    @Test
    public void stayAlreadyOverIsNotShownPicked() {
        DateSelectActivity page = open(Arrays.asList(day(-5), day(-3)));
        assertTrue(((CalendarPickerView) page.findViewById(R.id.calendarView)).getSelectedDates().isEmpty());
    }
}
