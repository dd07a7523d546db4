/*
 * Wraps the pull-to-refresh layout of the base class so that a user pull or a direct call runs one
 * HTTP task and keeps the spinner in step with it. onInitView registers this object as the
 * layout's refresh listener. A pull then reaches onRefresh, which forwards to the registered
 * OnSwipeRefreshListener, whose handler can call startSwipeRefresh. The single mHttpTask field is
 * the shared state: isSwipeRefreshing reports its running flag, success or failure hides the
 * spinner and clears the field, and stopSwipeRefresh aborts the task. Per the class note, every
 * method is to be called on the main thread.
 */
package com.rentalor.plugin;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.rentalor.http.params.HttpTaskParams;
import com.rentalor.http.task.HttpTask;
import com.rentalor.http.task.listener.HttpTaskStringListener;

/**
 * <pre>
 * 1. 需求：
 *    用于网络请求的下拉刷新控件，进行了一层相关内部逻辑的封装，基于ExSwipeRefreshLayoutGoogle。
 *    
 * 2. 功能：
 * 		(1) 数据加载相关回调接口（见{@link HttpTaskStringListener}），这里就不再赘述
 * 		(2) 停止下拉刷新，如果此时有请求在进行，该请求会被停掉
 * 		(3) 开始下拉刷新，如果不支持下拉刷新，或者正在刷新中则返回false，否则返回true
 * 		(4) 检查当前下拉刷新的状态：isSwipeRefreshing
 * 		(5) 添加一项下拉刷新回调接口{@link OnSwipeRefreshListener}
 * 
 * 3. 备注
 * 		(1) 所有方法，只能在主线程调用
 * 
 * </pre>
 */
public class ExSwipeRefreshHttpWidgetGoogle extends ExSwipeRefreshLayoutGoogle implements 
	SwipeRefreshLayout.OnRefreshListener  {

	
	/**
	 * Task started by the last startSwipeRefresh. It is null before any start, after success or
	 * failure, and after stopSwipeRefresh.
	 */
	private HttpTask mHttpTask ;

	private OnSwipeRefreshListener mOnSwipeRefreshLisn;

	public ExSwipeRefreshHttpWidgetGoogle(Activity activity, View contentView) {
		super(activity, contentView);
	}

	@Override
	protected final void onInitView(View contentView, Object... params) {
		super.onInitView(contentView, params);

		super.setOnRefreshListener(this);

	}
	
	@Override
	public void setSwipeRefreshEnable(boolean refreshEnable) {
		super.setSwipeRefreshEnable(refreshEnable);
		
		if (!refreshEnable) {
			stopSwipeRefresh();
		}
	}
	
	@Override
	public void onRefresh() {
		if (mOnSwipeRefreshLisn != null) {
			if (!isSwipeRefreshing()) {
				mOnSwipeRefreshLisn.onSwipeRefresh();
			}
		}
	}
	
	public void stopSwipeRefresh() {
		// Aborts before hiding the spinner. abortSwipeRefreshingIfRunning also clears mHttpTask,
		// so isSwipeRefreshing reports false afterwards.
		abortSwipeRefreshingIfRunning();
		this.setRefreshing(false);
	}


	/**
	 * Returns false without sending anything when pulling is disabled or a task is running. The
	 * wrapper listener forwards each callback to lisn when it is non-null. With lisn null, the
	 * response parses to null and no cache is saved.
	 */
	public <T> boolean startSwipeRefresh(HttpTaskParams httpTaskParams,
		final HttpTaskStringListener<T> lisn) {

		// swipeRefresh是否可下拉，和正在下拉刷新中，只能保持一个
		if (!this.isSwipeRefreshEnable() || this.isSwipeRefreshing()) {
			return false;
		}

		mHttpTask = new HttpTask(httpTaskParams);
		mHttpTask.setListener(new HttpTaskStringListener<T>() {

			@Override
			public void onTaskPre() {
				if (lisn != null) {
					lisn.onTaskPre();
				}
			}

			@Override
			public T onTaskResponse(String remoteData) throws Exception {
				return lisn == null ? null : lisn.onTaskResponse(remoteData);
			}

			@Override
			public boolean onTaskSaveCache(T result) {
				return lisn == null ? false : lisn.onTaskSaveCache(result);
			}

			@Override
			public void onTaskSuccess(T result) {
				if (lisn != null) {
					lisn.onTaskSuccess(result);
				}

				// Success and failure end the refresh: the spinner hides and mHttpTask is cleared,
				// so a new start is allowed. onTaskAbort does neither of these, and
				// stopSwipeRefresh does both itself.
				ExSwipeRefreshHttpWidgetGoogle.this.setRefreshing(false);
				mHttpTask = null;
			}

			@Override
			public void onTaskFailed(int errorCode) {
				if (lisn != null) {
					lisn.onTaskFailed(errorCode);
				}

				ExSwipeRefreshHttpWidgetGoogle.this.setRefreshing(false);
				mHttpTask = null;
			}

			@Override
			public void onTaskAbort() {
				if (lisn != null) {
					lisn.onTaskAbort();
				}
			}
		});
		
		mHttpTask.execute();

		// 如果用户没有下拉，刷新图标还没显示，则手动显示刷新状态
		if (!getSwipeRefreshView().isRefreshing()) {
			// Reads the view directly because isSwipeRefreshing is overridden to report the task.
			// After a user pull, the view already shows the spinner and is left as is.
			this.setRefreshing(true);
		}

		return true;
	}

	private void abortSwipeRefreshingIfRunning() {
		if (this.isSwipeRefreshing()) {
			mHttpTask.abort();
		}
		mHttpTask = null;
	}

	/**
	 * Reports the HTTP task, not the spinner. It is true only while mHttpTask exists and is
	 * running.
	 */
	@Override
	public boolean isSwipeRefreshing() {
		return mHttpTask != null && mHttpTask.isRunning();
	}

	public void setOnSwipeRefreshListener(OnSwipeRefreshListener lisn) {
		mOnSwipeRefreshLisn = lisn;
	}

	public interface OnSwipeRefreshListener {
		public void onSwipeRefresh();
	}

}
