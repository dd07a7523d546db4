/*
 * Shows the hotel tab of a city page: up to three hotel groups parsed from one JSON response, with
 * three header rows above them (banner and dates, collected hotels, recommended hotels) and a
 * floating search bar. The check-in and check-out calendars are state shared by every request and
 * every date label. Choosing new dates in the picker saves them per city and reloads all sections.
 * initData sets the city id, the adapter and the dates, and initContentView builds the widgets.
 * getRequest starts the two side requests and returns the main one. Broadcasts supply the banner
 * pictures and trigger a reload of the collected hotels.
 */
package com.torbelio.android.jinnang.activity.dest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.NumberUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.autoscrollviewpager.AutoScrollViewPager;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.http.volley.ErrorHelper;
import com.ixletro.http.volley.Request;
import com.ixletro.ui.adapter.ExRvAdapter;
import com.ixletro.ui.adapter.ExRvViewHolder;
import com.ixletro.ui.adapter.OnItemClickListener;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameXlvFragment;
import com.torbelio.android.jinnang.activity.common.DayPickerActivity;
import com.torbelio.android.jinnang.activity.deal.BookingHotelActivity;
import com.torbelio.android.jinnang.activity.user.UserFavActivity;
import com.torbelio.android.jinnang.adapter.base.SpaceItemDecoration;
import com.torbelio.android.jinnang.adapter.hotel.CityHotelAdapter;
import com.torbelio.android.jinnang.adapter.main.BannerImgPagerAdapter;
import com.torbelio.android.jinnang.bean.hotel.HotelCityRecommends;
import com.torbelio.android.jinnang.bean.hotel.HotelGroup;
import com.torbelio.android.jinnang.bean.hotel.HotelInSpecifiedCity;
import com.torbelio.android.hotel.bean.HotelSubItem;
import com.torbelio.android.jinnang.bean.hotel.LocalCityHotelCalendar;
import com.torbelio.android.jinnang.event.UmengEvent;
import com.torbelio.android.jinnang.httptask.HotelHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.MainHtpUtil;
import com.torbelio.library.qycamera.base.widget.LoadingUtil;
import com.torbelio.android.jinnang.utils.QaDialogUtil;
import com.torbelio.android.jinnang.utils.QaDimenConstant;
import com.torbelio.android.jinnang.utils.QaTextUtil;
import com.torbelio.android.jinnang.utils.QaTimeUtil;
import com.torbelio.android.jinnang.utils.QaViewUtil;
import com.torbelio.android.jinnang.view.QaTextView;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.torbelio.android.jinnang.window.dialog.QaAlertServiceDialog;
import com.ixletro.ui.view.dialog.QaBaseDialog;
import com.torbelio.android.lib.QyerErrorAction;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.functions.Action1;

public class CityDetailHotelFragment extends QaHttpFrameXlvFragment<JSONObject> implements UmengEvent {

	/**
	 * Passed to both the banner adapter and the banner pager so they are sized with the same
	 * ratio.
	 */
	private final float BANNER_ASPECT_RATIO = 1.36f;
	/**
	 * onActivityResult applies a result only when it carries this code and RESULT_OK.
	 */
	private final int REQUEST_FOR_DATE = 200;

	private String					mCityId;
	private String					mCityName;
	private CityDetailActivity		mActivity;

	private CityHotelAdapter		mAdapter;

	private List<HotelGroup>		mList;
	private ArrayList<String>		mCityPics;

	/**
	 * Stay dates read by every request, every date label and the saved calendar log; a picker
	 * result overwrites them in place through setTimeInMillis.
	 */
	private Calendar				mStartDateCalendar	= Calendar.getInstance();
	private Calendar				mEndDateCalendar	= Calendar.getInstance();
	/**
	 * Per-city record of the chosen dates, loaded from and saved to the common prefs.
	 */
	private LocalCityHotelCalendar	mCalendarLog;

	private SearchBarWidget			mSearchBarWidget;
	private HeaderWidget			mHeaderWidget;
	private CollectWidget			mCollectWidget;
	private RecommendWidget			mRecommendWidget;
	/**
	 * Notice view shown over the list for two seconds after each content load.
	 */
	private View					mTvPriceNotice;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setContentListView();
		launchRefreshOnly();
		// mActivity stays null when the host is not a CityDetailActivity; the search bar's date
		// picker, the horizontal list layout managers and sub-item booking clicks all use this
		// field.
		if (getActivity() instanceof CityDetailActivity) {
			mActivity = (CityDetailActivity) getActivity();
		}
	}

	@Override
	public void onResume() {
		// Passes mCityPics again on every resume, but invalidateBanner ignores it once a picture
		// is set, so only the first non-empty list ever reaches the pager.
		super.onResume();
		// 横幅轮播图开始轮播
		mHeaderWidget.startAutoScroll();
		// 更新数据
		mHeaderWidget.invalidateBanner(mCityPics);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 横幅轮播图停止轮播
		mHeaderWidget.stopAutoScroll();
	}

	@Override
	public void onDestroy() {
		// The widgets and the adapter release their views before super.onDestroy; the null checks
		// cover a fragment destroyed before they were created.
		if (mCollectWidget != null) {
			mCollectWidget.onDestroy();
		}
		if (mRecommendWidget != null) {
			mRecommendWidget.onDestroy();
		}
		if (mAdapter != null) {
			mAdapter.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	protected void initData() {
		// A missing argument reads as an empty id, which is then sent as-is in every request.
		mCityId = getArguments().getString("cityId", "");
		mList = new ArrayList<>();

		mAdapter = new CityHotelAdapter(getActivity(), mCityId);
		// An item click logs an event chosen by the group type, then opens that group's city
		// booking URL; a group of any other type skips the logging but still opens the page.
		mAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {

			@Override
			public void onItemViewClick(int position, View clickView) {
				HotelGroup data = mAdapter.getItem(position);
				if (data != null) {
					if (HotelGroup.TYPE_ENUM.JDXS == data.getmTypeEnum()) {
						onUmengEvent("City_Hoteltab_lowhotel_more");
					} else if (HotelGroup.TYPE_ENUM.SSXL == data.getmTypeEnum()) {
						onUmengEvent("City_Hoteltab_midhotel_more");
					} else if (HotelGroup.TYPE_ENUM.ZZTH == data.getmTypeEnum()) {
						onUmengEvent("City_Hoteltab_highhotel_more");
					}
					BookingHotelActivity.startActivity(getActivity(), data.getCity_booking_url(), mCityId);
				}
			}
		});
		// Runs after mCityId is set, because the saved calendar lookup is keyed by the city id.
		initCalendarData();
	}

	@Override
	protected void initContentView() {
		// Paging stays off: getXListViewRequest ignores its paging arguments and always asks for
		// the same grouped result.
		setLoadMoreEnable(false);
		mSearchBarWidget = new SearchBarWidget(getActivity());
		mHeaderWidget = new HeaderWidget(getActivity());
		mCollectWidget = new CollectWidget(getActivity());
		mRecommendWidget = new RecommendWidget(getActivity());
		mTvPriceNotice = QaViewUtil.getTopNoticeView(R.string.hotel_price_notice, R.color.black_trans60);

		// The search bar and the price notice go into the frame rather than the list, so they stay
		// above it while the list scrolls; the notice starts gone.
		getFrameView().addView(mSearchBarWidget.getContentView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		getFrameView().addView(mTvPriceNotice, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ViewUtil.goneView(mTvPriceNotice);
		// Header rows sit above the hotel groups in this order: banner with dates, collected row,
		// recommended row.
		addHeaderView(mHeaderWidget.getContentView());
		addHeaderView(mCollectWidget.getContentView());
		addHeaderView(mRecommendWidget.getContentView());
		setAdapter(mAdapter);
		getListView().setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The search bar shows once the first visible row index passes 1: an index of 2
				// shows it, and 0 or 1 hides it.
				if (firstVisibleItem > 1) {
					ViewUtil.showView(mSearchBarWidget.getContentView());
				} else {
					ViewUtil.goneView(mSearchBarWidget.getContentView());
				}
			}
		});
	}

	@Override
	protected boolean invalidateContent(JSONObject data) {
		// Each content update shows the price notice and hides it again after 2000 ms; new
		// Handler() posts to the looper of the thread running this method.
		ViewUtil.showView(mTvPriceNotice);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				ViewUtil.goneView(mTvPriceNotice);
			}
		}, 2000);
		return super.invalidateContent(data);
	}

	@Override
	protected List<?> getListOnInvalidateContent(JSONObject result) {
		// mList is reused and cleared, so each result replaces the groups instead of being
		// appended to them.
		mList.clear();
		// Keys type1, type2 and type3 map to JDXS, SSXL and ZZTH in that fixed order, and a group
		// whose list is empty is dropped. For example, type1 with hotels, an empty type2 and no
		// type3 yields one group.
		try {
			if (result.containsKey("type1")) {
				HotelGroup temp = JSON.parseObject(result.get("type1").toString(), HotelGroup.class);
				temp.setmTypeEnum(HotelGroup.TYPE_ENUM.JDXS);
				if (CollectionUtil.isNotEmpty(temp.getList()))
					mList.add(temp);
			}
			if (result.containsKey("type2")) {
				HotelGroup temp = JSON.parseObject(result.get("type2").toString(), HotelGroup.class);
				temp.setmTypeEnum(HotelGroup.TYPE_ENUM.SSXL);
				if (CollectionUtil.isNotEmpty(temp.getList()))
					mList.add(temp);
			}
			if (result.containsKey("type3")) {
				HotelGroup temp = JSON.parseObject(result.get("type3").toString(), HotelGroup.class);
				temp.setmTypeEnum(HotelGroup.TYPE_ENUM.ZZTH);
				if (CollectionUtil.isNotEmpty(temp.getList()))
					mList.add(temp);
			}
		} catch (Exception e) {
			// A parse failure stops at that key but keeps the groups already added, so a bad type2
			// still leaves type1's group in the list.
			e.printStackTrace();
		}
		return mList;
	}

	private void initCalendarData() {
		// A saved record is reused only while its end date lies in the future; with no record the
		// defaults apply and a new log is started.
		mCalendarLog = QaApplication.getCommonPrefs().getLocalCityHotelCalendar(mCityId);
		if (mCalendarLog == null) {
			mCalendarLog = new LocalCityHotelCalendar();
			setDefaultSearchCalendar();
		} else {
			// For example, a saved stay ending yesterday fails this check, and the dates fall back
			// to the defaults.
			if (mCalendarLog.getEndCalendar().getTimeInMillis() > System.currentTimeMillis()) {
				mStartDateCalendar = mCalendarLog.getStartCalendar();
				mEndDateCalendar = mCalendarLog.getEndCalendar();
			} else {
				setDefaultSearchCalendar();
			}
		}
	}

	private void setDefaultSearchCalendar() {
		// Moves check-in 20 days and check-out 21 days ahead of the calendars' current values,
		// which gives a one-night stay; on a first load the base is now, because both fields start
		// from Calendar.getInstance().
		mStartDateCalendar.add(Calendar.DAY_OF_YEAR, 20);
		mEndDateCalendar.add(Calendar.DAY_OF_YEAR, 21);

		// The log gets the city id and both calendars, so a later saveCityHotelCalendar stores
		// them under this city.
		mCalendarLog.setCityId(mCityId);
		mCalendarLog.setStartCalendar(mStartDateCalendar);
		mCalendarLog.setEndCalendar(mEndDateCalendar);
	}

	public void setCityName(String cityName) {
		this.mCityName = cityName;
		// Updates the in-memory log, and rewrites the stored copy only if prefs already hold a
		// record for this city; with no stored record, nothing is saved here.
		if (mCalendarLog != null) {
			mCalendarLog.setCityName(mCityName);
		}
		LocalCityHotelCalendar data = QaApplication.getCommonPrefs().getLocalCityHotelCalendar(mCityId);
		if (data != null) {
			data.setCityName(mCityName);
			QaApplication.getCommonPrefs().saveCityHotelCalendar(data);
		}
	}

	@Override
	protected Request<JSONObject> getRequest() {
		// Building the main request also starts the collected and recommended requests, so one
		// refresh reloads all three sections with the current dates.
		executeGetCollect();
		executeGetRecommend();
		return getXListViewRequest(getPageStartIndex(), getPageLimit());
	}

	@Override
	protected Request<JSONObject> getXListViewRequest(int nextPageStartIndex, int pageLimit) {
		// The paging arguments are unused; the query carries the city id, two fixed "0" values and
		// both dates formatted by getTimeWithoutChinaToString.
		return QyerReqFactory.newGet(HotelHtpUtil.URL_GET_CITY_HOTEL_GROUP_RECOMMEND, JSONObject.class, HotelHtpUtil.getCityHotelGroupRecommendParams(
				mCityId, "0", "0", QaTimeUtil.getTimeWithoutChinaToString(mStartDateCalendar),
				QaTimeUtil.getTimeWithoutChinaToString(mEndDateCalendar)), HotelHtpUtil.getBaseHeader());
	}

	private void executeGetCollect() {
		QyerRequest<HotelCityRecommends> reqObj = QyerReqFactory.newGet(HttpApi.URL_GET_HOTEL_COLLECTION, HotelCityRecommends.class,
				HotelHtpUtil.getCityHotelCollectsParams(mCityId, QaTimeUtil.getTimeWithoutChinaToString(mStartDateCalendar),
						QaTimeUtil.getTimeWithoutChinaToString(mEndDateCalendar), 1, 8), MainHtpUtil.getBaseHeader());
		// A result fills the collected row, and any failure calls invalidate(null), which hides
		// the row.
		JoyHttp.getLauncher().launchRefreshOnly(reqObj).subscribe(new Action1<HotelCityRecommends>() {

			@Override
			public void call(HotelCityRecommends result) {
				mCollectWidget.invalidate(result);
			}
		}, new QyerErrorAction() {

			@Override
			public void call(Throwable throwable) {
				mCollectWidget.invalidate(null);
			}
		});
	}

	private void executeGetRecommend() {
		QyerRequest<HotelCityRecommends> reqObj = QyerReqFactory.newGet(HttpApi.URL_GET_HOTEL_RECOMMEND, HotelCityRecommends.class, HotelHtpUtil
				.getCityHotelRecommendsParams(mCityId, "", 1, 7, true, true, QaTimeUtil.getTimeWithoutChinaToString(mStartDateCalendar),
						QaTimeUtil.getTimeWithoutChinaToString(mEndDateCalendar)), MainHtpUtil.getBaseHeader());
		// Follows the same pattern as executeGetCollect: a result fills the recommended row, and a
		// failure hides it.
		JoyHttp.getLauncher().launchRefreshOnly(reqObj).subscribe(new Action1<HotelCityRecommends>() {

			@Override
			public void call(HotelCityRecommends result) {
				mRecommendWidget.invalidate(result);
			}
		}, new QyerErrorAction() {

			@Override
			public void call(Throwable throwable) {
				mRecommendWidget.invalidate(null);
			}
		});
	}

	// 顶部搜索栏
	private class SearchBarWidget extends ExLayoutWidget implements View.OnClickListener {
		TextView	tvSearch;
		TextView	tvSearchHotel;

		public SearchBarWidget(Activity activity) {
			super(activity);
		}

		@Override
		protected View onCreateView(Activity activity, Object... args) {
			// The layout is inflated with no parent; the frame's addView call in initContentView
			// supplies its layout params.
			View contentView = activity.getLayoutInflater().inflate(R.layout.view_city_tab_hotel_searchbar, null);
			initView(contentView);
			return contentView;
		}

		private void initView(View contentView) {
			tvSearch = (TextView) contentView.findViewById(R.id.tv_search);
			tvSearchHotel = (TextView) contentView.findViewById(R.id.tvSearchHotel);
			// Each formatted date keeps only the text after its first 年, and the nights count from
			// getDaysBettweenCalendar is appended. A date string without 年 would make [1] throw
			// ArrayIndexOutOfBoundsException.
			String text = QaTimeUtil.getCalendarTimeToString(mStartDateCalendar).split("年")[1] + " - "
					+ QaTimeUtil.getCalendarTimeToString(mEndDateCalendar).split("年")[1] + "，"
					+ getResources().getString(R.string.fmt_nights, String.valueOf(QaTimeUtil.getDaysBettweenCalendar(mStartDateCalendar, mEndDateCalendar)));
			tvSearch.setText(text);
			tvSearch.setOnClickListener(this);
			tvSearchHotel.setOnClickListener(this);
		}

		public void invalidate(Calendar startDate, Calendar endDate) {
			// Called after the picker returns so the label matches the new dates; it builds the
			// same format as initView.
			String text = QaTimeUtil.getCalendarTimeToString(startDate).split("年")[1] + " - " + QaTimeUtil.getCalendarTimeToString(endDate).split("年")[1]
					+ "，" + getResources().getString(R.string.fmt_nights, String.valueOf(QaTimeUtil.getDaysBettweenCalendar(startDate, endDate)));
			tvSearch.setText(text);
		}

		@Override
		public void onClick(View v) {
			// Offers the same two actions as the header. Search opens the booking page for the
			// current dates, and the date picker is launched with the fragment's mActivity, while
			// the header uses its own activity.
			switch (v.getId()) {
				case R.id.tvSearchHotel:
					onUmengEvent("City_Hoteltab_goSearch");
					executeGetSearchHotelList(QaTimeUtil.getTimeWithoutChinaToString(mStartDateCalendar), QaTimeUtil.getTimeWithoutChinaToString(mEndDateCalendar), "");
					break;
				case R.id.tv_search:
					onUmengEvent("City_Hoteltab_Dateselect");
					DayPickerActivity.startHotelDayPickerForResult(CityDetailHotelFragment.this.mActivity, true, mStartDateCalendar.getTimeInMillis(), mEndDateCalendar.getTimeInMillis(), REQUEST_FOR_DATE);
					break;
			}
		}
	}

	class HeaderWidget extends ExLayoutWidget implements View.OnClickListener {
		FrescoImageView				fivPhoto;
		TextView					tvHotelService;
		TextView					tvSearch;
		TextView					tvSearchHotel;
		// 图片轮播
		private AutoScrollViewPager	mPhotoViewPager;
		private BannerImgPagerAdapter		mViewPagerAdapter;

		// 酒店服务提示弹窗
		private QaAlertServiceDialog	mServiceDialog;

		/**
		 * The widget's own activity reference, used for the date picker and the service dialog, so
		 * neither depends on the fragment's mActivity.
		 */
		private Activity mActivity;

		public HeaderWidget(Activity activity) {
			super(activity);
			mActivity = activity;
		}

		@Override
		protected View onCreateView(Activity activity, Object... args) {
			View contentView = activity.getLayoutInflater().inflate(R.layout.view_city_tab_hotel_header, null);
			initView(contentView);
			// initView runs before initPhotoViewPager, and the pager must exist before
			// startAutoScroll or invalidateBanner is called.
			initPhotoViewPager(contentView);
			return contentView;
		}

		private void initView(View contentView) {
			fivPhoto = (FrescoImageView) contentView.findViewById(R.id.fivPhoto);
			tvHotelService = (TextView) contentView.findViewById(R.id.tvHotelService);
			tvSearch = (TextView) contentView.findViewById(R.id.tv_search);
			tvSearchHotel = (TextView) contentView.findViewById(R.id.tvSearchHotel);
			String text = QaTimeUtil.getCalendarTimeToString(mStartDateCalendar).split("年")[1] + " - "
					+ QaTimeUtil.getCalendarTimeToString(mEndDateCalendar).split("年")[1] + "，"
					+ getResources().getString(R.string.fmt_nights, String.valueOf(QaTimeUtil.getDaysBettweenCalendar(mStartDateCalendar, mEndDateCalendar)));
			tvSearch.setText(text);
			tvHotelService.setOnClickListener(this);
			tvSearch.setOnClickListener(this);
			tvSearchHotel.setOnClickListener(this);
		}

		private void initPhotoViewPager(View contentView) {
			// The adapter is created empty and is only set on the pager by invalidateBanner.
			mViewPagerAdapter = new BannerImgPagerAdapter(BANNER_ASPECT_RATIO);

			mPhotoViewPager = QaViewUtil.getBannerAutoScrollViewPager(contentView.findViewById(R.id.viewPagerPics), BANNER_ASPECT_RATIO);
		}

		public void invalidateBanner(List<String> list) {
			// Fills the banner at most once: only when the list has entries and the adapter is
			// still empty, and only with the first picture. For example, three pictures show just
			// the first, and any later list is ignored.
			if (CollectionUtil.isNotEmpty(list) && mViewPagerAdapter.isEmpty()) {
				mViewPagerAdapter.setData(list.subList(0, 1));
				mPhotoViewPager.setAdapter(mViewPagerAdapter);
			}
		}

		public void invalidate(Calendar startDate, Calendar endDate) {
			String text = QaTimeUtil.getCalendarTimeToString(startDate).split("年")[1] + " - " + QaTimeUtil.getCalendarTimeToString(endDate).split("年")[1] + "，"
					+ getResources().getString(R.string.fmt_nights, String.valueOf(QaTimeUtil.getDaysBettweenCalendar(startDate, endDate)));
			tvSearch.setText(text);
		}

		// 开启轮播图
		public void startAutoScroll() {
			mPhotoViewPager.startAutoScroll();
		}

		// 关闭轮播图
		public void stopAutoScroll() {
			mPhotoViewPager.stopAutoScroll();
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.tvSearchHotel:
					onUmengEvent("City_Hoteltab_goSearch");
					executeGetSearchHotelList(QaTimeUtil.getTimeWithoutChinaToString(mStartDateCalendar), QaTimeUtil.getTimeWithoutChinaToString(mEndDateCalendar), "");
					break;
				case R.id.tv_search:
					onUmengEvent("City_Hoteltab_Dateselect");
					DayPickerActivity.startHotelDayPickerForResult(mActivity, true, mStartDateCalendar.getTimeInMillis(), mEndDateCalendar.getTimeInMillis(), REQUEST_FOR_DATE);
					break;
				case R.id.tvHotelService:
					onUmengEvent("City_Hoteltab_tips");
					// The service dialog is created on the first tap and reused for every later
					// tap.
					if (mServiceDialog == null) {
						mServiceDialog = QaDialogUtil.getHotelServiceDialog(mActivity);
					}
					mServiceDialog.show();
					break;
			}
		}
	}

	/**
	 * 搜索特定城市的酒店列表
	 *
	 * @param checkin  入住时间
	 * @param checkout 离店时间
	 * @param fromKey  搜索来源
	 */
	private void executeGetSearchHotelList(String checkin, String checkout, String fromKey) {
		// The loading indicator is hidden on both the success path and the failure path.
		LoadingUtil.show(getActivity());
		// An empty fromKey falls back to the city-tab search source; RecommendWidget passes empty
		// dates with its own source key.
		QyerRequest<HotelInSpecifiedCity> reqObj = QyerReqFactory.newGet(HttpApi.URL_GET_HOTEL_LIST, HotelInSpecifiedCity.class,
				HotelHtpUtil.getCityTabSearchHotelParams(mCityId, checkin, checkout, TextUtil.isEmpty(fromKey) ? "app_android_citytab_search" : fromKey, 0, 0),
				MainHtpUtil.getBaseHeader());
		JoyHttp.getLauncher().launchRefreshOnly(reqObj).subscribe(new Action1<HotelInSpecifiedCity>() {

			@Override
			public void call(HotelInSpecifiedCity result) {
				LoadingUtil.hide();
				// The booking page opens only when the response holds a non-empty city booking
				// URL; otherwise the loading indicator simply disappears.
				if (TextUtil.isNotEmpty(result.getCity_booking_url())) {
					BookingHotelActivity.startActivity(getActivity(), result.getCity_booking_url(), mCityId);
				}
			}
		}, new QyerErrorAction() {
			@Override
			public void call(Throwable throwable) {
				LoadingUtil.hide();
				// Hides the loading indicator, then defers to the base action. The JoyError
				// override shows a toast unless the error came from a cancel or yields an empty
				// message.
				super.call(throwable);
			}

			@Override
			public void call(JoyError joyError) {
				if (!joyError.isCancelCaused()) {
					String message = ErrorHelper.getErrorType(getActivity(), joyError);
					if (TextUtil.isNotEmpty(message)) {
						showToast(message);
					}
				}
			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or a different request code leaves the dates unchanged.
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_FOR_DATE) {
			getNewDataResult(data);
		}
	}

	private void getNewDataResult(Intent data) {
		// Absent extras read as 0.
		long beginDate = data.getLongExtra("beginDate", 0);
		long endDate = data.getLongExtra("endDate", 0);
		// The calendars are updated in place, so the widgets, the log and later requests all see
		// the new dates.
		mStartDateCalendar.setTimeInMillis(beginDate);
		mEndDateCalendar.setTimeInMillis(endDate);
		mSearchBarWidget.invalidate(mStartDateCalendar, mEndDateCalendar);
		mHeaderWidget.invalidate(mStartDateCalendar, mEndDateCalendar);
		mCalendarLog.setStartCalendar(mStartDateCalendar);
		mCalendarLog.setEndCalendar(mEndDateCalendar);
		// The choice is saved before reloading, so it persists for this city; initCalendarData
		// reuses it while its end date is still in the future.
		QaApplication.getCommonPrefs().saveCityHotelCalendar(mCalendarLog);
		// The order is collected row, recommended row, then the main list through a swipe refresh.
		executeGetCollect();
		executeGetRecommend();
		executeSwipeRefresh();
	}

	class CollectWidget extends ExLayoutWidget {
		FrescoImageView		fivIcon;
		TextView			tvTitle;
		TextView			tvSubject;

		RecyclerView		rvSubItem;
		RvSubItemAdpater	adapter;

		HotelCityRecommends	mData;
		private RelativeLayout	mContentDiv;
		View				rlMoreDiv;

		public CollectWidget(Activity activity) {
			super(activity);
		}

		@Override
		protected View onCreateView(Activity activity, Object... args) {
			View contentView = activity.getLayoutInflater().inflate(R.layout.item_hotel_city_group, null);
			initView(contentView);
			return contentView;
		}

		@Override
		public void onDestroy() {
			// Detaches the RecyclerView and drops the adapter. A second call does nothing. After
			// this, invalidate skips non-empty results, because adapter is null.
			if (rvSubItem != null) {
				ViewParent viewParent = rvSubItem.getParent();
				if (viewParent != null && viewParent instanceof ViewGroup) {
					ViewGroup parent = (ViewGroup) viewParent;
					parent.removeView(rvSubItem);
				}
				rvSubItem.setAdapter(null);
				rvSubItem = null;
				adapter = null;
			}
		}

		private void initView(View contentView) {
			// The adapter is created before the RecyclerView is bound; onDestroy nulls it, which
			// makes invalidate skip non-empty data.
			adapter = new RvSubItemAdpater();
			adapter.setOnItemClickListener(new OnItemClickListener<HotelSubItem>() {

				@Override
				public void onItemClick(int position, View clickView, HotelSubItem data) {
					callbackOnSubitemClickListener(position, clickView, data);
				}
			});
			LinearLayoutManager llm = new LinearLayoutManager(CityDetailHotelFragment.this.mActivity);
			llm.setOrientation(LinearLayoutManager.HORIZONTAL);
			mContentDiv = (RelativeLayout) contentView.findViewById(R.id.rlContentDiv);
			// The section stays hidden until invalidate receives a non-empty list.
			ViewUtil.goneView(mContentDiv);
			rvSubItem = (RecyclerView) contentView.findViewById(R.id.rvSubItem);
			rvSubItem.setLayoutManager(llm);
			rvSubItem.setAdapter(adapter);
			rvSubItem.addItemDecoration(new SpaceItemDecoration(QaDimenConstant.DP_12_PX, QaDimenConstant.DP_9_PX, QaDimenConstant.DP_12_PX));
			fivIcon = (FrescoImageView) contentView.findViewById(R.id.fivIcon);
			tvTitle = (TextView) contentView.findViewById(R.id.tvTitle);
			tvSubject = (TextView) contentView.findViewById(R.id.tvSubject);
			((TextView) contentView.findViewById(R.id.tvMore)).setText(R.string.all_collect_hotel);

			rlMoreDiv = contentView.findViewById(R.id.rlMoreDiv);
			rlMoreDiv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The "all collected" link works only after a load has set mData, and then
					// opens the user's hotel favourites.
					if (mData != null) {
						UserFavActivity.startActivity(getActivity(), UserFavActivity.PAGE.酒店);
					}
				}
			});
		}

		public void invalidate(HotelCityRecommends data) {
			// A null or empty result hides the section but keeps the previous mData, so the link
			// keeps working.
			if (data == null || CollectionUtil.isEmpty(data.getList())) {
				ViewUtil.goneView(mContentDiv);
			} else if (adapter != null) {
				mData = data;
				fivIcon.setImageURI(R.drawable.ic_hotel_mark_ssxl);
				tvTitle.setText(getResources().getString(R.string.user_favorite_wo));
				tvSubject.setText(getResources().getString(R.string.qyer_collect_subtitle));

				adapter.setData(data.getList());
				adapter.notifyDataSetChanged();
				ViewUtil.showView(mContentDiv);
			}
		}

	}

	class RecommendWidget extends ExLayoutWidget {
		FrescoImageView		fivIcon;
		TextView			tvTitle;
		TextView			tvSubject;

		RecyclerView		rvSubItem;
		RvSubItemAdpater	adapter;
		HotelCityRecommends	mData;
		private RelativeLayout	mContentDiv;
		View				rlMoreDiv;

		public RecommendWidget(Activity activity) {
			super(activity);
		}

		@Override
		protected View onCreateView(Activity activity, Object... args) {
			View contentView = activity.getLayoutInflater().inflate(R.layout.item_hotel_city_group, null);
			initView(contentView);
			return contentView;
		}

		@Override
		public void onDestroy() {
			// The same teardown as the collected row: detach the RecyclerView and drop the
			// adapter; a second call does nothing.
			if (rvSubItem != null) {
				ViewParent viewParent = rvSubItem.getParent();
				if (viewParent != null && viewParent instanceof ViewGroup) {
					ViewGroup parent = (ViewGroup) viewParent;
					parent.removeView(rvSubItem);
				}
				rvSubItem.setAdapter(null);
				rvSubItem = null;
				adapter = null;
			}
		}

		private void initView(View contentView) {
			adapter = new RvSubItemAdpater();
			adapter.setOnItemClickListener(new OnItemClickListener<HotelSubItem>() {

				@Override
				public void onItemClick(int position, View clickView, HotelSubItem data) {
					// A recommended click logs its event first, then uses the same routing as the
					// collected row.
					onUmengEvent("City_Hoteltab_QyerSelect_top");
					callbackOnSubitemClickListener(position, clickView, data);
				}
			});
			LinearLayoutManager llm = new LinearLayoutManager(CityDetailHotelFragment.this.mActivity);
			llm.setOrientation(LinearLayoutManager.HORIZONTAL);
			mContentDiv = (RelativeLayout) contentView.findViewById(R.id.rlContentDiv);
			ViewUtil.goneView(mContentDiv);
			rvSubItem = (RecyclerView) contentView.findViewById(R.id.rvSubItem);

			rvSubItem.setLayoutManager(llm);
			rvSubItem.setAdapter(adapter);
			rvSubItem.addItemDecoration(new SpaceItemDecoration(QaDimenConstant.DP_12_PX, QaDimenConstant.DP_9_PX, QaDimenConstant.DP_12_PX));

			fivIcon = (FrescoImageView) contentView.findViewById(R.id.fivIcon);
			tvTitle = (TextView) contentView.findViewById(R.id.tvTitle);
			tvSubject = (TextView) contentView.findViewById(R.id.tvSubject);

			rlMoreDiv = contentView.findViewById(R.id.rlMoreDiv);
			rlMoreDiv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// "More" searches the city with empty dates and a recommendation source key,
					// and only after a load has set mData.
					if (mData != null) {
						onUmengEvent("City_Hoteltab_QyerSelect_more");
						executeGetSearchHotelList("", "", "app_android_citytab_rec");
					}
				}
			});
		}

		public void invalidate(HotelCityRecommends data) {
			// The same rules as the collected row, shown with the recommended icon and titles.
			if (data == null || CollectionUtil.isEmpty(data.getList())) {
				ViewUtil.goneView(mContentDiv);
			} else if (adapter != null) {
				mData = data;
				fivIcon.setImageURI(R.drawable.ic_hotel_mark_recommend);
				tvTitle.setText(getResources().getString(R.string.qyer_excellent_title));
				tvSubject.setText(getResources().getString(R.string.qyer_excellent_subtitle));

				adapter.setData(data.getList());
				adapter.notifyDataSetChanged();
				ViewUtil.showView(mContentDiv);
			}
		}

	}

	/**
	 * Adapter for both horizontal rows; each widget creates its own instance.
	 */
	class RvSubItemAdpater extends ExRvAdapter<RvSubItemAdpater.ViewHolder, HotelSubItem> {

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ViewHolder(inflateLayout(parent, R.layout.item_hotel_city_group_subitem));
		}

		class ViewHolder extends ExRvViewHolder<HotelSubItem> {
			@BindView(R.id.fivPic) FrescoImageView fivPic;
			@BindView(R.id.tvTag) QaTextView		tvTag;
			@BindView(R.id.tvName)
			QaTextView tvName;
			@BindView(R.id.tvInfo)
			QaTextView	tvInfo;
			@BindView(R.id.tvStar)
			QaTextView	tvStar;
			@BindView(R.id.tvScore)
			QaTextView	tvScore;
			@BindView(R.id.tvPriceBetter)
			QaTextView	tvPriceBetter;

			public ViewHolder(View v) {
				super(v);
				// Views are bound before bindOnClickListener, so tvPriceBetter is already set when
				// it is registered; callbackOnSubitemClickListener later tells it apart by its id.
				ButterKnife.bind(this, v);
				bindOnClickListener(this, v, tvPriceBetter);
			}

			@Override
			public void invalidateItemView(final int position, final HotelSubItem data) {
				fivPic.resize(data.getPic(), 120, 86);
				// The order-count tag shows only for a value that is non-empty and not "0"; in
				// every other case it is hidden.
				if (TextUtil.isEmpty(data.getOrder_num()) == false && !"0".equals(data.getOrder_num())) {
					tvTag.setText(getResources().getString(R.string.fmt_order_num, data.getOrder_num()));
					ViewUtil.showView(tvTag);
				} else {
					ViewUtil.hideView(tvTag);
				}
				tvName.setText(QaTextUtil.getLastName(data.getCn_name(), data.getEn_name()));
				tvStar.setText(tvStar.getResources().getString(R.string.fmt_hotel_star, data.getStar()));
				tvScore.setText(tvScore.getResources().getString(R.string.fmt_score, data.getGrade()));
				// For example, a price of "399" gives "<em>¥399</em>元起"; an empty price drops the
				// suffix and leaves "<em>¥</em>".
				String price = "<em>¥" + data.getPrice() + "</em>" + (TextUtil.isEmpty(data.getPrice()) ? "" : "元起");
				tvInfo.setText(QaTextUtil.getPriceSpaned(price, R.color.qa_text_deal_price, 0));
				// The badge shows only when the price parses lower than the compare price, and an
				// unparsable or missing value counts as 0. For example, 399 against 450 shows the
				// badge, and 399 against a missing value hides it.
				if (NumberUtil.parseFloat(data.getPrice(), 0) < NumberUtil.parseFloat(data.getCompare_price(), 0)) {
					ViewUtil.showView(tvPriceBetter);
				} else {
					ViewUtil.goneView(tvPriceBetter);
				}
			}

		}

	}

	private void callbackOnSubitemClickListener(int position, View clickView, HotelSubItem data) {
		// Routing by view id: the better-price badge opens the comparison dialog, and any other
		// view opens the hotel's booking URL.
		if (R.id.tvPriceBetter == clickView.getId()) {
			showBetterPriceAlertDialog(data);
		} else {
			BookingHotelActivity.startActivity(mActivity, data.getUrl(), mCityId);
		}
	}

	private void showBetterPriceAlertDialog(final HotelSubItem data) {
		// The dialog button dismisses the dialog first, then opens the same booking URL as a plain
		// item click.
		QaDialogUtil.getHotelBetterPriceDialog(getActivity(), data.getCn_name(), data.getEn_name(), data.getStar(), data.getGrade(), data.getGrade_text(),
				data.getPrice(), data.getMin_price(), new QaBaseDialog.OnViewClickListener() {

					@Override
					public void onViewClick(QaBaseDialog dialog, View view) {
						dialog.dismiss();
						BookingHotelActivity.startActivity(mActivity, data.getUrl(), mCityId);
					}
				}).show();
	}

	protected void onReceiveBroadcast(Intent intent) {
		// Banner pictures are stored so onResume can apply them again, and they are applied at
		// once if the header exists; a collect update reloads only the collected row.
		if (intent.getAction().equals("android.qa.intent.action.city.tab.guide.refresh")) {
			mCityPics = intent.getStringArrayListExtra("cityPic");
			if (mHeaderWidget != null) {
				mHeaderWidget.invalidateBanner(mCityPics);
			}
		} else if (intent.getAction().equals("android.qa.intent.action.booking.hotel.collect.update")) {
			executeGetCollect();
		}
	}

	public static CityDetailHotelFragment newInstance(Context context, String cityId) {
		// initData reads the cityId argument back, falling back to an empty string.
		Bundle bundle = new Bundle();
		bundle.putString("cityId", cityId);
		return (CityDetailHotelFragment) Fragment.instantiate(context, CityDetailHotelFragment.class.getName(), bundle);
	}
}
