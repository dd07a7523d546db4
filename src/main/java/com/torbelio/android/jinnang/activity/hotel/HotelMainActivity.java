/*
 * Hotel home screen: a list whose header holds destination, check-in and check-out choosers plus a
 * search button, and whose rows are hot cities fetched by a GET request for nine cities. Every
 * choice lives in one BookInfo. Each chooser starts an activity for a result, and onActivityResult
 * writes the returned city or dates back into BookInfo and redraws the header. Searching and
 * tapping a hot city both open the city hotel list with BookInfo's dates; they differ only in
 * where the city comes from and in the source string passed along. initContentView reads mBookInfo
 * and mAdapter, so initData must run before it.
 */
package com.torbelio.android.jinnang.activity.hotel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.plugin.ExBaseWidget;
import com.rentalor.util.TextUtil;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.Request;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameLvActivity;
import com.torbelio.android.jinnang.activity.common.DayPickerActivity;
import com.torbelio.android.jinnang.adapter.hotel.HotelMainAdapter;
import com.torbelio.android.jinnang.bean.hotel.HotelHotCity;
import com.torbelio.android.jinnang.httptask.HotelHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;

import java.util.Calendar;
import java.util.List;

/**
 * Description：酒店首页
 */
public class HotelMainActivity extends QaHttpFrameLvActivity<List<HotelHotCity>> implements ExBaseWidget.OnWidgetViewClickListener {

	/**
	 * Passed to HotelHtpUtil.getHotCityParams, so it sets how many hot cities the request asks
	 * for.
	 */
	private final int	HOT_CITY_COUNT			= 9;// 酒店热门城市数量

	/**
	 * Each picker gets its own code so handleActivityResult can route its result; the hotel list
	 * reuses the date handler because it also hands dates back.
	 */
	private final int	REQUEST_FOR_CITY		= 101,
			REQUEST_FOR_CHECKIN = 102,
			REQUEST_FOR_CHECKOUT = 103,
			REQUEST_FOR_HOTEL_LIST = 104;// onActivityResult返回所需的requestCode
	private HotelMainAdapter		mAdapter;
	private HotelMainHeaderWidget mHeaderWidget;
	/**
	 * Single source of the search city and stay dates; the pickers and both hotel-list launches
	 * read from it and the result handlers write to it.
	 */
	private BookInfo		mBookInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentListView();
		launchRefreshOnly();

	}


	@Override
	protected void onStart() {
		super.onStart();
		// The header widget is created in initContentView, so this and onStop assume the content
		// view was built during onCreate.
		mHeaderWidget.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mHeaderWidget.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled picker returns another code, so BookInfo and the header keep their previous
		// values.
		if (resultCode == RESULT_OK) {
			handleActivityResult(requestCode, data);
		}
	}

	@Override
	protected void initData() {
		mBookInfo = new BookInfo();
		mAdapter = new HotelMainAdapter();
		mAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {

			@Override
			public void onItemViewClick(int position, View view) {
				onHotCityItemViewClick(position);
			}
		});
	}

	@Override
	protected void initTitleView() {
		addTitleMiddleTextViewWithBack(R.string.hotel_title_main);
	}

	@Override
	protected void initContentView() {
		mHeaderWidget = new HotelMainHeaderWidget(this);
		mHeaderWidget.setOnWidgetViewClickListener(this);
		// Shows BookInfo's default stay before any picker runs: check-in 28 days and check-out 29
		// days from now.
		mHeaderWidget.invalidateDateViews(mBookInfo.getStartCalendar(), mBookInfo.getEndCalendar());
		// The header is added before setAdapter because older ListView versions reject
		// addHeaderView once an adapter is set.
		getListView().addHeaderView(mHeaderWidget.getContentView());
		getListView().setAdapter(mAdapter);
	}

	@Override
	protected Request<List<HotelHotCity>> getRequest() {
		return QyerReqFactory.newGet(HttpApi.URL_GET_HOT_CITY_LIST,
				HotelHotCity.class,
				HotelHtpUtil.getHotCityParams(HOT_CITY_COUNT));
	}

	@Override
	public void onWidgetViewClick(View v) {
		switch (v.getId()) {
			case R.id.rlChooseDest :// 选择目的地
				MainHotelSearchCityActivity.startActivityForResult(this, REQUEST_FOR_CITY);
				break;
			case R.id.id_Rl_hotel_choose_begintime :// 选择入住时间
				DayPickerActivity.startHotelDayPickerForResult(this, true,
						mBookInfo.getStartCalendar().getTimeInMillis(),
						mBookInfo.getEndCalendar().getTimeInMillis(),
						REQUEST_FOR_CHECKIN);
				break;
			case R.id.id_Rl_hotel_choose_leavetime :// 选择离店时间
				DayPickerActivity.startHotelDayPickerForResult(this, false,
						mBookInfo.getStartCalendar().getTimeInMillis(),
						mBookInfo.getEndCalendar().getTimeInMillis(),
						REQUEST_FOR_CHECKOUT);
				break;
			case R.id.tvSearchHotel :// 搜索酒店
				onSearchHotelViewClick();
				break;
			default :
				break;
		}
	}

	/**
	 * 搜索酒店
	 */
	private void onSearchHotelViewClick() {
		// The empty test is on the header's visible text, but check() also needs a non-empty city
		// id and name; if only check() fails, nothing happens and no toast is shown.
		if (mHeaderWidget.isChooseCityViewTextEmpty()) {
			showToast(R.string.toast_please_choose_dest);
		} else if (mBookInfo.check()) {
			onUmengEvent("Hotelsearch");
			CityHotelListActivity.startActivityForResult(this, mBookInfo.getCityId(), mBookInfo.getCityName(),
					mBookInfo.getStartCalendar().getTimeInMillis(), mBookInfo.getEndCalendar().getTimeInMillis(),
					"app_android_index_search",
					REQUEST_FOR_HOTEL_LIST);
		}
	}

	/**
	 * 热门城市列表点击
	 * 
	 * @param position
	 */
	private void onHotCityItemViewClick(int position) {
		// A null item, such as a position with no matching bean, starts nothing.
		HotelHotCity bean = mAdapter.getItem(position);
		if (bean != null) {
			onUmengEvent("Hotel(hotcity)");
			CityHotelListActivity.startActivityForResult(this, bean.getId(), bean.getCnname(),
					mBookInfo.getStartCalendar().getTimeInMillis(),
					mBookInfo.getEndCalendar().getTimeInMillis(),
					"app_android_index_top",
					REQUEST_FOR_HOTEL_LIST);
		}
	}

	private void handleActivityResult(int requestCode, Intent data) {
		switch (requestCode) {
			case REQUEST_FOR_CITY :
				handleActivityResultForDestCity(data);
				break;
			case REQUEST_FOR_CHECKIN :
			case REQUEST_FOR_CHECKOUT :
			// The hotel list hands back dates too, so a stay changed there also shows on this
			// screen.
			case REQUEST_FOR_HOTEL_LIST :
				handleActivityResultForDate(data);
				break;
			default :
				break;
		}
	}

	private void handleActivityResultForDestCity(Intent data) {
		if (data != null) {
			// The "name" extra is both stored in BookInfo and shown in the header, so the two stay
			// in step.
			mBookInfo.setCityId(data.getExtras().getString("id"));
			mBookInfo.setCityName(data.getExtras().getString("name"));
			mHeaderWidget.setChooseCityViewText(data.getExtras().getString("name"));
		}
	}

	private void handleActivityResultForDate(Intent data) {
		if (data != null) {
			long beginDate = data.getLongExtra("beginDate", 0);
			mBookInfo.getStartCalendar().setTimeInMillis(beginDate);
			long endDate = data.getLongExtra("endDate", 0);
			mBookInfo.getEndCalendar().setTimeInMillis(endDate);

			// The calendars were changed in place, so the header does not notice until it is told
			// to redraw.
			mHeaderWidget.invalidateDateViews(mBookInfo.getStartCalendar(), mBookInfo.getEndCalendar());
		}
	}

	public static void startActivity(final Activity activity) {
		Intent intent = new Intent(activity, HotelMainActivity.class);
		activity.startActivity(intent);
	}

	/** 搜索条件 */
	private static class BookInfo {

		/**
		 * Both city fields start as "" and pass through filterNull in their setters.
		 */
		private String	cityId, cityName;
		private Calendar startCalendar, endCalendar;

		/**
		 * Default stay is one night: check-in 28 days ahead and check-out 29 days ahead, both
		 * keeping the current time of day from Calendar.getInstance.
		 */
		public BookInfo() {
			cityId = "";
			cityName = "";
			startCalendar = Calendar.getInstance();
			startCalendar.add(Calendar.DATE, 28);
			endCalendar = Calendar.getInstance();
			endCalendar.add(Calendar.DATE, 29);
		}

		public void setCityId(String cityId) {
			this.cityId = TextUtil.filterNull(cityId);
		}

		public String getCityId() {
			return cityId;
		}

		public void setCityName(String cityName) {
			this.cityName = TextUtil.filterNull(cityName);
		}

		public String getCityName() {
			return cityName;
		}

		public Calendar getStartCalendar() {
			return startCalendar;
		}

		public Calendar getEndCalendar() {
			return endCalendar;
		}

		/**
		 * The calendars are set in the constructor and no setter replaces them, so in practice
		 * only an empty city id or name makes this false.
		 */
		public boolean check() {
			return !TextUtil.isEmpty(cityId) && !TextUtil.isEmpty(cityName) && startCalendar != null
					&& endCalendar != null;
		}

	}
}
