/*
 * Shows the city-fun channel: a title bar above a list whose header widget and adapter are filled
 * from one response of the cityfun info endpoint, loaded through the frame base class. onCreate
 * sets the layout and starts the request. The base class hooks build the adapter, the title and
 * the list, and invalidateContent binds a non-null result. onResume and onPause are forwarded to
 * the header widget, so it must exist by the time the activity resumes.
 */
package com.torbelio.android.lastminute.activity.category;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.rentalor.util.ViewUtils;
import com.rentalor.widget.ClickableWidget;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.aframe.QaHttpFrameVActivity;
import com.torbelio.android.lastminute.activity.search.DealList.DealListActivity;
import com.torbelio.android.lastminute.activity.search.SearchActivity;
import com.torbelio.android.lastminute.adapter.category.CityFunAdapter;
import com.torbelio.android.lastminute.bean.category.CityFunResult;
import com.torbelio.android.lastminute.httptask.BaseHtpUtil;
import com.torbelio.android.lastminute.util.ClickTracker;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.httptask.HttpTask;

/**
 * @Description:城市玩乐主页
 */
public class CityFunActivity extends QaHttpFrameVActivity<CityFunResult> implements ClickableWidget.OnWidgetClickListener, ClickTracker {
	private CityFunHeaderWidget headerWidget;
	private CityFunAdapter adapter;
	private View bottomView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_category_city_fun);
		executeFrameRefresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		headerWidget.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		headerWidget.onPause();
	}

	@Override
	protected void initData() {
		adapter = new CityFunAdapter(this);
	}

	@Override
	protected void initTitleView() {
		TitleBar titleBar = new TitleBar(this);
		titleBar.setTitle("城市玩乐");
		titleBar.setTitleBackground(R.drawable.bg_cityfun_title);
		titleBar.setOnWidgetViewClickListener(this);
		getRootLayout().addView(titleBar.getContentView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void initContentView() {
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getContentView().getLayoutParams();
		// Pushes the content below the title bar, which sits on top of it in the root layout.
		layoutParams.topMargin = TitleBar.titleHeight;
		getContentView().setLayoutParams(layoutParams);

		headerWidget = new CityFunHeaderWidget(this);
		ListView listView = (ListView) findViewById(R.id.listview);
		listView.addHeaderView(headerWidget.getContentView());

		bottomView = ViewUtils.inflateLayout(R.layout.view_cityfun_channel_bottom);
		// The footer stays hidden until a result is bound, so a null result never shows it.
		ViewUtils.goneView(bottomView);
		listView.addFooterView(bottomView);
		// Uses the adapter built in initData, so initData must already have run.
		listView.setAdapter(adapter);
	}

	@Override
	protected HttpFrameParams getHttpParamsOnFrameExecute(Object... params) {
		return new HttpFrameParams(BaseHtpUtil.getBaseGetParams("http://open.api.example/lastminute/cityfun/info"), CityFunResult.class);
	}

	@Override
	protected boolean invalidateContent(final CityFunResult result) {
		if (result != null) {
			// Binding is posted to the main handler with a 5 ms delay, so true is returned before
			// the views change. A null result returns false and leaves the screen as it was.
			QyerApplication.getMainHandler().postDelayed(new Runnable() {

				@Override
				public void run() {
					headerWidget.bindData(result);
					adapter.setData(result.getBlocks());
					adapter.notifyDataSetChanged();
					ViewUtils.showView(bottomView);
				}
			}, 5);
			return true;
		}
		return false;
	}

	@Override
	public void onWidgetViewClick(View v) {
		switch (v.getId()) {
			case R.id.rlSearchLayout:
				// The search and the full deal list are given the same category id and label
				// strings.
				SearchActivity.launchSearch(this, getString(R.string.search_home_hint), "180", "全部玩乐", false, null);
				break;
			case R.id.tv_right:
				onUmengEvent("allproducts_local");
				DealListActivity.startWithFilters(this, "180", "全部玩乐", "", "", "", "", "", "");
				break;

			default:
				break;
		}
	}

	public static void start(Activity activity) {
		Intent intent = new Intent(activity, CityFunActivity.class);
		activity.startActivity(intent);
	}
}
