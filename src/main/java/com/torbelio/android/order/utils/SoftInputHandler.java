package com.torbelio.android.order.utils;

import android.app.Activity;

/**
 * The order module's name for the shared soft-keyboard helper.
 */
public class SoftInputHandler extends com.rentalor.plugin.SoftInputHandler {

    public SoftInputHandler(Activity activity) {
        super(activity);
    }
}
