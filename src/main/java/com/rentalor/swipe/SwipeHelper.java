package com.rentalor.swipe;

import android.app.Activity;
import android.view.View;

import com.rentalor.http.params.HttpTaskParams;
import com.rentalor.http.task.listener.HttpTaskStringListener;
import com.rentalor.plugin.ExSwipeRefreshHttpWidgetGoogle;

/**
 * The request-driven pull-to-refresh widget under the names that the list frames use: the content wrapped in the
 * swipe layout (getLayout), one refresh request at a time (executeRefresh), and the pull reported to an
 * OnRefreshListener.
 */
public class SwipeHelper extends ExSwipeRefreshHttpWidgetGoogle {

	public SwipeHelper(Activity activity, View contentView) {
		super(activity, contentView);
	}

	public View getLayout() {
		return getSwipeRefreshView();
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		setOnSwipeRefreshListener(listener);
	}

	public void setRefreshEnabled(boolean enabled) {
		setSwipeRefreshEnable(enabled);
	}

	public void stopRefresh() {
		stopSwipeRefresh();
	}

	/** Whether a refresh may start now: the pull is on and no refresh runs. */
	public boolean canRefresh() {
		return isSwipeRefreshEnable() && !isSwipeRefreshing();
	}

	/** Starts the screen's refresh request, whether or not the pull gesture is on. */
	public <T> boolean executeRefresh(HttpTaskParams params, HttpTaskStringListener<T> listener) {
		boolean pullEnabled = getSwipeRefreshView().isEnabled();
		getSwipeRefreshView().setEnabled(true);
		boolean started = startSwipeRefresh(params, listener);
		getSwipeRefreshView().setEnabled(pullEnabled);
		return started;
	}

	public interface OnRefreshListener extends OnSwipeRefreshListener {
	}
}
