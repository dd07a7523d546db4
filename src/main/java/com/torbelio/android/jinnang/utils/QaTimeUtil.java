package com.torbelio.android.jinnang.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Dates as the app shows and sends them.
 */
public class QaTimeUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * yyyy-MM-dd, the form the server takes.
     */
    public static String getTimeWithoutChinaToString(Calendar calendar) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }

    /**
     * yyyy年MM月dd日, the form shown.
     */
    public static String getCalendarTimeToString(Calendar calendar) {
        return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(calendar.getTime());
    }

    /**
     * Whole days from the first date to the second (nights of a stay); dates only, times of day aside.
     */
    public static int getDaysBettweenCalendar(Calendar start, Calendar end) {
        return (int) TimeUnit.MILLISECONDS.toDays(startOfDay(end) - startOfDay(start) + HOUR);
    }

    /**
     * A default stay: check-in the given number of days from today, check-out the day after (ms).
     */
    public static long[] getLastOffsetDay(int offsetDays) {
        Calendar checkIn = Calendar.getInstance();
        checkIn.add(Calendar.DAY_OF_MONTH, offsetDays);
        Calendar checkOut = (Calendar) checkIn.clone();
        checkOut.add(Calendar.DAY_OF_MONTH, 1);
        return new long[]{checkIn.getTimeInMillis(), checkOut.getTimeInMillis()};
    }

    /**
     * How long ago a time (ms) was: 刚刚 within a minute, then minutes, hours, 昨天, and the date after.
     */
    public static String getCommonTimeFormatText(long time) {
        long now = System.currentTimeMillis();
        long passed = now - time;
        if (passed < MINUTE) {
            return "刚刚";
        } else if (passed < HOUR) {
            return passed / MINUTE + "分钟前";
        } else if (passed < DAY && startOfDay(time) == startOfDay(now)) {
            return passed / HOUR + "小时前";
        } else if (startOfDay(now) - startOfDay(time) <= DAY) {
            return "昨天";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        boolean sameYear = then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
        return new SimpleDateFormat(sameYear ? "MM-dd" : "yyyy-MM-dd", Locale.CHINA).format(then.getTime());
    }

    private static long startOfDay(Calendar calendar) {
        return startOfDay(calendar.getTimeInMillis());
    }

    private static long startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
