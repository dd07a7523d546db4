package com.torbelio.android.order.utils;

/**
 * The order module's name for the shared assets reader.
 */
public class AssetsUtil extends com.rentalor.util.AssetsUtil {
}
