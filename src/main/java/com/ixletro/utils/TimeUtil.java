package com.ixletro.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dates of millisecond times as text.
 */
public class TimeUtil {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    /** yyyy-MM-dd */
    public static String getSimpleTypeText(long time) {
        return format("yyyy-MM-dd", time);
    }

    /** yyyy-MM-dd */
    public static String getSimpleTime(long time) {
        return format("yyyy-MM-dd", time);
    }

    /** MM月dd日 */
    public static String getFormatMonthDay(long time) {
        return format("MM月dd日", time);
    }

    /** The day of the week as one Chinese numeral (日 for Sunday). */
    public static String getWeekTip(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(time);
    }
}
