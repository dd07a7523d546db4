package com.torbelio.android.order.utils;

import java.util.Locale;

/**
 * The order module's name for the shared deal time formatting.
 */
public class DealTimeUtil extends com.torbelio.android.lastminute.utils.DealTimeUtil {

    /**
     * The time left (milliseconds) as the shared text of that type, without its html marks: the order pages show it
     * as plain text.
     */
    public static String getDifference(long period, int type) {
        return com.torbelio.android.lastminute.utils.DealTimeUtil.getDifference(period, type).replaceAll("</?em>", "");
    }

    /**
     * The time left of a step discount (milliseconds) as "d天HH:mm:ss", the days left out when none.
     */
    public static String getStepDiscountEndTime(long period) {
        int day = getDay(period);
        long rest = period - day * 24L * 60 * 60 * 1000;
        String time = String.format(Locale.US, "%02d:%02d:%02d", rest / 3600000, rest / 60000 % 60, rest / 1000 % 60);
        return day > 0 ? day + "天" + time : time;
    }

    /**
     * The calendar days from the day of {@code from} to the day of {@code to} (both epoch milliseconds): negative when
     * {@code to} lies before.
     */
    public static int getDayDiff(long from, long to) {
        java.util.Calendar start = java.util.Calendar.getInstance();
        start.setTimeInMillis(from);
        java.util.Calendar end = java.util.Calendar.getInstance();
        end.setTimeInMillis(to);
        return DateUtils.daysBetween(end, start);
    }

    /**
     * The text of a date from its parts, the month 1-based: type 1 is "yyyy-MM-dd", any other type "yyyy年MM月dd日".
     */
    public static String getDateText(int year, int month, int day, int type) {
        if (type == 1) {
            return String.format(Locale.US, "%d-%02d-%02d", year, month, day);
        }
        return String.format(Locale.US, "%d年%02d月%02d日", year, month, day);
    }
}
