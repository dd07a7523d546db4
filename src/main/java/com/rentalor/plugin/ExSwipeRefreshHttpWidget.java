/*
 * Passes colour settings straight to the swipe view that the parent class exposes: spinner colours
 * given either as colour values or as resource ids, and the background colour of the progress
 * circle.
 */
package com.rentalor.plugin;

import android.app.Activity;
import android.view.View;

/**
 * The request-driven pull-to-refresh widget with its colours set by the screen.
 */
public class ExSwipeRefreshHttpWidget extends ExSwipeRefreshHttpWidgetGoogle {

	public ExSwipeRefreshHttpWidget(Activity activity, View contentView) {
		super(activity, contentView);
	}

	public void setColorSchemeColor(int... colors) {
		getSwipeRefreshView().setColorSchemeColors(colors);
	}

	/**
	 * Takes resource ids, not resolved colour values.
	 */
	public void setColorSchemeRes(int... colorResIds) {
		getSwipeRefreshView().setColorSchemeResources(colorResIds);
	}

	public void setColorProgressDrawable(int color) {
		getSwipeRefreshView().setProgressBackgroundColorSchemeColor(color);
	}
}
