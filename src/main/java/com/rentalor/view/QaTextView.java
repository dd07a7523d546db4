/*
 * A TextView subclass that adds no behaviour: its three constructors pass straight to TextView,
 * and QaBoldTextView builds on it.
 */
package com.rentalor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class QaTextView extends TextView {

	public QaTextView(Context context) {
		super(context);
	}

	public QaTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QaTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
