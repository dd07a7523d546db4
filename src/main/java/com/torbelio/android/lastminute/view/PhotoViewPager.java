/*
 * Wraps a ViewPager for the photo viewer so that any exception thrown by its touch handling is
 * discarded, not propagated. Each override calls the superclass method and returns false if that
 * call throws.
 */
package com.torbelio.android.lastminute.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片查看弹出式窗口的图片
 * 
 */
public class PhotoViewPager extends ViewPager {

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PhotoViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean b = false;
		// If the superclass throws, the touch is reported as unhandled instead of ending the app.
		try {
			b = super.onTouchEvent(event);
		} catch (Exception e) {
		}
		return b;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean b = false;
		try {
			b = super.dispatchTouchEvent(ev);
		} catch (Exception e) {
		}
		return b;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning false after an exception means the pager does not take the gesture from its
		// children.
		boolean b = false;
		try {
			b = super.onInterceptTouchEvent(event);
		} catch (Exception e) {
		}
		return b;
	}
}
