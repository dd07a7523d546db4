package com.torbelio.android.lastminute.view;

import android.content.Context;
import android.util.AttributeSet;

import com.rentalor.view.FlowLayout;

/**
 * A row of chips that wraps onto the next line when the width is used up (the framework's flow layout).
 */
public class AutoNextLineLinearlayout extends FlowLayout {

	public AutoNextLineLinearlayout(Context context) {
		super(context);
	}

	public AutoNextLineLinearlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
