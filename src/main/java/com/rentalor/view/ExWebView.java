/*
 * Passes every scroll change of the web view, after the platform has handled it, to one optional
 * listener with the new and old left and top offsets.
 */
package com.rentalor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A web view that reports its scrolling to a listener.
 */
public class ExWebView extends WebView {

	private OnScrollListener mListener;

	public ExWebView(Context context) {
		super(context);
	}

	public ExWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener listener) {
		mListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// With no listener set, scrolling works as in a plain WebView.
		if (mListener != null) {
			mListener.onScroll(l, t, oldl, oldt);
		}
	}

	public interface OnScrollListener {

		void onScroll(int l, int t, int oldl, int oldt);
	}
}
