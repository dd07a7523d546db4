/*
 * Adds nothing to the shared scroll view: both the code constructor and the XML-inflation
 * constructor pass straight to the parent.
 */
package com.torbelio.android.order.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The order module's name for com.rentalor.view.ExScrollView.
 */
public class ExScrollView extends com.rentalor.view.ExScrollView {

    public ExScrollView(Context context) {
        super(context);
    }

    public ExScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
