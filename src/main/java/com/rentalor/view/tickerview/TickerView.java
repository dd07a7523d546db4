/*
 * A text view with no behaviour of its own beyond the standard context and attribute constructors,
 * so it lays out and draws exactly as a TextView.
 */
package com.rentalor.view.tickerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A counter text (follower and footprint counts).
 */
public class TickerView extends TextView {

	public TickerView(Context context) {
		super(context);
	}

	public TickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
