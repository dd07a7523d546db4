/*
 * Adds pull-to-refresh on top of the framed view. The swipe widget wraps the content before the
 * parent class frames it, so the tip and loading layers sit over the swipe container. A swipe runs
 * its own HTTP request, built from getHttpParamsOnSwipeRefresh, through the widget. Results go to
 * the overridable switch* hooks, and the spinner stops after a result or a failure.
 * mSwipeRefreshNeedSaveCache, once set by a cache-based frame request, sends swipe responses
 * through the frame cache.
 */
package com.torbelio.android.lastminute.activity.aframe;

import android.view.View;

import com.rentalor.plugin.ExSwipeRefreshHttpWidget;
import com.rentalor.util.DeviceUtil;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.utils.QaWdigetUtil;
import com.torbelio.android.lastminute.utils.UserForbinUtil;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.lib.httptask.QyerResponse;

/**
 * View frame with swipe refresh
 * 
 */
public abstract class QaHttpFrameVSwipeFragment<T> extends QaHttpFrameVFragment<T> implements
		ExSwipeRefreshHttpWidget.OnSwipeRefreshListener {

	private ExSwipeRefreshHttpWidget	mSwipeRefreshWidget;

	//Set when a frame request with cache is executed,
	//then swipe refresh results are saved through the frame cache.
	private boolean						mSwipeRefreshNeedSaveCache;

	@Override
	protected View inflateFrameView(View v) {
		mSwipeRefreshWidget = QaWdigetUtil.getSwipeRefreshHttpWidget(getActivity(), v);
		mSwipeRefreshWidget.setOnSwipeRefreshListener(this);
		// The widget's root view, not v, becomes the frame's content layer, so showContent and
		// hideContent toggle the whole swipe container.
		return super.inflateFrameView(mSwipeRefreshWidget.getSwipeRefreshView());
	}

	@Override
	protected boolean executeFrameCacheAndRefresh(Object... params) {
		// No code in this class clears the flag, so after one cached request every later swipe
		// response goes through onFrameSaveCache.
		mSwipeRefreshNeedSaveCache = true;
		return super.executeFrameCacheAndRefresh(params);
	}

	@Override
	protected boolean executeFrameRefreshAndCache(Object... params) {
		mSwipeRefreshNeedSaveCache = true;
		return super.executeFrameRefreshAndCache(params);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The spinner is stopped only when the activity is finishing; an ordinary pause leaves a
		// running refresh alone.
		if (isActivityFinishing()) {
			mSwipeRefreshWidget.stopSwipeRefresh();
		}
	}

	//////////////////////////////////////////////////////////////////////
	protected ExSwipeRefreshHttpWidget getSwipeRefreshWidget() {
		return mSwipeRefreshWidget;
	}

	protected void setSwipeRefreshEnable(boolean enable) {
		mSwipeRefreshWidget.setSwipeRefreshEnable(enable);
	}

	protected void setColorSchemeColor(int color1, int color2, int color3, int color4) {
		mSwipeRefreshWidget.setColorSchemeColor(color1, color2, color3, color4);

	}

	protected void setColorSchemeRes(int colorRes1, int colorRes2, int colorRes3, int colorRes4) {
		mSwipeRefreshWidget.setColorSchemeRes(colorRes1, colorRes2, colorRes3, colorRes4);
	}

	/**
	 * 执行手动下拉，与setSwipeRefreshEnable对应, 当使能为false 得时候, 也能够直接调用下拉刷新
	 */
	protected boolean executeSwipeRefresh() {
		// Calls startSwipeRefresh directly, skipping both the network check and the enable flag
		// that onSwipeRefresh and onInterceptCacheRefreshStart apply.
		return startSwipeRefresh();
	}

	protected boolean isSwipeRefreshing() {
		return mSwipeRefreshWidget.isSwipeRefreshing();
	}

	protected void abortSwipeRefresh() {
		mSwipeRefreshWidget.stopSwipeRefresh();
	}

	@Override
	public void onSwipeRefresh() {
		if (DeviceUtil.isNetworkEnable()) {
			startSwipeRefresh();
		} else {
			// When offline, the widget's refresh is stopped at once and no request is sent.
			abortSwipeRefresh();
			showToast(R.string.toast_common_no_network);
		}
	}

	@Override
	protected boolean onInterceptCacheRefreshStart(boolean isCacheEnable) {
		// Returning true tells the frame that the swipe widget has taken over the refresh; for
		// example, with cache on, network up and swipe enabled, the swipe request starts. If any
		// of the three is false, the frame keeps its own path.
		if (isCacheEnable && DeviceUtil.isNetworkEnable() && mSwipeRefreshWidget.isSwipeRefreshEnable()) {
			startSwipeRefresh();
			return true;
		} else {
			return false;
		}
	}

	private boolean startSwipeRefresh() {
		HttpFrameParams hfp = getHttpParamsOnSwipeRefresh();
		// Each refresh gets a new listener that parses into the response class supplied with the
		// params.
		return mSwipeRefreshWidget.startSwipeRefresh(hfp.params, new SwipeRefreshHttpTaskListener(hfp.clazz));
	}

	protected void switchLoadingOnSwipeRefresh() {
	}

	protected void switchContentOnSwipeRefresh(T result) {
		// An empty or invalid result switches to the disabled tip; a valid one is already shown by
		// invalidateContent.
		if (!invalidateContent(result)) showContentDisable();
	}

	protected void switchFailedOnSwipeRefresh(int failedCode, String msg) {
		//20324: user account forbidden
		if (failedCode == 20324) {
			UserForbinUtil.handleUserForbin();
		} else {
			showToast(R.string.toast_common_network_failed_try);
		}
	}

	public abstract HttpFrameParams getHttpParamsOnSwipeRefresh();

	//////////////////////////////////////////////////////////////////////
	private final class SwipeRefreshHttpTaskListener extends QyerJsonListener<T> {
		public SwipeRefreshHttpTaskListener(Class<?> clazz) {
			super(clazz);
		}

		@Override
		public void onTaskPre() {
			switchLoadingOnSwipeRefresh();
		}

		@Override
		public void onTaskResult(T result) {
			switchContentOnSwipeRefresh(result);
			// The spinner is stopped after the content hook, on both the result path and the
			// failure path.
			mSwipeRefreshWidget.stopSwipeRefresh();
		}

		@Override
		public boolean onTaskSaveCache(QyerResponse<T> resp) {
			// The listener's default cache saving is used only until a cached frame request has
			// set the flag.
			return mSwipeRefreshNeedSaveCache ? onFrameSaveCache(resp) : super.onTaskSaveCache(resp);
		}

		/**
		 * An abort leaves the widget as it is; abortSwipeRefresh stops it directly.
		 */
		@Override
		public void onTaskAbort() {
		}

		@Override
		public void onTaskFailed(int failedCode, String msg) {
			switchFailedOnSwipeRefresh(failedCode, msg);
			mSwipeRefreshWidget.stopSwipeRefresh();
		}
	}
}
