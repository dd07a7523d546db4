/*
 * Shows a list of recommended hotels in one Chinese city, with a header for picking dates and a
 * city and a filter row of hot cities. The hot-city list comes from getRequest and reaches
 * invalidateContent, which selects the first city through clickTag. clickTag stores the selection,
 * refreshes the header, filter and footer, then calls executeGetRecommend to fill the adapter. The
 * stay dates live in two shared Calendar fields and are mirrored into mCalendarLog. Picker results
 * come back through onActivityResult and only change the header and this shared state.
 */
package com.torbelio.android.jinnang.activity.hotel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.plugin.ExBaseWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.http.volley.ErrorHelper;
import com.ixletro.http.volley.Request;
import com.ixletro.ui.adapter.OnItemClickListener;
import com.torbelio.android.hotel.bean.HotelSubItem;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameXlvActivity;
import com.torbelio.android.jinnang.activity.common.DayPickerActivity;
import com.torbelio.android.jinnang.activity.deal.BookingHotelActivity;
import com.torbelio.android.jinnang.activity.user.UserFavHotelFilterWidget;
import com.torbelio.android.jinnang.activity.user.UserSelectCityActivity;
import com.torbelio.android.jinnang.adapter.hotel.ChinaHotelRecommendAdapter;
import com.torbelio.android.jinnang.bean.hotel.HotelCityRecommends;
import com.torbelio.android.jinnang.bean.hotel.HotelInSpecifiedCity;
import com.torbelio.android.jinnang.bean.hotel.LocalCityHotelCalendar;
import com.torbelio.android.jinnang.bean.user.CityBean;
import com.torbelio.android.jinnang.bean.user.FavHotelFilterCity;
import com.torbelio.android.jinnang.httptask.BaseHtpUtil;
import com.torbelio.android.jinnang.httptask.HotelHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.MainHtpUtil;
import com.torbelio.library.qycamera.base.widget.LoadingUtil;
import com.torbelio.android.jinnang.utils.QaTimeUtil;
import com.torbelio.android.jinnang.view.QaTextView;
import com.torbelio.android.lib.QyerErrorAction;

import java.util.Calendar;
import java.util.List;

import rx.functions.Action1;

@Deprecated
public class ChinaHotelListActivity extends QaHttpFrameXlvActivity<List<FavHotelFilterCity.FavHotelCityItem>> implements
		OnItemClickListener<FavHotelFilterCity.FavHotelCityItem> {

	/**
	 * Request codes for the date picker and the city picker; onActivityResult compares against
	 * them to route each result.
	 */
	private final int REQUEST_FOR_DATE = 200;
	private final int REQUEST_FOR_CITY = 300;
	private ChinaHotelHeaderWidget headerWidget;
	private ChinaHotelRecommendAdapter mAdapter;

	private UserFavHotelFilterWidget mFilterInHeader;
	/**
	 * Hot-city list from the last non-empty response; it feeds the filter widget in the header.
	 */
	List<FavHotelFilterCity.FavHotelCityItem> hotelCityList;
	private FavHotelFilterCity.FavHotelCityItem currentCityTag;// 当前城市
	private FavHotelFilterCity.FavHotelCityItem headCity;//首页filter的默认城市

	private View bottomView;
	private LinearLayout llSeeAll;

	private QaTextView textMoreView;
	/**
	 * Stay window and city id kept alongside the two calendars; a date pick saves it to the common
	 * prefs.
	 */
	private LocalCityHotelCalendar mCalendarLog;
	/**
	 * Check-in and check-out dates; both start as now and are then shifted by
	 * setDefaultSearchCalendar or replaced from the calendar log.
	 */
	private Calendar mStartDateCalendar = Calendar.getInstance();
	private Calendar mEndDateCalendar = Calendar.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentListView();
		setSwipeRefreshEnable(false);
		setPageStartIndex(1);
		launchCacheAndRefresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guarded because the filter widget is created only in initHeader.
		if (mFilterInHeader != null) {
			mFilterInHeader.onDestroy();
		}
	}


	@Override
	protected void initTitleView() {
		addTitleLeftBackView();
		addTitleMiddleTextView("国内酒店特卖");
	}


	@Override
	protected void initContentView() {
		mAdapter = new ChinaHotelRecommendAdapter();
		setAdapter(mAdapter);
		mAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {

			@Override
			public void onItemViewClick(int position, View pView) {
				// Every clicked child falls into default, so a tap anywhere in a row opens that
				// row's booking URL; rows without a URL are ignored, and the city id is empty
				// until a city has been selected.
				switch (pView.getId()) {
					default:
						HotelSubItem info = mAdapter.getItem(position);
						if (info != null && TextUtil.isNotEmpty(info.getUrl())) {
							BookingHotelActivity.startActivity(ChinaHotelListActivity.this, info.getUrl(), currentCityTag != null ? currentCityTag.getCity_id() : "");
						}
						break;
				}
			}
		});
		// Calendars must be set before initHeader, which draws them at once, and the footer must
		// exist before clickTag writes into textMoreView.
		initCalendarData();
		initHeader();
		initBottom();
	}


	@Override
	protected void initData() {

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or one that returns no data leaves state unchanged.
		if (resultCode == Activity.RESULT_OK && data != null) {
			if (requestCode == REQUEST_FOR_DATE) {
				getNewDataResult(data);
			} else if (requestCode == REQUEST_FOR_CITY) {
				// A new head city is built from the picker's CityBean, with its numeric id turned
				// into a string.
				CityBean city = data.getExtras().getParcelable("city");
				headCity = new FavHotelFilterCity.FavHotelCityItem() ;
				headCity.setCity_id(city.getId() + "");
				headCity.setCityname(city.getCnname());
				headCity.setCityname_en(city.getEnname());
				// Only the header label changes here; currentCityTag and the list stay as they
				// were, so the picked city is used by the search button until the next clickTag
				// overwrites headCity.
				headerWidget.invalidateCity(headCity.getCityname());

			}
		}
	}


	private void getNewDataResult(Intent data) {
		// A missing extra falls back to 0, which is the epoch instant.
		long beginDate = data.getLongExtra("beginDate", 0);
		long endDate = data.getLongExtra("endDate", 0);
		mStartDateCalendar.setTimeInMillis(beginDate);
		mEndDateCalendar.setTimeInMillis(endDate);
		headerWidget.invalidate(mStartDateCalendar, mEndDateCalendar);
		mCalendarLog.setStartCalendar(mStartDateCalendar);
		mCalendarLog.setEndCalendar(mEndDateCalendar);
		// The updated log is written to the common prefs.
		QaApplication.getCommonPrefs().saveCityHotelCalendar(mCalendarLog);
	}

	
	private void initHeader() {
		headerWidget = new ChinaHotelHeaderWidget(this);
		headerWidget.invalidate(mStartDateCalendar, mEndDateCalendar);
		headerWidget.setOnWidgetViewClickListener(new ExBaseWidget.OnWidgetViewClickListener() {

			@Override
			public void onWidgetViewClick(View view) {
				switch (view.getId()) {
					case R.id.tv_search:
						// Opens the date picker with the current stay so it starts from the shown
						// dates.
						DayPickerActivity.startHotelDayPickerForResult(ChinaHotelListActivity.this, true, mStartDateCalendar.getTimeInMillis(), mEndDateCalendar.getTimeInMillis(), REQUEST_FOR_DATE);
						break;
					case R.id.tvCityName:
						UserSelectCityActivity.startActivityForResultByJson(ChinaHotelListActivity.this, REQUEST_FOR_CITY, "chinacity.json");
						break;
					case R.id.tvSearchHotel:
						// Searches with headCity, which may come from the city picker rather than
						// the selected filter tag.
						executeGetSearchHotelList(QaTimeUtil.getTimeWithoutChinaToString(mStartDateCalendar), QaTimeUtil.getTimeWithoutChinaToString(mEndDateCalendar));
					default:
						break;
				}
			}
		});


		mFilterInHeader = new UserFavHotelFilterWidget(this);
		mFilterInHeader.setOnItemClickListener(this);

		addHeaderView(headerWidget.getContentView());
		addHeaderView(mFilterInHeader.getContentView());

	}


	private void initBottom() {
		// Footer that links to the full booking page of the selected city; it is attached only
		// after recommendations load.
		bottomView = ViewUtil.inflateLayout(R.layout.item_search_tip_footer);
		llSeeAll = (LinearLayout) bottomView.findViewById(R.id.llSeeAll);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llSeeAll.getLayoutParams();
		layoutParams.setMargins(0, 0, 0, 0);
		llSeeAll.setLayoutParams(layoutParams);
		llSeeAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Nothing happens until a city with a booking URL has been selected.
				if (currentCityTag != null && TextUtil.isNotEmpty(currentCityTag.getBooking_url())) {
					BookingHotelActivity.startActivity(ChinaHotelListActivity.this,
							currentCityTag.getBooking_url(), currentCityTag.getCity_id());
				}
			}
		});
		textMoreView = (QaTextView) bottomView.findViewById(R.id.tvSeeAll);
	}


	private void initCalendarData() {
		// When no log exists, a new one is made and filled with the default dates; a log whose end
		// is already past is also replaced by defaults.
		if (mCalendarLog == null) {
			mCalendarLog = new LocalCityHotelCalendar();
			setDefaultSearchCalendar();
		} else {
			if (mCalendarLog.getEndCalendar().getTimeInMillis() > System.currentTimeMillis()) {
				mStartDateCalendar = mCalendarLog.getStartCalendar();
				mEndDateCalendar = mCalendarLog.getEndCalendar();
			} else {
				setDefaultSearchCalendar();
			}
		}
	}


	private void setDefaultSearchCalendar() {
		// Moves both calendars forward from their current value, e.g. from now to a check-in 20
		// days ahead and a one-night stay ending 21 days ahead, then records them in the log.
		mStartDateCalendar.add(Calendar.DAY_OF_YEAR, 20);
		mEndDateCalendar.add(Calendar.DAY_OF_YEAR, 21);
		mCalendarLog.setStartCalendar(mStartDateCalendar);
		mCalendarLog.setEndCalendar(mEndDateCalendar);
	}

	@Override
	protected Request getRequest() {
		// Fetches the hot cities of China with the base params; the result goes to
		// invalidateContent.
		return QyerReqFactory.newGet(HttpApi.URL_GET_HOTEL_CHINA_HOT_CITY, FavHotelFilterCity.FavHotelCityItem.class, BaseHtpUtil.getBaseParams());
	}


	@Override
	protected Request<List<FavHotelFilterCity.FavHotelCityItem>> getXListViewRequest(int pageIndex, int pageSize) {
		// No paged request is built; list rows come from executeGetRecommend.
		return null;
	}


	@Override
	protected boolean invalidateContent(List<FavHotelFilterCity.FavHotelCityItem> datas) {
		// An empty or null result returns false and leaves the earlier city list and selection in
		// place.
		if (datas != null && CollectionUtil.isNotEmpty(datas)) {
			hotelCityList = datas;
			mFilterInHeader.invalidateFilters(hotelCityList);
			hideLoading();
			// The first city is selected automatically, which triggers its recommendation load.
			clickTag(datas.get(0));
			return true;
		} else {
			return false;
		}

	}


	private void executeGetRecommend(String cityId) {
		// An empty city id makes no request and shows no loading dialog.
		if (TextUtil.isNotEmpty(cityId)) {
			LoadingUtil.show(this);
			QyerRequest request = QyerReqFactory.newGet(HttpApi.URL_GET_HOTEL_RECOMMEND, HotelCityRecommends.class,
					HotelHtpUtil.getCityHotelRecommendsParams(cityId, "", "app_android_search_hoteltab_cnhotcity_list", 1, 7, true, true,
							QaTimeUtil.getTimeWithoutChinaToString(mStartDateCalendar), QaTimeUtil.getTimeWithoutChinaToString(mEndDateCalendar)), MainHtpUtil.getBaseHeader());
			JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(new Action1<HotelCityRecommends>() {
				@Override
				public void call(HotelCityRecommends hotelRecommends) {
					LoadingUtil.hide();
					mAdapter.setData(hotelRecommends.getList());
					// The footer is removed before being added so repeated loads keep a single
					// copy at the end.
					getListView().removeFooterView(bottomView);
					getListView().addFooterView(bottomView);
					mAdapter.notifyDataSetChanged();
				}

			}, new QyerErrorAction() {

				@Override
				public void call(Throwable pThrowable) {
					LoadingUtil.hide();
					super.call(pThrowable);
				}

				@Override
				public void call(JoyError pJoyError) {
					// Cancelled requests stay silent; other errors show a toast only when
					// ErrorHelper gives a non-empty message.
					if (!pJoyError.isCancelCaused()) {
						String error = ErrorHelper.getErrorType(ChinaHotelListActivity.this, pJoyError);
						if (TextUtil.isNotEmpty(error)) {
							showToast(error);
						}
					}
				}
			});

		}
	}


	private void executeGetSearchHotelList(String startTime, String endTime) {
		// Without a head city the search button does nothing.
		if (headCity == null) {
			return;
		}
		LoadingUtil.show(this);
		QyerRequest request = QyerReqFactory.newGet(HttpApi.URL_GET_HOTEL_LIST, HotelInSpecifiedCity.class,
				HotelHtpUtil.getCityTabSearchHotelParams(headCity.getCity_id(), startTime, endTime, "app_android_search_hoteltab_cnhotcity_search", 0, 0), MainHtpUtil.getBaseHeader());
		JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(new Action1<HotelInSpecifiedCity>() {
			@Override
			public void call(HotelInSpecifiedCity hotelData) {
				LoadingUtil.hide();
				// Opens the city booking page only when the response carries a URL; otherwise the
				// user sees only the loading dialog close.
				if (TextUtil.isNotEmpty(hotelData.getCity_booking_url())) {
					BookingHotelActivity.startActivity(ChinaHotelListActivity.this,
							hotelData.getCity_booking_url(), headCity.getCity_id());
				}
			}

		}, new QyerErrorAction() {

			@Override
			public void call(Throwable pThrowable) {
				LoadingUtil.hide();
				super.call(pThrowable);
			}

			@Override
			public void call(JoyError pJoyError) {
				if (!pJoyError.isCancelCaused()) {
					String error = ErrorHelper.getErrorType(ChinaHotelListActivity.this, pJoyError);
					if (TextUtil.isNotEmpty(error)) {
						showToast(error);
					}
				}
			}
		});
	}


	@Override
	public void onItemClick(int position, View pView, FavHotelFilterCity.FavHotelCityItem item) {
		// Tapping the city already selected is ignored, so no duplicate request is made.
		if (currentCityTag != null && currentCityTag.getCity_id().equals(item.getCity_id())) {
			return;
		}
		clickTag(item);

	}


	private void clickTag(FavHotelFilterCity.FavHotelCityItem cityItemTag) {
		// Both the selected tag and headCity take this city, so a city chosen earlier from the
		// picker is replaced.
		currentCityTag = cityItemTag;
		headCity = currentCityTag;
		mCalendarLog.setCityId(headCity.getCity_id());
		headerWidget.invalidateCity(currentCityTag.getCityname());
		mFilterInHeader.updateSelected(currentCityTag.getCity_id());
		// Footer label reads "See more <city> hotels".
		textMoreView.setText("查看更多" + currentCityTag.getCityname() + "酒店");
		executeGetRecommend(headCity.getCity_id());
	}


	public static void startActivity(Activity activity) {
		Intent intent = new Intent(activity, ChinaHotelListActivity.class);
		activity.startActivity(intent);
	}


}
