/*
 * Shows the cruise channel: a header widget, a list of top-selling deals and a footer button, all
 * filled from one response of the cruise page endpoint. onCreate runs initContentView2 and then
 * starts the request through the list-frame base class. invalidateContent passes the bean to the
 * header and the top_sell items to the adapter. onResume, onPause and onDestroy are forwarded to
 * the header, so it must be created before the activity resumes.
 */
package com.torbelio.android.lastminute.activity.category;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.rentalor.adapter.OnItemClickListener;
import com.rentalor.util.ViewUtils;
import com.rentalor.view.QaTextView;
import com.rentalor.widget.ClickableWidget;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.aframe.QaHttpFrameLvActivity;
import com.torbelio.android.lastminute.activity.deal.DealDetailActivity;
import com.torbelio.android.lastminute.activity.search.DealList.DealListActivity;
import com.torbelio.android.lastminute.activity.search.SearchActivity;
import com.torbelio.android.lastminute.adapter.search.DealListAdapter;
import com.torbelio.android.lastminute.bean.category.CruiseChannelBean;
import com.torbelio.android.lastminute.bean.deal.DealItem;
import com.torbelio.android.lastminute.httptask.BaseHtpUtil;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.httptask.HttpTask;

/**
 * @Description:邮轮频道页
 */
public class CruisePageActivity extends QaHttpFrameLvActivity<CruiseChannelBean> implements ClickableWidget.OnWidgetClickListener {
	/**
	 * Created in initContentView and used by the onResume, onPause and onDestroy overrides.
	 */
	private CruisePageHeaderWidget headerWidget;
	private DealListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContentView2();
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
	protected void onDestroy() {
		super.onDestroy();
		headerWidget.onDestroy();
	}

	/**
	 * Nothing is prepared here; the adapter is built in initContentView instead.
	 */
	@Override
	protected void initData() {

	}

	@Override
	protected void initTitleView() {
		TitleBar titleBar = new TitleBar(this);
		titleBar.setTitle("邮轮频道页");
		titleBar.setOnWidgetViewClickListener(this);
		getRootLayout().addView(titleBar.getContentView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void initContentView() {
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getContentView().getLayoutParams();
		// Pushes the list below the title bar, which sits on top of it in the root layout.
		layoutParams.topMargin = TitleBar.titleHeight;
		getContentView().setLayoutParams(layoutParams);

		headerWidget = new CruisePageHeaderWidget(this);
		addHeader(headerWidget.getContentView());

		addFooter(createFooterView());
		adapter = new DealListAdapter();
		adapter.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(int position, View view) {
				// A null item is skipped, so such a tap opens nothing and logs nothing.
				DealItem item = adapter.getItem(position);
				if (item != null) {
					DealDetailActivity.start(CruisePageActivity.this, item.getId(), item.getUrl());
					onUmengEvent("cruise_productsclick", item.getId());
				}
			}
		});
		setListAdapter(adapter);
	}

	@Override
	protected HttpFrameParams getHttpParamsOnFrameExecute(Object... params) {
		return new HttpFrameParams(BaseHtpUtil.getBaseGetParams("http://open.api.example/lastminute/page/cruise_page"), CruiseChannelBean.class);
	}

	@Override
	protected boolean invalidateContent(CruiseChannelBean bean) {
		// bean must not be null, since it is read without a check, and true is always returned.
		headerWidget.bindData(bean);
		adapter.setData(bean.getTop_sell());
		adapter.notifyDataSetChanged();
		return true;
	}

	@Override
	public void onWidgetViewClick(View v) {
		// The right title action and the footer button open the same filtered deal list but log
		// different event names.
		switch (v.getId()) {
			case R.id.rlSearchLayout:
				SearchActivity.launchSearch(this, getString(R.string.search_home_hint), "178,148", "邮轮", false, null);
				break;
			case R.id.tv_right:
				onUmengEvent("cruise_allproductsclick");
				DealListActivity.startWithFilters(this, "178,148", "邮轮", "", "", "", "", "", "");
			default:
				break;
		}
	}

	/**
	 * Builds the footer, whose button opens the deal list with the same filters as the right title
	 * action.
	 */
	private View createFooterView() {
		View footerView = ViewUtils.inflateLayout(R.layout.view_local_footer, null);
		QaTextView tvAction = (QaTextView) footerView.findViewById(R.id.tvAction);
		tvAction.setText(R.string.view_all_products);
		tvAction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onUmengEvent("cruise_moreproductsclick");
				DealListActivity.startWithFilters(CruisePageActivity.this, "178,148", "邮轮", "", "", "", "",
						"", "");
			}
		});
		return footerView;
	}


	public static void start(Activity activity) {
		Intent intent = new Intent(activity, CruisePageActivity.class);
		activity.startActivity(intent);
	}
}
