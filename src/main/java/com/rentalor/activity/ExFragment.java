/*
 * Gives fragments a fixed root frame, created in onCreateView, into which content is swapped
 * later. setFragmentContentView may run before the frame exists: the view is then only stored, yet
 * initData and initContentView still run, and the view is not shown. Page selection is kept as a
 * flag that calls its hook only on real changes. Requests go through an HttpTaskHolder with the
 * fragment as Host, and onDestroy aborts them all.
 */
package com.rentalor.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.rentalor.http.params.HttpTaskParams;
import com.rentalor.http.response.HttpTaskJsonResponse;
import com.rentalor.http.response.HttpTaskResponse;
import com.rentalor.http.task.listener.HttpTaskStringListener;
import com.rentalor.util.ToastUtil;
import com.rentalor.util.ViewUtil;

/**
 * Base fragment: a frame that setFragmentContentView fills (then initData and initContentView run), the page
 * selection of a pager, and the screen's HttpTasks by id.
 */
public class ExFragment extends Fragment implements HttpTaskHolder.Host {

	private FrameLayout mFrameView;
	private View mContentView;
	private boolean mPageSelected;
	private final HttpTaskHolder mHttpTasks = new HttpTaskHolder();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A new frame is made each time the view is created, so content set earlier is not carried
		// into it.
		mFrameView = new FrameLayout(inflater.getContext());
		return mFrameView;
	}

	protected void setFragmentContentView(int layoutId) {
		// Inflated against the frame so that the layout's root params become FrameLayout params.
		// The view is not attached here.
		setFragmentContentView(getLayoutInflater().inflate(layoutId, mFrameView, false));
	}

	protected void setFragmentContentView(View contentView) {
		mContentView = contentView;
		// Before onCreateView the frame is null, so the view is kept but not shown.
		if (mFrameView != null) {
			mFrameView.removeAllViews();
			mFrameView.addView(contentView);
		}
		initData();
		initContentView();
	}

	public View getContentView() {
		return mContentView;
	}

	/** The fragment's own frame, which holds the content view (and whatever a page adds over it). */
	protected FrameLayout getFragmentFrameView() {
		return mFrameView;
	}

	protected View findViewById(int id) {
		// Searches only the content view, not other views added to the frame, and returns null
		// before content is set.
		return mContentView == null ? null : mContentView.findViewById(id);
	}

	protected void initData() {
	}

	protected void initView() {
	}

	protected void initContentView() {
	}

	/** Called by the pager adapter when this page is turned to or away from. */
	public void setPageSelected(boolean selected) {
		// Repeated calls with the same value are ignored. Because the flag starts false, an
		// initial setPageSelected(false) does nothing.
		if (mPageSelected != selected) {
			mPageSelected = selected;
			onViewPageSelectChanged(selected);
		}
	}

	public boolean isPageSelected() {
		return mPageSelected;
	}

	public void onViewPageSelectChanged(boolean selected) {
	}

	protected String simpleTag() {
		return getClass().getSimpleName();
	}

	protected void showView(View view) {
		ViewUtil.showView(view);
	}

	protected void hideView(View view) {
		ViewUtil.hideView(view);
	}

	protected void goneView(View view) {
		ViewUtil.goneView(view);
	}

	protected void showToast(String text) {
		ToastUtil.showToast(text);
	}

	protected void showToast(int resId) {
		ToastUtil.showToast(resId);
	}

	protected boolean isActivityFinishing() {
		// True also when the fragment is detached and has no activity.
		return getActivity() == null || getActivity().isFinishing();
	}

	public void executeHttpTask(int what, HttpTaskParams params, HttpTaskStringListener<?> listener) {
		mHttpTasks.execute(what, params, listener);
	}

	public void executeHttpTask(int what, HttpTaskParams params, HttpTaskJsonResponse response) {
		mHttpTasks.execute(what, params, response, this);
	}

	public boolean isHttpTaskRunning(int what) {
		return mHttpTasks.isRunning(what);
	}

	public void abortHttpTask(int what) {
		mHttpTasks.abort(what);
	}

	public void abortAllHttpTask() {
		mHttpTasks.abortAll();
	}

	@Override
	public void onHttpTaskPre(int what) {
	}

	@Override
	public void onHttpTaskSuccess(int what, HttpTaskResponse resp) {
	}

	@Override
	public void onHttpTaskFailed(int what, int failedCode) {
	}

	@Override
	public void onDestroy() {
		// Runs before super, so every request stops when the fragment is destroyed.
		abortAllHttpTask();
		super.onDestroy();
	}
}
