/*
 * Adds nothing to the shared flow layout: both the code constructor and the XML-inflation
 * constructor pass straight to the parent.
 */
package com.torbelio.android.order.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The order module's name for com.rentalor.view.FlowLayout.
 */
public class FlowLayout extends com.rentalor.view.FlowLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
