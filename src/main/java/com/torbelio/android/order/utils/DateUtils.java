package com.torbelio.android.order.utils;

/**
 * The order module's name for the shared date helpers.
 */
public class DateUtils extends com.torbelio.android.lastminute.utils.DateUtils {
}
