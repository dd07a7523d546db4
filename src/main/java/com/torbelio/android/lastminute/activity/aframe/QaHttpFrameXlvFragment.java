/*
 * A paged list with pull-to-refresh and load-more on an XListView. A swipe reloads page
 * mPageStartIndex and replaces the adapter data. Auto or manual load-more requests
 * mCurrentPageIndex + 1 and appends the result. invalidateXListView is the shared step: it fills
 * the adapter, decides from the page size whether more pages may exist, updates the page index and
 * switches the optional custom footer. Starting a swipe aborts a running load-more, and starting a
 * load-more stops the swipe widget. For example, with limit 10 and start 1: a refresh returns 10
 * items, so paging stays on at index 1. Load-more then asks for page 2, gets 4 items, and stops at
 * index 2.
 */
package com.torbelio.android.lastminute.activity.aframe;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.http.task.HttpTask;
import com.rentalor.plugin.ExSwipeRefreshHttpWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.Listview.XListView;
import com.torbelio.android.lastminute.Consts;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.utils.QaViewUtil;
import com.torbelio.android.lastminute.utils.QaWdigetUtil;
import com.torbelio.android.lastminute.utils.UserForbinUtil;
import com.torbelio.android.lastminute.view.QlLoadingView;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.lib.httptask.QyerResponse;

import java.util.List;

/**
 * List frame with swipe refresh
 * 
 */
public abstract class QaHttpFrameXlvFragment<T> extends QaHttpFrameLvFragment<T> implements
		ExSwipeRefreshHttpWidget.OnSwipeRefreshListener {

	private XListView					mXlv;
	private ExSwipeRefreshHttpWidget	mSwipeRefreshWidget;

	/**
	 * Page size sent with each request, and also the threshold: a page with fewer items ends
	 * paging.
	 */
	private int							mPageLimit					= 10;
	private boolean						mLoadMoreEnable				= true;
	private int							mPageStartIndex				= 1;
	/**
	 * Last page shown in the list; after a load-more it grows only when its result is appended, so
	 * a failed load-more keeps the same index.
	 */
	private int							mCurrentPageIndex			= 1;

	//Set when a frame request with cache is executed,
	//then swipe refresh results are saved through the frame cache.
	private boolean						mSwipeRefreshNeedSaveCache;
	/**
	 * Kept so that a running load-more can be aborted by a swipe or on finish.
	 */
	private HttpTask					mLoadMoreHttpTask;
	//////////////////////////////////////////////////////////////////////
	private ViewGroup					mLoadMoreFooterView;
	/**
	 * Height of the footer's first child, saved so it can be restored after being collapsed to 0.
	 */
	private int							mLoadMoreFooterViewHeight;
	/**
	 * Starts true so that the first goneLoadMoreFooterView call really collapses the footer.
	 */
	private boolean						mLoadMoreFooterViewIsVisible	= true;
	//////////////////////////////////////////////////////////////////////
	private QlLoadingView				mLoadMoreProgress;

	@Override
	protected boolean executeFrameCache(Object... params) {
		// Cached frame requests set the flag, so that later swipe responses are also saved through
		// the frame cache.
		mSwipeRefreshNeedSaveCache = true;
		return super.executeFrameCache(params);
	}

	@Override
	protected boolean executeFrameCacheAndRefresh(Object... params) {
		mSwipeRefreshNeedSaveCache = true;
		return super.executeFrameCacheAndRefresh(params);
	}

	@Override
	protected boolean executeFrameRefreshAndCache(Object... params) {
		mSwipeRefreshNeedSaveCache = true;
		return super.executeFrameRefreshAndCache(params);
	}

	@Override
	protected View inflateFrameView(View v) {
		mSwipeRefreshWidget = QaWdigetUtil.getSwipeRefreshHttpWidget(getActivity(), v);
		mSwipeRefreshWidget.setOnSwipeRefreshListener(this);
		return super.inflateFrameView(mSwipeRefreshWidget.getSwipeRefreshView());
	}

	@Override
	protected ListView onCreateListView() {
		mXlv = ViewUtil.getCleanXListView(getActivity(), Consts.xlvId);

		mLoadMoreProgress = QaViewUtil.getQlLoadingMoreView(getActivity());

		//load more loading view
		mXlv.setLoadMoreLoadingView(mLoadMoreProgress, new LinearLayout.LayoutParams(DP_30_PX, DP_30_PX));

		//set listener
		mXlv.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh(boolean fromLongClick) {
			}

			@Override
			public boolean onAutoLoadMore() {
				// Auto load-more silently reports false when offline, so no request starts and no
				// toast is shown.
				if (DeviceUtil.isNetworkDisable()) {
					return false;
				} else {
					startLoadMoreRefresh();
					return true;
				}
			}

			@Override
			public boolean onManualLoadMore() {
				boolean isNetEnable = DeviceUtil.isNetworkEnable();
				if (isNetEnable) {
					startLoadMoreRefresh();
				} else {
					showToast(R.string.toast_common_no_network);
				}
				// Returns whether a request was started, so the list can tell whether its
				// load-more is running.
				return isNetEnable;
			}
		});

		return mXlv;
	}

	@Override
	public void onPause() {
		super.onPause();
		if (isActivityFinishing()) {
			// When finishing, both request paths are stopped so that no listener later updates the
			// list.
			abortSwipeRefresh();
			abortLoadMoreRefresh();
		}
	}

	@Override
	protected XListView getListView() {
		return mXlv;
	}

	//////////////////////////////////////////////////////////////////////
	//显示加载状态,把BaseAdapter数据清空
	@Override
	protected void showLoading() {
		// Clearing with null data disables pull-load, resets the page index and expands the custom
		// footer before the loading view appears.
		invalidateXListView(null, false);
		super.showLoading();
	}

	//////////////////////////////////////////////////////////////////////
	protected void setPageLimit(int pageLimit) {
		mPageLimit = pageLimit;
	}

	protected int getPageLimit() {
		return mPageLimit;
	}

	protected void setPageStartIndex(int pageStartIndex) {
		mPageStartIndex = pageStartIndex;
	}

	protected int getPageStartIndex() {
		return mPageStartIndex;
	}

	protected int getCurrentPageIndex() {
		return mCurrentPageIndex;
	}

	protected void setLoadMoreEnable(boolean loadMoreEnable) {
		// mLoadMoreEnable also limits every later invalidateXListView decision; this needs mXlv,
		// so it must be called after onCreateListView.
		mLoadMoreEnable = loadMoreEnable;
		//set xlistview for footer paddings, instead of goneLoadMoreView()
		mXlv.setPullLoadEnable(mLoadMoreEnable);

		//Because by refresh adapter, invalidateXListView() will set mXlv loadmore enable,
		//so when user set loadmore enable, sonsider by user setter, update exact mXlv's setPullLoadEnable.
		if (mXlv.isPullLoadEnable()) {
			// The custom footer and the XListView's pull-load footer take turns: the custom one
			// collapses while pull-load is on and expands when it is off.
			goneLoadMoreFooterView();
		} else {
			showLoadMoreFooterView();
		}
	}

	protected boolean isLoadMoreEnable() {
		return mXlv.isPullLoadEnable();
	}

	/**
	 * Left empty; the resource id is ignored.
	 */
	protected void setLoadmoreProgressBackgroundIcon(int resId) {
	}

	/**
	 * 大图列表在没有提前准备数据的情况下，显示LoadingMoreProgressbar可能会在异步数据处理时候，大图背景抖动影响体验
	 * 提供LoadMoreFooterView的类，主要响应loadmore时，隐藏loadmore的view，转换成显示自己的view
	 */
	protected void setLoadMoreFooterView(final ViewGroup footView) {
		//在上面设置了setPullLoadEnable的基础上, 添加了LoadMoreView
		mXlv.addFooterView(footView);
		// The footer is added to the list first, and the field is set only afterwards.
		mLoadMoreFooterView = footView;
		//先获取viewGroup高度，以便等宽显示
		//没办法保证footView什么时候加到mXlv，再等待测量出来，只能手动通过getLayoutParams显示
		updateLoadMoreFooterViewHeight();
		// Collapses the new footer at once; because the visible flag starts true, the first call
		// goes through.
		goneLoadMoreFooterView();
	}

	/**
	 * 高度取footView第一个子View的LayoutParams高度
	 */
	private void updateLoadMoreFooterViewHeight() {
		if (mLoadMoreFooterView.getChildCount() > 0) {
			// Reads the declared layout height, since the footer may not have been measured yet; a
			// WRAP_CONTENT or MATCH_PARENT constant is stored and later restored as is. With no
			// children, the earlier value is kept.
			mLoadMoreFooterViewHeight = mLoadMoreFooterView.getChildAt(0).getLayoutParams().height;
		}
	}

	protected void goneLoadMoreFooterView() {
		if (mLoadMoreFooterView == null) return;
		if (mLoadMoreFooterViewIsVisible == false) return;
		View v = mLoadMoreFooterView.getChildAt(0);
		if (v == null) return;
		ViewGroup.LayoutParams vglp = v.getLayoutParams();
		if (vglp == null) return;
		// Collapses by setting the height to 0 instead of changing visibility. The flag changes
		// only when a first child with layout params exists, so a footer without them never
		// changes state.
		vglp.height = 0;
		v.setLayoutParams(vglp);
		mLoadMoreFooterViewIsVisible = false;
	}

	protected void showLoadMoreFooterView() {
		if (mLoadMoreFooterView == null) return;
		if (mLoadMoreFooterViewIsVisible == true) return;
		View v = mLoadMoreFooterView.getChildAt(0);
		if (v == null) return;
		ViewGroup.LayoutParams vglp = v.getLayoutParams();
		if (vglp == null) return;
		// Restores the height saved by updateLoadMoreFooterViewHeight.
		vglp.height = mLoadMoreFooterViewHeight;
		v.setLayoutParams(vglp);
		mLoadMoreFooterViewIsVisible = true;
	}

	//////////////////////////////////////////////////////////////////////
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
	protected void executeSwipeRefresh() {
		// Skips the network check and the enable flag, and drops the boolean result.
		startSwipeRefresh();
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
			abortSwipeRefresh();
			showToast(R.string.toast_common_no_network);
		}
	}

	@Override
	protected boolean onInterceptCacheRefreshStart(boolean isCacheEnable) {
		if (isCacheEnable && DeviceUtil.isNetworkEnable() && mSwipeRefreshWidget.isSwipeRefreshEnable()) {
			startSwipeRefresh();
			return true;
		} else {
			return false;
		}
	}

	private boolean startSwipeRefresh() {
		// A running load-more is aborted first, so its page cannot be appended to a list that the
		// refresh is about to replace.
		abortLoadMoreRefresh();
		int pageIndex = mPageStartIndex;
		// The index is reset before the request; invalidateXListView sets it to the start page
		// again when the result arrives.
		mCurrentPageIndex = pageIndex;
		HttpFrameParams hfp = getXListViewHttpParams(pageIndex, mPageLimit);
		return mSwipeRefreshWidget.startSwipeRefresh(hfp.params, new SwipeRefreshHttpTaskListener(hfp.clazz));
	}

	protected void onSwipeRefreshPre() {
	}

	protected void onSwipeRefreshResult(T result) {
		if (!invalidateContent(result)) showContentDisable();
	}

	/**
	 * X List frame adapter invalidate.
	 */
	@Override
	protected boolean invalidateContent(T result) {
		// Replaces the adapter data with the list taken from the result. It returns false for a
		// null or empty list, and the caller then shows the disabled tip.
		List<?> data = getListOnInvalidateContent(result);
		invalidateXListView(data, false);
		return !CollectionUtil.isEmpty(data);
	}

	protected void onSwipeRefreshFailed(int failedCode, String msg) {
		//20324: user account forbidden
		if (failedCode == 20324) {
			UserForbinUtil.handleUserForbin();
		} else {
			showToast(R.string.toast_common_network_failed_try);
		}
	}

	//////////////////////////////////////////////////////////////////////
	private void startLoadMoreRefresh() {
		// Stops the swipe widget so that the two request paths do not run side by side.
		mSwipeRefreshWidget.stopSwipeRefresh();

		// Example: after page 3 has been shown, this requests page 4 with the same page limit.
		int pageIndex = mCurrentPageIndex + 1;
		HttpFrameParams hfp = getXListViewHttpParams(pageIndex, mPageLimit);
		mLoadMoreHttpTask = new HttpTask(hfp.params);
		// Overridable, so subclasses can supply their own listener for load-more responses.
		QyerJsonListener<?> jsonListener = getLodMoreListener(hfp);
		mLoadMoreHttpTask.setListener(jsonListener);
		mLoadMoreHttpTask.execute();
	}

	protected QyerJsonListener<?> getLodMoreListener(HttpFrameParams hfp) {
		return new LoadMoreHttpTaskListener(hfp.clazz);
	}

	protected void onLoadMoreRefreshPre() {
	}

	protected void onLoadMoreRefreshResult(T result) {
		// Appends instead of replacing, which also advances mCurrentPageIndex.
		invalidateXListView(getListOnInvalidateContent(result), true);
	}

	protected void onLoadMoreRefreshFailed(int failedCode, String msg) {
	}

	private void abortLoadMoreRefresh() {
		// Only a task still running is aborted and cleared; stopLoadMore then resets the list's
		// load-more footer.
		if (mLoadMoreHttpTask != null && mLoadMoreHttpTask.isRunning()) {
			mLoadMoreHttpTask.abort();
			mLoadMoreHttpTask = null;
			mXlv.stopLoadMore();
		}
	}

	@SuppressWarnings("unchecked")
	protected void invalidateXListView(List<?> data, boolean isAddAll) {
		@SuppressWarnings("rawtypes")
		ExAdapter adapter = getExAdapter();
		if (isAddAll) {
			adapter.addAll(data);
			adapter.notifyDataSetChanged();
			//此时是LoadMore返回的数据, 要判断是否还有更多数据
			boolean pullLoadEnable = false;
			if (mLoadMoreEnable) {
				int dataSize = CollectionUtil.size(data);
				// Example with limit 10: an appended page of 7 items is taken as the last page and
				// paging turns off; 10 items keep it on.
				if (dataSize < mPageLimit) {
					pullLoadEnable = false;
				} else {
					pullLoadEnable = true;
				}
			} else {
				pullLoadEnable = false;
			}
			mXlv.setPullLoadEnable(pullLoadEnable);
			// The index grows even when the appended page is empty, since that page was still
			// consumed.
			mCurrentPageIndex++;
		} else {
			adapter.setData(data);
			adapter.notifyDataSetChanged();
			// Null or empty data always turns paging off, whatever mLoadMoreEnable says.
			if (CollectionUtil.isEmpty(data)) {
				mXlv.setPullLoadEnable(false);
			} else {
				mXlv.setPullLoadEnable(mLoadMoreEnable && CollectionUtil.size(data) >= mPageLimit);
			}
			// Any replace, including the clear in showLoading, starts counting from the first page
			// again.
			mCurrentPageIndex = mPageStartIndex;
		}

		//Because by refresh adapter, mXlv's loadmore enable will be setted up one the base of below three conditions:
		//1,If user set loadmore enable.
		//2,If data is empty size.
		//3,If data is page limit.
		if (mXlv.isPullLoadEnable()) {
			// Same footer hand-off as in setLoadMoreEnable, now based on the state the adapter
			// update produced.
			goneLoadMoreFooterView();
		} else {
			showLoadMoreFooterView();
		}
	}

	protected void setCurrentPageIndex(int currentPageIndex) {
		// Lets subclasses move the paging position, for example after restoring data themselves.
		mCurrentPageIndex = currentPageIndex;
	}

	/**
	 * Get mXlv http pager parameters.
	 * The httpTaskListener class is must extended QyerJsonListener.
	 * 
	 * @param pageIndex
	 *            start page index on xlistview
	 * @param pageLimit
	 *            each page request limit
	 * @return
	 */
	protected abstract HttpFrameParams getXListViewHttpParams(int pageIndex, int pageLimit);

	//////////////////////////////////////////////////////////////////////
	private final class LoadMoreHttpTaskListener extends QyerJsonListener<T> {
		public LoadMoreHttpTaskListener(Class<?> clazz) {
			super(clazz);
		}

		@Override
		public void onTaskPre() {
			onLoadMoreRefreshPre();
		}

		@Override
		public void onTaskResult(T result) {
			onLoadMoreRefreshResult(result);
			// The footer is reset only after the result has been appended, while a failure puts it
			// in its failed state.
			mXlv.stopLoadMore();
		}

		@Override
		public void onTaskFailed(int failedCode, String msg) {
			onLoadMoreRefreshFailed(failedCode, msg);
			mXlv.stopLoadMoreFailed();
		}
	}

	private final class SwipeRefreshHttpTaskListener extends QyerJsonListener<T> {
		public SwipeRefreshHttpTaskListener(Class<?> clazz) {
			super(clazz);
		}

		@Override
		public void onTaskPre() {
			onSwipeRefreshPre();
		}

		@Override
		public void onTaskResult(T result) {
			// The swipe result replaces the list through invalidateContent, or shows the disabled
			// tip if the list is empty.
			onSwipeRefreshResult(result);
		}

		@Override
		public boolean onTaskSaveCache(QyerResponse<T> resp) {
			// Frame cache saving is used once a cached frame request has set the flag, and the
			// listener's default otherwise.
			return mSwipeRefreshNeedSaveCache ? onFrameSaveCache(resp) : super.onTaskSaveCache(resp);
		}

		@Override
		public void onTaskAbort() {
		}

		@Override
		public void onTaskFailed(int failedCode, String msg) {
			onSwipeRefreshFailed(failedCode, msg);
		}
	}
}
