/*
 * Gives a piece of a screen access to its Activity and its content view. Clicks on its views are
 * forwarded to one OnWidgetViewClickListener. The life-cycle methods are empty hooks, and nothing
 * here registers them with the Activity, so they run only when the owner forwards each event.
 */
package com.rentalor.plugin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * A part of a screen: holds its Activity and its content view, follows the Activity's life cycle and reports
 * clicks on its views to an OnWidgetViewClickListener.
 */
public class ExBaseWidget {

	private Activity mActivity;
	private View mContentView;
	private OnWidgetViewClickListener mOnWidgetViewClickListener;

	public ExBaseWidget(Activity activity) {
		mActivity = activity;
	}

	public Activity getActivity() {
		return mActivity;
	}

	/**
	 * Also true when no activity was given, so callers can use it to skip work on a missing or
	 * closing screen.
	 */
	public boolean isActivityFinishing() {
		return mActivity == null || mActivity.isFinishing();
	}

	public View getContentView() {
		return mContentView;
	}

	public String getString(int resId, Object... formatArgs) {
		return mActivity.getString(resId, formatArgs);
	}

	/**
	 * Subclasses set this once they inflate their layout; until then getContentView returns null.
	 */
	protected void setContentView(View contentView) {
		mContentView = contentView;
	}

	public void setOnWidgetViewClickListener(OnWidgetViewClickListener listener) {
		mOnWidgetViewClickListener = listener;
	}

	public void setOnWidgetClickListener(OnWidgetViewClickListener listener) {
		setOnWidgetViewClickListener(listener);
	}

	/**
	 * Subclasses call this from their view click handlers; it does nothing when no listener is
	 * set.
	 */
	protected void callbackWidgetViewClickListener(View view) {
		if (mOnWidgetViewClickListener != null) {
			mOnWidgetViewClickListener.onWidgetViewClick(view);
		}
	}

	/**
	 * Overridden by subclasses that need it; the owner must call it from the matching Activity
	 * callback.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public interface OnWidgetViewClickListener {

		void onWidgetViewClick(View view);
	}
}
