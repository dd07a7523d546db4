package com.rentalor.helper;

import android.app.Activity;
import android.view.View;

/**
 * The soft keyboard helper under the names that the deal search uses.
 */
public class InputHelper extends SoftInputHelper {

	public InputHelper(Activity activity) {
		super(activity);
	}

	public void hideSoftInputThen(View view, Runnable action) {
		hideSoftInputPost(view, action);
	}
}
