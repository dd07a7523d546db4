/*
 * Passes colour settings straight to the swipe view that the parent class exposes; unlike the
 * request-driven variant, spinner colours come only as colour values.
 */
package com.rentalor.plugin;

import android.app.Activity;
import android.view.View;

/**
 * The pull-to-refresh widget with its colours set by the screen.
 */
public class ExSwipeRefreshWidget extends ExSwipeRefreshLayoutGoogle {

	public ExSwipeRefreshWidget(Activity activity, View contentView) {
		super(activity, contentView);
	}

	public void setColorSchemeColor(int... colors) {
		getSwipeRefreshView().setColorSchemeColors(colors);
	}

	public void setColorProgressDrawable(int color) {
		getSwipeRefreshView().setProgressBackgroundColorSchemeColor(color);
	}
}
