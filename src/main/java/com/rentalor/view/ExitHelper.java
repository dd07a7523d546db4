package com.rentalor.view;

import android.os.SystemClock;

/**
 * Leaving the app takes two back presses: the first one asks to show a tip, a second one within the interval
 * exits.
 */
public class ExitHelper {

	static final long INTERVAL_MS = 2000;

	private OnExitListener mOnExitListener;
	private long mLastRequest = -INTERVAL_MS;

	public void setOnExitListener(OnExitListener listener) {
		mOnExitListener = listener;
	}

	public void requestExit() {
		long now = SystemClock.uptimeMillis();
		boolean exit = now - mLastRequest < INTERVAL_MS;
		mLastRequest = exit ? -INTERVAL_MS : now;
		if (mOnExitListener != null) {
			mOnExitListener.onExit(!exit);
		}
	}

	public interface OnExitListener {

		/** isShow: true for the first press (show the tip), false to exit. */
		void onExit(boolean isShow);
	}
}
