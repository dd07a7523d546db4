package com.torbelio.android.jinnang.utils;

import com.rentalor.util.TextUtil;

/**
 * Rules the deal orders share.
 */
public class DealCommonUtil {

    /**
     * The milliseconds left to pay an order: its last pay time less the server's time, both in seconds (as the order
     * details give the pay deadline, countDown, and the server its clock); 0 or less once it has passed, or when
     * either time is not known.
     */
    public static long getTimeToPayBalance(String lastPayTime, String serverTime) {
        if (TextUtil.isEmptyTrim(lastPayTime) || TextUtil.isEmptyTrim(serverTime)) {
            return 0;
        }
        try {
            return (Long.parseLong(lastPayTime.trim()) - Long.parseLong(serverTime.trim())) * 1000;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
