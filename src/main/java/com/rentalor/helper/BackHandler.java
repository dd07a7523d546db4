package com.rentalor.helper;

import android.app.Activity;
import android.view.View;

import com.rentalor.plugin.SoftInputHandler;

/**
 * Leaves a screen from a back control: the keyboard goes down first, then the Activity finishes.
 */
public class BackHandler extends SoftInputHandler {

	public BackHandler(Activity activity) {
		super(activity);
	}

	public void handleBack(View view) {
		finishActivityBySoftInput(view);
	}
}
