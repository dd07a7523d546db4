package com.torbelio.android.order.view;

import android.app.Activity;

/**
 * The order module's name for the shared widget that creates its own content view.
 */
public abstract class ExLayoutWidget extends com.rentalor.plugin.ExLayoutWidget {

    public ExLayoutWidget(Activity activity, Object... args) {
        super(activity, args);
    }
}
