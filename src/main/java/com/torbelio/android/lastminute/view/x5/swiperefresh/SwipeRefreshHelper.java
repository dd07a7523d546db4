/*
 * Wraps a web view in a pull-to-refresh layout. The constructor detaches the view from any parent
 * and adds it to the layout at full size, so the caller must attach getRootView() where the web
 * view was. Each other method passes straight through to the layout.
 */
package com.torbelio.android.lastminute.view.x5.swiperefresh;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Puts a web view inside a SwipeRefreshLayoutForX5; the screen adds getRootView() where the web view was.
 */
public class SwipeRefreshHelper {

	private final SwipeRefreshLayoutForX5 layout;

	public SwipeRefreshHelper(Activity activity, View webView) {
		// The web view is also given to the layout as the view whose scroll offset decides whether
		// a pull may refresh.
		layout = new SwipeRefreshLayoutForX5(activity, webView);
		// A view can have only one parent, so it has to be detached first, or addView would throw.
		if (webView.getParent() instanceof ViewGroup) {
			((ViewGroup) webView.getParent()).removeView(webView);
		}
		layout.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public View getRootView() {
		return layout;
	}

	public void setColorScheme(int color) {
		layout.setColorSchemeColors(color);
	}

	public void setProgressBackgroundColor(int color) {
		layout.setProgressBackgroundColorSchemeColor(color);
	}

	public void setOnRefreshListener(SwipeRefreshLayoutForX5.OnRefreshListener listener) {
		layout.setOnRefreshListener(listener);
	}

	public void setEnabled(boolean enabled) {
		layout.setEnabled(enabled);
	}

	public boolean isRefreshing() {
		return layout.isRefreshing();
	}

	public void setRefreshing(boolean refreshing) {
		layout.setRefreshing(refreshing);
	}
}
