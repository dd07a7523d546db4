/*
 * Passes both constructors straight to QaBoldTextView and adds no behaviour, so it looks exactly
 * like its parent but lives under this package's name.
 */
package com.rentalor.view;

import android.content.Context;
import android.util.AttributeSet;

public class BoldTextView extends QaBoldTextView {

	public BoldTextView(Context context) {
		super(context);
	}

	public BoldTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
