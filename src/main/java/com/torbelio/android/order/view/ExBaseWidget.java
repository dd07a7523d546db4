package com.torbelio.android.order.view;

import android.app.Activity;

/**
 * The order module's name for the shared widget base.
 */
public class ExBaseWidget extends com.rentalor.plugin.ExBaseWidget {

    public ExBaseWidget(Activity activity) {
        super(activity);
    }
}
