package com.torbelio.android.order.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The order module's name for the shared date helpers.
 */
public class DateUtils extends com.torbelio.android.lastminute.utils.DateUtils {

    /**
     * The days from {@code from} to {@code to}, counted on calendar days: the 3rd to the 5th is 2.
     */
    public static int daysBetween(Calendar to, Calendar from) {
        return (int) Math.round((dayStart(to) - dayStart(from)) / (24d * 60 * 60 * 1000));
    }

    private static long dayStart(Calendar calendar) {
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    /**
     * The age in full years on {@code date} of one born on {@code birthday} (both "yyyy-MM-dd"); -1 when either is
     * not a date.
     */
    public static int getAgeBetween(String birthday, String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setLenient(false);
        Calendar born = Calendar.getInstance();
        Calendar on = Calendar.getInstance();
        try {
            born.setTime(format.parse(birthday));
            on.setTime(format.parse(date));
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
        int age = on.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (on.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                || (on.get(Calendar.MONTH) == born.get(Calendar.MONTH) && on.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }
}
