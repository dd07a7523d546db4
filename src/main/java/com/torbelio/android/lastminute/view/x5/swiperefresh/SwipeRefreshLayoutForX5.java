package com.torbelio.android.lastminute.view.x5.swiperefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

/**
 * Pull-to-refresh around a web view: a pull refreshes only when the page is scrolled to its top.
 */
public class SwipeRefreshLayoutForX5 extends SwipeRefreshLayout {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private final View scrollTarget;

	public SwipeRefreshLayoutForX5(Context context, View scrollTarget) {
		super(context);
		this.scrollTarget = scrollTarget;
	}

	@Override
	public boolean canChildScrollUp() {
		return scrollTarget.getScrollY() > 0;
	}

	public void setOnRefreshListener(final OnRefreshListener listener) {
		super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				listener.onRefresh();
			}
		});
	}
}
