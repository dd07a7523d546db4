package com.torbelio.android.lastminute.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * A horizontal row that the finger does not scroll: touches go to its children (the tags), not to the row.
 */
public class NoHorizontalScrollView extends HorizontalScrollView {

	public NoHorizontalScrollView(Context context) {
		super(context);
	}

	public NoHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
