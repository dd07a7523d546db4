package com.torbelio.android.lastminute.utils;

import android.app.Activity;
import android.view.View;

import com.rentalor.swipe.SwipeHelper;

/**
 * Wraps a frame's list in pull-to-refresh.
 */
public class ListViewHelper {

	/** The swipe-to-refresh layout around the content; the frame adds getLayout() in the content's place. */
	public static SwipeHelper createSwipeHelper(Activity activity, View content) {
		return new SwipeHelper(activity, content);
	}
}
