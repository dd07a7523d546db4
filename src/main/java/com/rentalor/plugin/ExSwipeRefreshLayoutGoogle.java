/*
 * Puts a content view inside a GSwipeRefreshLayout and exposes the layout's refreshing, enabled
 * and listener calls as thin pass-throughs. onInitView builds the layout. It has to run before any
 * other method, since each of them calls through mSwipeRefreshLayout.
 */
package com.rentalor.plugin;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;

import com.rentalor.view.swiperefresh.GSwipeRefreshLayout;

/**
 * <pre>
 * 1. 需求：
 *  谷歌下拉刷新控件的封装
 * </pre>
 */
public class ExSwipeRefreshLayoutGoogle extends ExViewWidget {

	/**
	 * Created in onInitView. The content view is the only child added to it here.
	 */
	private GSwipeRefreshLayout mSwipeRefreshLayout;

	public ExSwipeRefreshLayoutGoogle(Activity activity, View contentView) {
		super(activity, contentView);
	}

	@Override
	protected void onInitView(View contentView, Object... params) {
		// Builds the layout from the host activity, colours its progress indicator, and adds the
		// content view as a child with MATCH_PARENT width and height so it fills the layout.
		mSwipeRefreshLayout = new GSwipeRefreshLayout(getActivity());
		// 设置进度条的颜色
		mSwipeRefreshLayout.setColorSchemeColors(0xFF40C895);

		// 初始化控件为GSwipeRefreshLayout的DirectParent
		mSwipeRefreshLayout.addView(contentView, new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT,
			FrameLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 手动设置下拉图标显示刷新
	 *
	 * @param isRefreshing 是否刷新
	 */
	public void setRefreshing(boolean isRefreshing) {
		mSwipeRefreshLayout.setRefreshing(isRefreshing);
	}

	/**
	 * 获取下拉刷新控件
	 *
	 * @return GSwipeRefreshLayout
	 */
	public GSwipeRefreshLayout getSwipeRefreshView() {
		return mSwipeRefreshLayout;
	}
	
	/**
	 * 可否下拉刷新
	 *
	 * @param refreshEnable true:下拉刷新可用；false：下拉刷新禁用。
	 */
    public void setSwipeRefreshEnable(boolean refreshEnable) {
		// Toggles whether a pull gesture is accepted. The HTTP subclass also stops a running
		// refresh when this disables pulling.
		mSwipeRefreshLayout.setRefreshEnable(refreshEnable);
	}
	
	/**
	 * 添加下拉刷新回调
	 *
	 * @param lisn 回调
	 */
	public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener lisn) {
		
		mSwipeRefreshLayout.setOnRefreshListener(lisn);
	}

	/**
	 * @return 是否可下拉刷新
	 */
	public boolean isSwipeRefreshEnable() {
		
		return mSwipeRefreshLayout.isRefreshEnable(); 
	}

	/**
	 * @return 是否在下拉刷新中
	 */
	public boolean isSwipeRefreshing() {
		// Reports the layout's own spinner state. The HTTP subclass overrides this to report its
		// task instead.
		return mSwipeRefreshLayout.isRefreshing();
	}

}
