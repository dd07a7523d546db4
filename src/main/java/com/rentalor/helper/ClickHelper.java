package com.rentalor.helper;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;

import com.rentalor.plugin.SoftInputHandler;

/**
 * Runs the action of a click once the keyboard is down; a second click on the same key within a short time is
 * dropped (so a double tap opens one screen).
 */
public class ClickHelper extends SoftInputHandler {

	static final long REPEAT_MS = 800;

	private View mLastKey;
	private long mLastTime;

	public ClickHelper(Activity activity) {
		super(activity);
	}

	public void runOnClick(View key, Runnable action) {
		long now = SystemClock.uptimeMillis();
		if (key == mLastKey && now - mLastTime < REPEAT_MS) {
			return;
		}
		mLastKey = key;
		mLastTime = now;
		hideSoftInputPost(key, action);
	}
}
