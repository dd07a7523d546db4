package com.torbelio.android.lastminute.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that reports each scroll of its page: the change (dx, dy) and the new offset (x, y).
 */
public class ScrollWebView extends WebView {

	private OnScrollChangedCallback onScrollChangedCallback;

	public ScrollWebView(Context context) {
		super(context);
	}

	public ScrollWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollChangedCallback != null) {
			onScrollChangedCallback.onScroll(l - oldl, t - oldt, l, t);
		}
	}

	public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
		onScrollChangedCallback = callback;
	}

	public interface OnScrollChangedCallback {
		void onScroll(int dx, int dy, int x, int y);
	}
}
