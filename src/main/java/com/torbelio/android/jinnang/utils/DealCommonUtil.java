package com.torbelio.android.jinnang.utils;

import com.rentalor.util.TextUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Rules the deal orders share.
 */
public class DealCommonUtil {

    /**
     * The milliseconds left to pay an order: its last pay time (yyyy-MM-dd HH:mm:ss) less the server's time (seconds);
     * 0 or less once it has passed, or when either time is not known.
     */
    public static long getTimeToPayBalance(String lastPayDateTime, String serverTime) {
        if (TextUtil.isEmptyTrim(lastPayDateTime) || TextUtil.isEmptyTrim(serverTime)) {
            return 0;
        }
        try {
            long deadline = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(lastPayDateTime).getTime();
            return deadline - Long.parseLong(serverTime.trim()) * 1000;
        } catch (ParseException | NumberFormatException e) {
            return 0;
        }
    }
}
