/*
 * Shows a paged list of home-feed items, loading HomeViewPagerBean pages into a DiscoveryAdapter
 * through the parent frame's refresh and paging hooks; the first load asks for page "1" and later
 * pages come from createRequest.
 */
package com.torbelio.android.lastminute.activity.discovery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.torbelio.android.lastminute.activity.aframe.QaHttpFrameXlvActivity;
import com.torbelio.android.lastminute.adapter.discovery.DiscoveryAdapter;
import com.torbelio.android.lastminute.bean.main.HomeViewPagerBean;
import com.torbelio.android.lastminute.httptask.HomeUrls;
import com.torbelio.android.lib.httptask.HttpTask;

public class DiscoveryActivity extends QaHttpFrameXlvActivity<HomeViewPagerBean> {

	private DiscoveryAdapter		adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContentView2();
		getListView().setBackgroundColor(Color.WHITE);
		// Starts the first page-1 request once the list is set up and styled.
		executeFrameRefresh();
	}

	protected HttpTask getHttpParamsOnFrameExecute(Object... objects) {
		return new HttpTask(HomeUrls.getHomeListUrl("1"), HomeViewPagerBean.class);
	}

	@Override
	protected HttpTask createRequest(int from, int num) {
		// Only from is used, as the page string in the URL; num is ignored because the page size
		// is fixed at 10 in initContentView.
		return new HttpTask(HomeUrls.getHomeListUrl(from + ""), HomeViewPagerBean.class);
	}

	@Override
	protected void initTitleView() {
		addTitleMiddleTextViewWithBack("");
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initContentView() {
		adapter = new DiscoveryAdapter(this);
		setPageSize(10);
		setListAdapter(adapter);
	}

	public static void start(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, DiscoveryActivity.class);
		activity.startActivity(intent);
	}

}
