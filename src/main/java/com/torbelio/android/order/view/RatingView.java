/*
 * Adds nothing to the shared rating view: both the code constructor and the XML-inflation
 * constructor pass straight to the parent.
 */
package com.torbelio.android.order.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The order module's name for com.rentalor.view.RatingView.
 */
public class RatingView extends com.rentalor.view.RatingView {

    public RatingView(Context context) {
        super(context);
    }

    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
