/*
 * A pull-to-refresh layout whose pull gesture is switched on and off through the view's enabled
 * state. Disabling refresh therefore also changes what isEnabled reports.
 */
package com.rentalor.view.swiperefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * A pull-to-refresh layout whose pull can be turned off.
 */
public class GSwipeRefreshLayout extends SwipeRefreshLayout {

	public GSwipeRefreshLayout(Context context) {
		super(context);
	}

	public GSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRefreshEnable(boolean enable) {
		setEnabled(enable);
	}

	public boolean isRefreshEnable() {
		return isEnabled();
	}
}
