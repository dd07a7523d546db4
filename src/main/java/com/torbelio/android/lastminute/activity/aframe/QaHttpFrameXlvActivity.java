/*
 * Paged list screen that wraps its content in a swipe-refresh layout, builds its own XListView and
 * fetches pages through requests from createRequest. A swipe or an auto-load calls
 * loadCurrentPage. loadCurrentPage aborts any running next-page task, resets to firstPage and runs
 * RefreshTask through the swipe helper; the results replace the list, or the empty image is shown.
 * Reaching the list end calls loadNextPage, which runs LoadMoreTask and appends its results.
 * setListData keeps the adapter, the page counter and the pull-load flag in step: a page shorter
 * than pageSize turns pull-load off.
 */
package com.torbelio.android.lastminute.activity.aframe;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.http.task.HttpTaskExecutor;
import com.rentalor.swipe.SwipeHelper;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.Listview.XListView;
import com.torbelio.android.lastminute.Consts;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.utils.ListViewHelper;
import com.torbelio.android.lastminute.utils.QaViewUtil;
import com.torbelio.android.lastminute.utils.UserForbinUtil;
import com.torbelio.android.lastminute.view.QlLoadingView;
import com.torbelio.android.lib.httptask.HttpTask;
import com.torbelio.android.lib.httptask.HttpTaskCallback;
import com.torbelio.android.lib.httptask.HttpTaskResult;

import java.util.List;

/**
 * 将 {@link QaHttpFrameVActivity} 基本UI框架 和 {@link XListView} 相结合.
 * 
 */
public abstract class QaHttpFrameXlvActivity<T> extends QaHttpFrameLvActivity<T> implements SwipeHelper.OnRefreshListener {

	private XListView listView;
	/**
	 * Holds only the latest next-page executor; refresh requests run through swipeHelper instead.
	 */
	private HttpTaskExecutor currentTask;
	private SwipeHelper swipeHelper;
	/** 列表项加载数 */
	private int pageSize = 10;
	/** 开启上拉 */
	private boolean pullLoadEnabled = true;
	/** 首页 */
	private int firstPage = 1;
	/** 当前已加载的最后一页 */
	private int currentPage = 1;
	private ViewGroup footerContainer;
	private QlLoadingView loadingView2;
	/**
	 * The footer height that showFooter restores.
	 */
	private int footerHeight;
	/**
	 * Starts true, so the first hideFooter can act and the first showFooter returns at once.
	 */
	private boolean footerVisible = true;
	private boolean cacheEnabled;

	@Override
	protected ListView getListView() {
		return getXListView();
	}

	@Override
	protected boolean loadFromCache(Object... objects) {
		// Once set, this is never cleared, so from then on RefreshTask saves results through
		// onFrameSaveCache.
		cacheEnabled = true;
		return super.loadFromCache(objects);
	}

	@Override
	protected boolean refreshFromCache(Object... objects) {
		cacheEnabled = true;
		return super.refreshFromCache(objects);
	}

	/**
	 * 需要重写本方法, 请务必先调用一次supper.wrapContent(view), 否则视图会错乱.
	 */
	@Override
	protected View wrapContent(View contentView) {
		// The swipe layout wraps the content, and that layout, not the raw content, is what
		// super.wrapContent receives.
		swipeHelper = ListViewHelper.createSwipeHelper(this, contentView);
		swipeHelper.setOnRefreshListener(this);
		return super.wrapContent(swipeHelper.getLayout());
	}

	@Override
	protected ListView findListView() {
		// The frame makes its own XListView with the id Consts.xlvId, as its fragment frames do.
		listView = ViewUtil.getCleanXListView(this, Consts.xlvId);
		loadingView2 = QaViewUtil.getQlLoadingMoreView(this);
		listView.addLoadingView(loadingView2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		listView.setXListViewListener(new XListView.XListViewListener() {
			@Override
			public boolean onAutoLoadMore() {
				// When offline, auto-load returns false without making a request or showing a
				// toast, while an explicit load-more shows the no-network toast.
				if (!DeviceUtil.isNetworkDisable()) {
					loadNextPage();
					return true;
				} else {
					return false;
				}
			}

			@Override
			public boolean onLoadMore() {
				boolean hasNet = DeviceUtil.isNetworkEnable();
				if (hasNet) {
					loadNextPage();
				} else {
					showToast(R.string.toast_common_no_network);
				}
				return hasNet;
			}

			@Override
			public void onScroll(boolean bottomToTop) {
				// TODO:滑动中状态
			}

		});
		return listView;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Only when the activity is finishing: stop the swipe spinner and abort any running
		// next-page request.
		if (isFinishing()) {
			releaseSwipe();
			cancelPendingTask();
		}
	}

	protected XListView getXListView() {
		return listView;
	}

	@Override
	protected void showLoading() {
		// Clearing the list first empties the adapter, turns pull-load off and resets currentPage
		// to firstPage before the spinner appears.
		setListData(null, false);
		super.showLoading();
	}

	/**
	 * 设置每页加载数量
	 */
	protected void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	protected int getPageSize() {
		return pageSize;
	}

	/**
	 * 设置首页
	 * 
	 * @param firstPage
	 */
	protected void setFirstPage(int firstPage) {
		this.firstPage = firstPage;
	}

	protected int getFirstPage() {
		return this.firstPage;
	}

	/**
	 * 设置 是否开启上拉 默认开启
	 */
	protected void setPullLoadEnabled(boolean pullLoadEnabled) {
		this.pullLoadEnabled = pullLoadEnabled;
		// Uses listView, so it must be called only after findListView has run.
		listView.setPullLoadEnable(pullLoadEnabled);
		if (listView.isFooterHidden()) {
			hideFooter();
		} else {
			showFooter();
		}
	}

	/**
	 * 当前页数改变方法，提供给子类重写
	 */
	protected void onPageChanged(int currentPage) {
		// TODO:提供给子类重写
	}

	protected void hideFooter() {
		// Returns early when there is no footer container or the footer is already hidden;
		// otherwise it shrinks the container's first child to height 0.
		if (footerContainer == null || !footerVisible) {
			return;
		}
		View footer = footerContainer.getChildAt(0);
		if (footer == null) {
			return;
		}
		// 设置隐藏 FooterView 的高度为 0
		ViewGroup.LayoutParams footerLayoutParams = footer.getLayoutParams();
		if (footerLayoutParams == null) {
			return;
		}
		footerLayoutParams.height = 0;
		footer.setLayoutParams(footerLayoutParams);
		footerVisible = false;
	}

	protected void showFooter() {
		if (footerContainer == null || footerVisible) {
			return;
		}
		View footer = footerContainer.getChildAt(0);
		if (footer == null) {
			return;
		}
		ViewGroup.LayoutParams footerLayoutParams = footer.getLayoutParams();
		if (footerLayoutParams == null) {
			return;
		}
		footerLayoutParams.height = footerHeight;
		footer.setLayoutParams(footerLayoutParams);
		footerVisible = true;
	}

	protected void setSwipeEnabled(boolean enabled) {
		swipeHelper.setRefreshEnabled(enabled);
	}

	protected void releaseSwipe() {
		swipeHelper.stopRefresh();
	}

	@Override
	public void onSwipeRefresh() {
		if (DeviceUtil.isNetworkEnable()) {
			loadCurrentPage();
		} else {
			releaseSwipe();
			showToast(R.string.toast_common_no_network);
		}
	}

	@Override
	protected boolean autoLoadIfNeeded(boolean status) {
		// Loads only when the caller's status is true, the network is up and
		// swipeHelper.canRefresh() allows it; the method returns that same condition.
		final boolean valid = status && DeviceUtil.isNetworkEnable() && swipeHelper.canRefresh();
		if (valid) {
			loadCurrentPage();
		}
		return valid;
	}

	protected boolean loadCurrentPage() {
		// A running next-page request is aborted first, so a late result cannot be appended to the
		// fresh first page or advance its page counter.
		cancelPendingTask();
		currentPage = firstPage;
		HttpTask request = createRequest(currentPage, pageSize);
		// The refresh runs through swipeHelper rather than currentTask, so cancelPendingTask does
		// not abort it.
		return swipeHelper.executeRefresh(request.params, new RefreshTask(request.clazz));
	}

	/**
	 * 刷新数据
	 */
	private final class RefreshTask extends HttpTaskCallback<T> {

		public RefreshTask(Class<?> cls) {
			super(cls);
		}

		@Override
		public void onTaskPre() {
			onRefreshStart();
		}

		@Override
		public void onTaskResult(T t) {
			onRefreshSuccess(t);
		}

		@Override
		public boolean onTaskSaveCache(HttpTaskResult<T> result) {
			// Uses onFrameSaveCache once loadFromCache or refreshFromCache has been called, and
			// the default callback behaviour before that.
			return cacheEnabled ? onFrameSaveCache(result) : super.onTaskSaveCache(result);
		}

		@Override
		public void onTaskFailed(int errorCode, String errorMsg) {
			onRefreshFailed(errorCode, errorMsg);
		}

		@Override
		public void onTaskAbort() {
		}
	}

	protected void onRefreshStart() {
		// TODO:加载开始时状态
	}

	protected void onRefreshSuccess(T t) {
		// An empty or null list from toList still replaces the adapter data; the empty image is
		// then shown.
		if (!replaceWithData(t)) {
			showEmpty();
		}
	}

	@Override
	protected boolean replaceWithData(T t) {
		List<?> list = toList(t);
		setListData(list, false);
		return !CollectionUtil.isEmpty(list);
	}

	protected void onRefreshFailed(int errCode, String errMsg) {
		// Error code 20324 goes to UserForbinUtil.handleUserForbin with no toast; any other code
		// shows the retry toast.
		if (errCode == 20324) {
			UserForbinUtil.handleUserForbin();
		} else {
			showToast(R.string.toast_common_network_failed_try);
		}
	}

	protected abstract HttpTask createRequest(int page, int pageSize);

	/**
	 * 加载下一页
	 */
	private void loadNextPage() {
		// Stops any pull-to-refresh spinner before requesting currentPage + 1. The page counter
		// moves only when the result is appended.
		releaseSwipe();
		HttpTask request = createRequest(currentPage + 1, pageSize);
		currentTask = new HttpTaskExecutor(request.params);
		currentTask.setCallback(createTask(request));
		currentTask.execute();
	}

	/**
	 * Subclasses may return a different callback for next-page requests; the default one appends
	 * results and ends the list's load-more state.
	 */
	protected HttpTaskCallback<?> createTask(HttpTask request) {
		return new LoadMoreTask(request.clazz);
	}

	/**
	 * 加载更多
	 */
	private final class LoadMoreTask extends HttpTaskCallback<T> {

		public LoadMoreTask(Class<?> cls) {
			super(cls);
		}

		@Override
		public void onTaskPre() {
			onLoadMoreStart();
		}

		@Override
		public void onTaskResult(T t) {
			onLoadMoreSuccess(t);
			listView.stopLoadMore();
		}

		@Override
		public void onTaskFailed(int errorCode, String errorMsg) {
			onLoadMoreFailed(errorCode, errorMsg);
			listView.stopLoadMoreFailed();
		}
	}

	protected void onLoadMoreStart() {
		// TODO:加载开始
	}

	protected void onLoadMoreSuccess(T t) {
		setListData(toList(t), true);
	}

	protected void onLoadMoreFailed(int errCode, String errMsg) {
		// TODO:加载更多失败
	}

	/**
	 * 取消当前的请求
	 */
	private void cancelPendingTask() {
		// Only a task that is still running is aborted and dropped; a finished task stays
		// referenced.
		if (currentTask != null && currentTask.isRunning()) {
			currentTask.abort();
			currentTask = null;
			// Ends the list's load-more state, which LoadMoreTask otherwise ends on a result or a
			// failure.
			listView.stopLoadMore();
		}
	}

	/**
	 * Set data.
	 */
	protected void setListData(List<?> list, boolean append) {
		// getListAdapter must already return an adapter, since it is used without a null check.
		ExAdapter adapter = getListAdapter();
		// With pageSize 10 and firstPage 1, a refresh that returns 10 items keeps pull-load on and
		// leaves currentPage at 1. Appending page 2 with 7 items then turns pull-load off and
		// moves currentPage to 2.
		if (append) {
			adapter.addData(list);
			adapter.notifyDataSetChanged();
			listView.setPullLoadEnable(pullLoadEnabled && CollectionUtil.size(list) >= pageSize);
			currentPage++;
		} else {
			adapter.setData(list);
			adapter.notifyDataSetChanged();
			if (CollectionUtil.isEmpty(list)) { // 列表此为空listview会自动隐藏掉footer
				listView.setPullLoadEnable(false);
			} else {
				// 允许上拉并且本页已加载满时才开启上拉加载
				listView.setPullLoadEnable(pullLoadEnabled && CollectionUtil.size(list) >= pageSize);
			}
			currentPage = firstPage;
		}
		// The footer size follows the list's footer state only after pull-load has been updated
		// above.
		if (listView.isFooterHidden()) {
			hideFooter();
		} else {
			showFooter();
		}
	}

	/**
	 * Lets subclasses set the counter; the next requested page is currentPage + 1.
	 */
	protected void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}
}
