package com.rentalor.helper;

import android.app.Activity;
import android.view.View;

/**
 * The soft keyboard helper under the names that the search screens use.
 */
public class KeyboardHelper extends SoftInputHelper {

	public KeyboardHelper(Activity activity) {
		super(activity);
	}

	public void showKeyboard(View view) {
		showSoftInput(view);
	}

	public void hideKeyboard(View view) {
		hideSoftInput(view);
	}

	public void hideKeyboardAndFinish(View view) {
		finishActivityBySoftInput(view);
	}
}
