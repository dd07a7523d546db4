package com.rentalor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A turning progress indicator.
 */
public class ProgressView extends ProgressBar {

	public ProgressView(Context context) {
		super(context);
		setIndeterminate(true);
	}

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setIndeterminate(true);
	}

	/** Starts the turning again from the beginning. */
	public void restartAnimation() {
		setIndeterminate(false);
		setIndeterminate(true);
	}
}
