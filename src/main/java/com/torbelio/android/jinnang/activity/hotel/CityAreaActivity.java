/*
 * Lets the user pick an area within a city and returns it as an activity result. The city id and
 * name arrive as intent extras and build the request and the title. The response's first entry is
 * the whole city, shown in a header widget, and the other entries fill the list. Tapping the hotel
 * count on the header or a row returns that area's id and name and finishes; tapping its map opens
 * the large map image.
 */
package com.torbelio.android.jinnang.activity.hotel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.plugin.ExBaseWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.Request;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameLvActivity;
import com.torbelio.android.jinnang.activity.common.QaListPhotoViewActivity;
import com.torbelio.android.jinnang.adapter.hotel.CityAreaListAdapter;
import com.torbelio.android.jinnang.bean.hotel.CityArea;
import com.torbelio.android.jinnang.httptask.HotelHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class CityAreaActivity extends QaHttpFrameLvActivity<List<CityArea>> implements ExBaseWidget.OnWidgetViewClickListener {

	public static final String EXTRAS_CITY_AREA_NAME = "areaname";
	public static final String EXTRAS_CITY_AREA_ID = "areaid";
	public static final String EXTRAS_CITY_ID = "cityid";
	public static final String EXTRAS_CITY_NAME = "cityname";

	private CityAreaHeaderWidget mHeaderWidget;

	/**
	 * Areas shown in the list, without the whole-city entry, so adapter positions index it
	 * directly.
	 */
	private List<CityArea> mData;

	/**
	 * Whole-city entry taken from the head of the response; the header's clicks act on it.
	 */
	private CityArea mAllArea;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentListView();
		launchRefreshOnly();
	}


	@Override
	protected void initData() {

	}


	@Override
	protected void initTitleView() {
		addTitleMiddleTextViewWithBack(getIntent().getStringExtra(EXTRAS_CITY_NAME) + getString(R.string.hotel_title_main));
	}


	@Override
	protected void initContentView() {
		mHeaderWidget = new CityAreaHeaderWidget(this);
		mHeaderWidget.setOnWidgetViewClickListener(this);
		getListView().addHeaderView(mHeaderWidget.getContentView());
		getListView().setAdapter(new CityAreaListAdapter());
		getListView().setDividerHeight(DensityUtil.dip2px(16));
		getExAdapter().setOnItemViewClickListener(new OnItemViewClickListener() {

			@Override
			public void onItemViewClick(int pPosition, View pView) {
				// The clicked child view decides the action in onItemClick.
				onItemClick(pView, mData.get(pPosition));
			}
		});
	}


	@Override
	protected Request<List<CityArea>> getRequest() {
		return QyerReqFactory.newGet(HttpApi.URL_GET_CITY_AREA_LIST, CityArea.class,
				HotelHtpUtil.getCityAreaParams(getIntent().getStringExtra(EXTRAS_CITY_ID)));
	}


	@Override
	protected boolean invalidateContent(List<CityArea> datas) {
		// the first entry stands for the whole city and is shown in the header
		if (CollectionUtil.isNotEmpty(datas)) {
			mHeaderWidget.invalidate(datas.get(0));
		}
		// The header reads element 0 here before super.invalidateContent runs, because
		// getListOnInvalidateContent removes that element from the same list.
		return super.invalidateContent(datas);
	}


	@Override
	protected List<?> getListOnInvalidateContent(List<CityArea> pDatas) {
		// A null or empty response yields no list.
		if (CollectionUtil.size(pDatas) < 1) {
			return null;
		}
		// Mutates the response, e.g. [city, A, B] gives mAllArea = city and mData = [A, B].
		mAllArea = pDatas.remove(0);
		mData = pDatas;
		return mData;
	}


	/**
	 * Puts the area id and name under the public extras keys for the caller, reports RESULT_OK and
	 * closes the screen.
	 */
	private void setResult(CityArea pArea) {
		Intent intent = new Intent();
		intent.putExtra(EXTRAS_CITY_AREA_ID, pArea.getId());
		intent.putExtra(EXTRAS_CITY_AREA_NAME, pArea.getName());
		setResult(Activity.RESULT_OK, intent);
		finish();
	}


	@Override
	public void onWidgetViewClick(View v) {
		onItemClick(v, mAllArea);
	}


	private void onItemClick(View v, CityArea pArea) {
		// Header taps before data has loaded have no area and are ignored.
		if (pArea == null) {
			return;
		}

		// Both checks run on the same view id; only the hotel-count and map views have an effect.
		if (v.getId() == R.id.tv_hotel_nums) {
			onUmengEvent("Hotel(regionhotel)");
			setResult(pArea);
		}
		if (v.getId() == R.id.aiv_map) {
			ArrayList<String> list = new ArrayList<>();
			list.add(pArea.getBig_map());
			QaListPhotoViewActivity.startListPhotoViewActivity(this, list, false);
		}
	}


	public static void startActivityForResult(Activity activity, String cityName, String cityId, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(activity, CityAreaActivity.class);
		intent.putExtra(EXTRAS_CITY_NAME, cityName);
		intent.putExtra(EXTRAS_CITY_ID, cityId);
		activity.startActivityForResult(intent, requestCode);
	}


}
