/*
 * Creates pull-to-refresh widgets around a content view. The two Ex factories apply one fixed
 * color to both the color scheme and the progress drawable, so the two variants match. The Google
 * widget is returned with its own defaults.
 */
package com.torbelio.android.lastminute.utils;

import android.app.Activity;
import android.view.View;

import com.rentalor.plugin.ExSwipeRefreshHttpWidget;
import com.rentalor.plugin.ExSwipeRefreshHttpWidgetGoogle;
import com.rentalor.plugin.ExSwipeRefreshWidget;

public class QaWdigetUtil {

	public static ExSwipeRefreshHttpWidget getSwipeRefreshHttpWidget(Activity activity, View contentView) {
		ExSwipeRefreshHttpWidget swipeRefreshWidget = new ExSwipeRefreshHttpWidget(activity, contentView);
		// This color must match the one in getSwipeRefreshWidget for the two widgets to look
		// alike.
		swipeRefreshWidget.setColorSchemeColor(0xff38ffcf);
		swipeRefreshWidget.setColorProgressDrawable(0xff38ffcf);
		return swipeRefreshWidget;
	}

	public static ExSwipeRefreshWidget getSwipeRefreshWidget(Activity activity, View contentView) {
		ExSwipeRefreshWidget swipeRefreshWidget = new ExSwipeRefreshWidget(activity, contentView);
		swipeRefreshWidget.setColorSchemeColor(0xff38ffcf);
		swipeRefreshWidget.setColorProgressDrawable(0xff38ffcf);
		return swipeRefreshWidget;
	}

	public static ExSwipeRefreshHttpWidgetGoogle getGoogleSwipeRefreshWidget(Activity activity, View contentView) {
		return new ExSwipeRefreshHttpWidgetGoogle(activity, contentView);
	}


}
