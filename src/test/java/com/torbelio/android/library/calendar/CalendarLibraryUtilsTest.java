/*
 * Checks two static helpers of CalendarLibraryUtils. getDaysDiff counts a span inclusively and
 * only by whole days, returning -1 for a null start. formatHolidaysList files each month's
 * holidays into a map keyed by the month bean and then by the date string, keeping the later entry
 * for a repeated date and giving an empty map for null input.
 */
package com.torbelio.android.library.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torbelio.android.order.bean.common.CalendarHolidayBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

/**
 * The calendar's day counts and its holiday table.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarLibraryUtilsTest {

    /**
     * One hour in milliseconds; the long literal keeps the products below in long arithmetic.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    @Test
    public void aSpanCountsBothItsEndsAndItsWholeDaysOnly() {
        // A fixed instant keeps the results independent of the current time.
        Date start = new Date(1_800_000_000_000L);
        assertEquals(1, CalendarLibraryUtils.getDaysDiff(start, start));
        // 48 hours spans the start day, one whole day and the end day, so 3; 47 hours falls short
        // of the second whole day, so 2.
        assertEquals(3, CalendarLibraryUtils.getDaysDiff(start, new Date(start.getTime() + 48 * HOUR)));
        assertEquals(2, CalendarLibraryUtils.getDaysDiff(start, new Date(start.getTime() + 47 * HOUR)));
        assertEquals(-1, CalendarLibraryUtils.getDaysDiff(null, start));
    }

    @Test
    public void holidaysAreFiledByMonthAndDateTheLaterOfTwoWinning() {
        // Two entries share a date; the later one in the list, "除夕", must be the one kept.
        CalendarHolidayBean.CalendarHolidayDate first = holiday("2027-02-06", "春节");
        CalendarHolidayBean.CalendarHolidayDate again = holiday("2027-02-06", "除夕");
        CalendarHolidayBean.CalendarHolidayMonth february = new CalendarHolidayBean.CalendarHolidayMonth();
        february.setHolidays(Arrays.asList(first, again));
        CalendarHolidayBean.CalendarHolidayMonth march = new CalendarHolidayBean.CalendarHolidayMonth();
        // A month with no holidays still gets its own key, mapped to an empty map.
        march.setHolidays(Collections.<CalendarHolidayBean.CalendarHolidayDate>emptyList());
        CalendarHolidayBean year = new CalendarHolidayBean();
        year.setMonths(Arrays.asList(february, march));

        // The outer map is keyed by the month bean objects, so the lookups below use the same
        // instances.
        Map<CalendarHolidayBean.CalendarHolidayMonth, Map<String, CalendarHolidayBean.CalendarHolidayDate>> table =
                CalendarLibraryUtils.formatHolidaysList(Collections.singletonList(year));
        assertEquals("除夕", table.get(february).get("2027-02-06").getHoliday());
        assertTrue(table.get(march).isEmpty());
        assertTrue(CalendarLibraryUtils.formatHolidaysList(null).isEmpty());
    }

    private static CalendarHolidayBean.CalendarHolidayDate holiday(String date, String name) {
        CalendarHolidayBean.CalendarHolidayDate holiday = new CalendarHolidayBean.CalendarHolidayDate();
        holiday.setDate(date);
        holiday.setHoliday(name);
        return holiday;
    }
}
