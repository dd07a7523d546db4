package com.rentalor.plugin;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard of an Activity; the Post variants run an action once the keyboard is down
 * (after the layout settles), and finishActivityBySoftInput closes the Activity that way.
 */
public class SoftInputHandler {

	static final long SETTLE_DELAY_MS = 200;

	private final Activity mActivity;
	private InputMethodManager mInputMethodManager;

	public SoftInputHandler(Activity activity) {
		mActivity = activity;
		initInputMethodMgr();
	}

	public void initInputMethodMgr() {
		if (mInputMethodManager == null) {
			mInputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
	}

	public InputMethodManager getmInputMethodManager() {
		return mInputMethodManager;
	}

	protected Activity getActivity() {
		return mActivity;
	}

	/** Focuses the view and shows the keyboard for it; nothing for no view (an Activity's getCurrentFocus() with none). */
	public void showSoftInput(View view) {
		if (view != null) {
			view.requestFocus();
			mInputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	public void showSoftInputDelay(final View view) {
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				showSoftInput(view);
			}
		}, SETTLE_DELAY_MS);
	}

	/** Hides the keyboard; true when it was shown. */
	public boolean hideSoftInput(View view) {
		return hideSoftInput(view, 0);
	}

	public boolean hideSoftInput(View view, int flags) {
		return view != null && mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), flags);
	}

	public void hideSoftInputPost(View view, Runnable action) {
		hideSoftInputPost(view, 0, action);
	}

	/** Hides the keyboard, then runs the action (after the layout settles when the keyboard was up). */
	public void hideSoftInputPost(View view, int flags, Runnable action) {
		if (hideSoftInput(view, flags)) {
			view.postDelayed(action, SETTLE_DELAY_MS);
		} else {
			action.run();
		}
	}

	public void finishActivityBySoftInput(View view) {
		hideSoftInputPost(view, new Runnable() {
			@Override
			public void run() {
				mActivity.finish();
			}
		});
	}
}
