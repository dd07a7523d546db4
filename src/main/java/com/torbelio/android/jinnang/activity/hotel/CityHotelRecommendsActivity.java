/*
 * Shows a paged list of recommended hotels for one city, with a collect entry, a map and a
 * star-rating filter as list headers and a date picker in the title bar. The city id and name come
 * from the launching intent, and each page request sends the city id, the selected star, the start
 * index and the page limit. After the user picks dates, each newly loaded page triggers a second
 * request for current prices. Those prices are written into the matching adapter items, and the
 * list and map are redrawn. Changing the star filter reloads from the first page and hides the
 * headers until new content arrives.
 */
package com.torbelio.android.jinnang.activity.hotel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.plugin.ExBaseWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.LogMgr;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.http.volley.Request;
import com.torbelio.android.hotel.activity.common.HotelCollectActivity;
import com.torbelio.android.hotel.bean.HotelSubItem;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameXlvActivity;
import com.torbelio.android.jinnang.activity.common.DayPickerActivity;
import com.torbelio.android.jinnang.activity.deal.BookingHotelActivity;
import com.torbelio.android.jinnang.activity.setting.LoginActivity;
import com.torbelio.android.jinnang.adapter.hotel.ChinaHotelRecommendAdapter;
import com.torbelio.android.jinnang.bean.hotel.HotelCityRecommends;
import com.torbelio.android.jinnang.bean.hotel.ProductCurrentPrice;
import com.torbelio.android.jinnang.httptask.HotelHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.utils.QaTimeUtil;
import com.torbelio.android.jinnang.utils.QaViewUtil;
import com.torbelio.android.lib.QyerErrorAction;

import java.util.Calendar;
import java.util.List;

import rx.functions.Action1;

/**
 * <p>
 * 类描述:酒店推荐页
 * </P>
 */
@Deprecated
public class CityHotelRecommendsActivity extends QaHttpFrameXlvActivity<HotelCityRecommends> implements
		ExBaseWidget.OnWidgetViewClickListener, View.OnClickListener {
	/**
	 * Intent extra keys written by startActivity and read back in initData, so both sides must use
	 * the same key.
	 */
	private static final String	EXTRA_KEY_STRING_ID		= "cityid";
	private static final String	EXTRA_KEY_STRING_NAME	= "cityname";

	/**
	 * Request codes that onActivityResult uses to tell the date-picker result from the login
	 * result.
	 */
	private final int			REQUEST_FOR_DATE		= 200;							//选择日期
	private final int			REQUEST_FOR_LOGIN		= 201;							//登录返回

	/**
	 * Stay dates, both starting at the current time; they are shown by the date widget, sent with
	 * price requests and overwritten by the picker result in getNewDataResult.
	 */
	private Calendar			mStartDateCalendar		= Calendar.getInstance();
	private Calendar			mEndDateCalendar		= Calendar.getInstance();

	private View				mCollectEntryView;										//我在这里住的那条
	/**
	 * 标题栏日期选择控件
	 */
	private DayPickerWidget		mDateWidget;
	/**
	 * 地图
	 */
	private CityHotelMapWidget	mMapWidget;

	private StarFilterHoriScrollView mStarFilterView; //酒店星级

	private String				mCityId					= "";
	private String				mCityName				= "";
	/**
	 * Star level sent with every list request; it stays empty until the filter reports a
	 * selection.
	 */
	private String				mStar					= "";
	/**
	 * Gates price lookups in invalidateXListView and becomes true only after a date-picker result.
	 */
	private boolean				mDateSelected			= false;			//用户是否选择日期

	private ChinaHotelRecommendAdapter	mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentListView();
		// Starts the first page load once the list layout is in place.
		launchRefreshOnly();
	}

	@Override
	protected void initData() {
		mCityId = TextUtil.filterNull(getIntent().getStringExtra(EXTRA_KEY_STRING_ID));
		mCityName = TextUtil.filterNull(getIntent().getStringExtra(EXTRA_KEY_STRING_NAME));
		mAdapter = new ChinaHotelRecommendAdapter();
		mAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {
			@Override
			public void onItemViewClick(int position, View v) {
				// Opens the booking page with the item's URL and this city id, but only when the
				// adapter returns an item for that position.
				if (mAdapter.getItem(position) != null) {
					BookingHotelActivity.startActivity(CityHotelRecommendsActivity.this, mAdapter.getItem(position).getUrl(), mCityId);
				}
			}
		});
	}

	@Override
	protected void initTitleView() {
		mDateWidget = new DayPickerWidget(this);
		mDateWidget.invalidate(mStartDateCalendar, mEndDateCalendar, true);
		mDateWidget.setOnWidgetViewClickListener(this);
		// Kept hidden until the first content arrives; invalidateContent shows it again.
		ViewUtil.hideView(mDateWidget.getContentView());

		addTitleMiddleTextViewWithBack(mCityName + "酒店推荐");
		addTitleRightView(mDateWidget.getContentView());
	}

	@Override
	protected void initContentView() {
		// Page size passed as the limit to getXListViewRequest through getPageLimit.
		setPageLimit(15);
		mCollectEntryView = QaViewUtil.getMoreEntryView(R.drawable.ic_dest_small_wantto_light,
														getResources().getString(R.string.fmt_my_collect_city_hotel, mCityName), "",
														this);
		// Headers appear in insertion order: collect entry, then map, then star filter, above the
		// hotel rows.
		addHeaderView(mCollectEntryView);

		mMapWidget = new CityHotelMapWidget(this);
		addHeaderView(mMapWidget.getContentView());
		addHeaderView(getStarFilterHeaderView());
		setAdapter(mAdapter);
	}

	@Override
	protected boolean invalidateContent(HotelCityRecommends t) {
		// Re-shows every header that a star change hid, and the date widget that initTitleView
		// hid, then draws the map from this page's list and gives the filter the total count and
		// current star.
		ViewUtil.showView(mDateWidget.getContentView());
		mMapWidget.invalidate(t.getList());

		mStarFilterView.invalidate(t.getTotal(), mStar);
		ViewUtil.showView(mStarFilterView);
		ViewUtil.showView(mCollectEntryView);
		ViewUtil.showView(mMapWidget.getContentView());
		super.invalidateContent(t);
		return true;
	}

	@Override
	protected void invalidateXListView(List<?> newData, boolean isAddData) {
		super.invalidateXListView(newData, isAddData);
		// Prices are fetched only for the page just added, and only once dates are chosen and the
		// adapter holds rows.
		if (mDateSelected && CollectionUtil.isNotEmpty(newData) && getExAdapter() != null && getExAdapter().getCount() > 0) {//没有选择日期、没有数据或者头布局不需要加载价格。
			executeGetCurrentPrice((List<HotelSubItem>) newData);
		}
	}

	@Override
	protected List<?> getListOnInvalidateContent(HotelCityRecommends t) {
		return t.getList();
	}

	@Override
	protected Request<HotelCityRecommends> getRequest() {
		// The first load uses the same builder as paging, with the framework's start index and
		// limit.
		return getXListViewRequest(getPageStartIndex(), getPageLimit());
	}

	@Override
	protected Request<HotelCityRecommends> getXListViewRequest(int start, int limit) {
		return QyerReqFactory.newGet(HttpApi.URL_GET_HOTEL_RECOMMEND, HotelCityRecommends.class,
				HotelHtpUtil.getCityHotelRecommendsParams(mCityId, mStar, "qyerandroid-webview-hotelrec-list", start, limit, true, true),
				HotelHtpUtil.getBaseHeader());
	}

	@Override
	public void onWidgetViewClick(View child) {
		// Opens the hotel day picker seeded with the current dates; the result returns under
		// REQUEST_FOR_DATE.
		if (child.getId() == mDateWidget.getContentView().getId()) {
			DayPickerActivity.startHotelDayPickerForResult(this, true, mStartDateCalendar.getTimeInMillis(),
					mEndDateCalendar.getTimeInMillis(), REQUEST_FOR_DATE);
		}
	}

	@Override
	public void onClick(View v) {
		// Logged-in users go straight to their collection; others are sent to login, and
		// onActivityResult opens the collection only if login succeeded.
		if (v.getId() == R.id.llEntryDiv) {
			if (QaApplication.getUserManager().isLogin()) {
				HotelCollectActivity.startActivity(this);
			} else {
				LoginActivity.startLoginActivityForResult(this, REQUEST_FOR_LOGIN);
			}
		}
	}

	private HorizontalScrollView getStarFilterHeaderView() {
		mStarFilterView = new StarFilterHoriScrollView(this);
		mStarFilterView.setOnItemClickListener(new StarFilterHoriScrollView.OnItemClickListener() {
			@Override
			public void onItemClick(String selectedStar) {
				// Re-selecting the current star does nothing; a new star reloads from the first
				// page and hides the three headers until invalidateContent shows them again.
				if (mStar.equals(selectedStar)) {//防止重复刷新
					return;
				}
				mStar = selectedStar;
				launchRefreshOnly();
				ViewUtil.hideView(mCollectEntryView);
				ViewUtil.hideView(mMapWidget.getContentView());
				ViewUtil.hideView(mStarFilterView);
			}
		});
		return mStarFilterView;
	}

	private void executeGetCurrentPrice(final List<HotelSubItem> list) {
		// Sends hotel ids with both dates formatted by QaTimeUtil; a failed request leaves the
		// shown prices as they are, because the error handler does nothing.
		if (CollectionUtil.isEmpty(list)) {
			return;
		}
		QyerRequest result = QyerReqFactory.newGet(HttpApi.URL_GET_HOTEL_PRICE, JSONObject.class, HotelHtpUtil.getHotelCurrentPricesParams(
				list, QaTimeUtil.getTimeWithoutChinaToString(mStartDateCalendar),
				QaTimeUtil.getTimeWithoutChinaToString(mEndDateCalendar)), HotelHtpUtil.getBaseHeader());
		JoyHttp.getLauncher().launchRefreshOnly(result).subscribe(new Action1<JSONObject>() {
			@Override
			public void call(JSONObject result) {
				invalidateHotelPrice(result);
			}
		}, new QyerErrorAction() {

			@Override
			public void call(Throwable e) {
			}
		});
	}

	private void invalidateHotelPrice(JSONObject result) {
		// Needs a "hotel" entry in the response and loaded rows to update; otherwise it returns
		// with no change.
		if (!result.containsKey("hotel") || getExAdapter() == null || CollectionUtil.isEmpty(getExAdapter().getData())) {
			return;
		}
		List<ProductCurrentPrice> priceList = JSON.parseArray(result.get("hotel").toString(), ProductCurrentPrice.class);
		if (CollectionUtil.isEmpty(priceList)) {
			return;
		}

		for (ProductCurrentPrice price : priceList) {
			LogMgr.i("price :" + price);
			// Non-positive prices are skipped, so a hotel keeps its old price: a price of 0 for
			// one id changes nothing, while 350 for id "12" sets the price string on every row
			// whose id is "12".
			if (price.getPrice() <= 0) {
				continue;
			}
			for (HotelSubItem hotel : ((ChinaHotelRecommendAdapter) getExAdapter()).getData()) {
				if (hotel.getId().equals(price.getIdStr())) {
					LogMgr.i("match hotel infor:" + hotel.toString());
					hotel.setPrice(price.getPriceStr());
				}
			}
		}

		// The map is redrawn from all loaded rows, not just the latest page, and then the list is
		// refreshed.
		mMapWidget.invalidate(((ChinaHotelRecommendAdapter) getExAdapter()).getData());
		getExAdapter().notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only OK results act; a cancelled picker or login changes nothing.
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_FOR_DATE) {
			getNewDataResult(data);
		} else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_FOR_LOGIN) {
			if (QaApplication.getUserManager().isLogin()) {
				HotelCollectActivity.startActivity(this);
			}
		}
	}

	/**
	 * Return the current city id and the star value last selected in the filter.
	 */
	public String getCityId() {
		return mCityId;
	}

	public String getStar() {
		return mStar;
	}

	private void getNewDataResult(Intent intent) {
		// Missing extras read as 0 millis; all loaded rows are re-priced before the flag is set,
		// and the flag then makes later pages fetch prices too.
		long begin = intent.getLongExtra("beginDate", 0);
		long end = intent.getLongExtra("endDate", 0);
		mStartDateCalendar.setTimeInMillis(begin);
		mEndDateCalendar.setTimeInMillis(end);
		mDateWidget.invalidate(mStartDateCalendar, mEndDateCalendar, false);
		executeGetCurrentPrice(mAdapter.getData());
		mDateSelected = true;
		mAdapter.setShowMinPrice(true);
	}

	/**
	 * Builds the launch intent; the name is used in the title and in the collect-entry text.
	 */
	public static void startActivity(Context context, String id, String name) {
		Intent newIntent = new Intent(context, CityHotelRecommendsActivity.class);
		newIntent.putExtra(EXTRA_KEY_STRING_ID, id);
		newIntent.putExtra(EXTRA_KEY_STRING_NAME, name);
		context.startActivity(newIntent);
	}
}
