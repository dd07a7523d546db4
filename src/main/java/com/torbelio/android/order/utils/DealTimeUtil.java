package com.torbelio.android.order.utils;

/**
 * The order module's name for the shared deal time formatting.
 */
public class DealTimeUtil extends com.torbelio.android.lastminute.utils.DealTimeUtil {
}
