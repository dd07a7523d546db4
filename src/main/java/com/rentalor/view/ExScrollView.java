/*
 * Forwards each change of scroll position to one registered listener, after the scroll view has
 * updated its own state.
 */
package com.rentalor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A scroll view that reports its scrolling to a listener.
 */
public class ExScrollView extends ScrollView {

	/**
	 * Holds one listener at a time: setting another replaces it, and null stops the reports.
	 */
	private OnScrollChangedListener mListener;

	public ExScrollView(Context context) {
		super(context);
	}

	public ExScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mListener != null) {
			// Called after super, with the new offsets first and the previous ones after, in
			// pixels.
			mListener.onScrollChanged(l, t, oldl, oldt);
		}
	}

	public interface OnScrollChangedListener {

		void onScrollChanged(int x, int y, int oldx, int oldy);
	}
}
