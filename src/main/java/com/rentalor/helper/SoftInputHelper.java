package com.rentalor.helper;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.rentalor.plugin.SoftInputHandler;

/**
 * The soft keyboard helper under the names that the account screens use.
 */
public class SoftInputHelper extends SoftInputHandler {

	public SoftInputHelper(Activity activity) {
		super(activity);
	}

	public void init() {
		initInputMethodMgr();
	}

	public InputMethodManager getInputMethodManager() {
		return getmInputMethodManager();
	}

	public void hideSoftInputAndFinish(View view) {
		finishActivityBySoftInput(view);
	}
}
