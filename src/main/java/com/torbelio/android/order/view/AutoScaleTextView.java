/*
 * Adds no behaviour: both the code constructor and the XML-inflation constructor with attributes
 * pass straight to the parent view.
 */
package com.torbelio.android.order.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The order module's name for com.torbelio.android.jinnang.view.AutoScaleTextView.
 */
public class AutoScaleTextView extends com.torbelio.android.jinnang.view.AutoScaleTextView {

    public AutoScaleTextView(Context context) {
        super(context);
    }

    public AutoScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
