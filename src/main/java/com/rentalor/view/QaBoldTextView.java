package com.rentalor.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A text view whose text is drawn bold (also for Chinese fonts without a bold face).
 */
public class QaBoldTextView extends QaTextView {

	public QaBoldTextView(Context context) {
		super(context);
		getPaint().setFakeBoldText(true);
	}

	public QaBoldTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getPaint().setFakeBoldText(true);
	}
}
