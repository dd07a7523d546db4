/*
 * Static helpers for a calendar: they parse and format "yyyy-MM-dd" and "yyyy-MM" text against
 * epoch milliseconds, regroup holiday beans into a lookup from month to date string to holiday,
 * and count inclusive days between two dates. No state is shared, so the methods can be called in
 * any order.
 */
package com.torbelio.android.library.calendar;

import android.text.format.DateFormat;

import com.torbelio.android.order.bean.common.CalendarHolidayBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CalendarLibraryUtils {

    public static final String DATE_FORMAT_SIMPLE = "yyyy-MM-dd";

    /**
     * A new SimpleDateFormat is built on each call in the default time zone. Because it is
     * lenient, a day past month end rolls forward. A ParseException only prints the trace, and the
     * method returns null.
     */
    public static Date fromatDateFromPatter(String datePatter) {
        Date result = null;
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT_SIMPLE);
        try {
            result = format.parse(datePatter);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Formats in the device time zone, so the same millis may give a different month key on
     * another zone.
     */
    public static String getFormatMonthByDate(long time) {
        return DateFormat.format("yyyy-MM", time).toString();
    }

    public static String getSimpleTime(long time) {
        return DateFormat.format(DATE_FORMAT_SIMPLE, time).toString();
    }

    /**
     * A null or empty list gives an empty map. Outer keys are the month beans themselves, so
     * HashMap lookups rely on their equals and hashCode.
     */
    public static Map<CalendarHolidayBean.CalendarHolidayMonth, Map<String, CalendarHolidayBean.CalendarHolidayDate>> formatHolidaysList(List<CalendarHolidayBean> array) {
        Map<CalendarHolidayBean.CalendarHolidayMonth, Map<String, CalendarHolidayBean.CalendarHolidayDate>> mapResule = new HashMap<>();

        if (array != null && array.size() > 0) {
            for (CalendarHolidayBean calendarHolidayBean : array) {
                for (CalendarHolidayBean.CalendarHolidayMonth month : calendarHolidayBean.getMonths()) {

                    // A month with no holidays still gets an empty inner map, so it remains a key.
                    Map<String, CalendarHolidayBean.CalendarHolidayDate> dateMap = new HashMap<>();
                    if (month.getHolidays().size() > 0) {
                        for (CalendarHolidayBean.CalendarHolidayDate date : month.getHolidays()) {
                            // If two holidays in one month share a date string, the later one
                            // wins.
                            dateMap.put(date.getDate(), date);
                        }
                    }
                    // If a month key repeats across beans, the later month's map replaces the
                    // earlier one.
                    mapResule.put(month, dateMap);
                }
            }
        }
        return mapResule;
    }

    public static int getDaysDiff(Date startDate, Date endDate) {
        // Either date null yields -1.
        if (startDate == null || endDate == null) return -1;
        long diffTime = endDate.getTime() - startDate.getTime();
        // The conversion truncates. For example, two midnights apart is 172,800,000 ms, so 2 days,
        // and the method returns 3, counting both ends. A 23-hour gap gives 0 and returns 1.
        long diffDays = TimeUnit.DAYS.convert(diffTime, TimeUnit.MILLISECONDS);
        return (int) diffDays + 1;
    }
}
