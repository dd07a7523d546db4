/*
 * Shows a POI plan passed in the intent as a DesPoiInfo: the header lists the plan's day infos,
 * and the list shows the deals for one day at a time. The request URL is built from the plan's day
 * count and routes. replaceWithData stores the result and shows the first day, and showDay later
 * switches the adapter to another day taken from that stored result.
 */
package com.torbelio.android.lastminute.activity.des;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rentalor.adapter.OnItemClickListener;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.ViewUtils;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.aframe.QaHttpFrameLvActivity;
import com.torbelio.android.lastminute.activity.deal.DealDetailActivity;
import com.torbelio.android.lastminute.adapter.search.DealListAdapter;
import com.torbelio.android.lastminute.bean.deal.DealItem;
import com.torbelio.android.lastminute.bean.destination.DesPoiDetailResult;
import com.torbelio.android.lastminute.bean.destination.DesPoiInfo;
import com.torbelio.android.lastminute.httptask.CityRequests;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.httptask.HttpTask;

public class DestinationPoiDetailActivity extends QaHttpFrameLvActivity<DesPoiDetailResult> {

	private DealListAdapter			adapter;
	private DesPoiInfo				poiInfo;
	private DesPoiDetailResult		detailResult;
	private DesPoiDetailHeaderWidget	headerWidget;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContentView2();
		// The refresh runs only when poiInfo is present, because getHttpParamsOnFrameExecute reads
		// it without a null check.
		if (poiInfo != null) {
			executeFrameRefresh();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		headerWidget.onDestroy();
	}

	@Override
	protected void initData() {
		poiInfo = (DesPoiInfo) getIntent().getSerializableExtra("poiInfo");
	}

	@Override
	protected void initTitleView() {
		addTitleMiddleTextViewWithBack(poiInfo != null ? poiInfo.getTitle() : "");
	}

	@Override
	protected void initContentView() {
		adapter = new DealListAdapter();
		adapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(int position, View view) {
				final DealItem item = adapter.getItem(position);
				if (item != null) {
					onUmengEvent("city_plan_productclick", item.getId());
					DealDetailActivity.start(DestinationPoiDetailActivity.this, adapter.getItem(position).getId(),
							adapter.getItem(position).getUrl());
				}
			}
		});

		headerWidget = new DesPoiDetailHeaderWidget(this);
		addHeader(headerWidget.getContentView());
		addFooter(ViewUtils.inflateLayout(R.layout.view_add_deal_list_bottom, null));
		setListAdapter(adapter);
		getListView().setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	@Override
	protected boolean replaceWithData(DesPoiDetailResult result) {
		// It returns false for a null result, an empty day list or a missing poiInfo; otherwise it
		// shows day 0.
		if (result != null && !CollectionUtil.isEmpty(result.getLastm_data())) {
			if (poiInfo != null) {
				detailResult = result;
				headerWidget.setDayInfos(poiInfo.getDay_info_list());
				adapter.setData(result.getLastm_data().get(0));
				return true;
			}
		}
		return false;
	}

	/**
	 * 创建请求
	 */
	@Override
	protected HttpFrameParams getHttpParamsOnFrameExecute(Object... objects) {
		return new HttpFrameParams(CityRequests.poiPlanUrl(poiInfo.getDays_num(), poiInfo.getRoutes()),
				DesPoiDetailResult.class);
	}

	/**
	 * Requires a successful replaceWithData first and a dayIndex within the stored day list.
	 */
	public void showDay(int dayIndex) {
		adapter.setData(detailResult.getLastm_data().get(dayIndex));
		adapter.notifyDataSetChanged();
	}

	public static void start(Activity activity, DesPoiInfo info) {
		Intent intent = new Intent(activity, DestinationPoiDetailActivity.class);
		// The info travels as a Serializable extra, which initData reads back with
		// getSerializableExtra.
		intent.putExtra("poiInfo", info);
		activity.startActivity(intent);
	}
}
