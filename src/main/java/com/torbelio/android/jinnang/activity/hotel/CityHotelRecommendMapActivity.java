/*
 * Shows a full-screen map of a city's recommended hotels, together with a swipeable pager of hotel
 * cards and a radio group that filters by star. initData reads the city and star from the intent,
 * initContentView builds the views, getRequest fetches up to 20 hotels for the current filter, and
 * invalidateContent fills the pager and the map. Marker bitmaps are built on a worker thread, and
 * mHandler then attaches the overlay on the main thread, fits the camera and selects the first
 * hotel. Marker taps and page swipes both end in changeOverlayItemStatus, which keeps the
 * highlighted marker, the centred map point and the visible card on the same index.
 */
package com.torbelio.android.jinnang.activity.hotel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.Request;
import com.torbelio.android.hotel.bean.HotelSubItem;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameVActivity;
import com.torbelio.android.jinnang.activity.deal.BookingHotelActivity;
import com.torbelio.android.jinnang.activity.dest.map.OsmIconOverlay;
import com.torbelio.android.jinnang.adapter.hotel.HotelInfoPageAdapter;
import com.torbelio.android.jinnang.bean.hotel.HotelCityRecommends;
import com.torbelio.android.jinnang.bean.map.MapControl;
import com.torbelio.android.jinnang.bean.map.QaMapOverlayItem;
import com.torbelio.android.jinnang.httptask.HotelHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;

/**
 * 城市推荐酒店地图页
 */
public class CityHotelRecommendMapActivity extends QaHttpFrameVActivity<HotelCityRecommends> implements
		ItemizedIconOverlay.OnItemGestureListener<QaMapOverlayItem> {

	/**
	 * Card i matches overlay item i because both are built from the same result list in the same
	 * order.
	 */
	private HotelInfoPageAdapter mAdapter;

	private ViewPager mViewPager;
	private MapView mMapView;
	private RadioGroup mRadioGroup;

	private String mCityId = "";
	/**
	 * An empty string means no star filter; rbAll sets it back to "".
	 */
	private String mStar = "";
	private List<QaMapOverlayItem> mOverlayItems;
	private OsmIconOverlay<QaMapOverlayItem> mOsmIconOverlay;
	/**
	 * The highlighted marker, compared by reference; it is null until the first selection.
	 */
	private QaMapOverlayItem mSelectOverlayItem;
	private MapControl mMapControl;

	// RadioGroup会在check被调用后回调一次onCheckedChanged，首次回调不刷新数据
	private boolean isInit = true;

	/**
	 * The extras "cityId" and "star" are read back in initData.
	 */
	public static void startActivity(Activity activity, String cityId, String star) {
		Intent intent = new Intent();
		intent.putExtra("cityId", cityId);
		intent.putExtra("star", star);
		intent.setClass(activity, CityHotelRecommendMapActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_hotel_recommend_map);
	}

	@Override
	protected void initData() {
		mCityId = TextUtil.filterNull(getIntent().getStringExtra("cityId"));
		mStar = TextUtil.filterNull(getIntent().getStringExtra("star"));

		mAdapter = new HotelInfoPageAdapter();
		mAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {

			@Override
			public void onItemViewClick(int id, View v) {
				// Booking opens only when the adapter has an item for that id, and receives the
				// hotel's url and the city id.
				if (null != mAdapter.getItem(id))
					BookingHotelActivity.startActivity(CityHotelRecommendMapActivity.this, mAdapter.getItem(id).getUrl(), mCityId);
			}
		});
	}

	@Override
	protected void initTitleView() {
		addTitleLeftBackView();
	}

	@Override
	protected void initContentView() {
		// initViewPager uses mAdapter, so initData must have run first.
		initMapView();
		initViewPager();
		initHotelCate();
	}

	@Override
	protected Request<HotelCityRecommends> getRequest() {
		// Requests page 1 with 20 items using the current mCityId and mStar, so a changed mStar
		// followed by launchRefreshOnly fetches the new filter.
		return QyerReqFactory.newGet(HttpApi.URL_GET_HOTEL_RECOMMEND, HotelCityRecommends.class,
				HotelHtpUtil.getCityHotelRecommends(mCityId, mStar, "qyerandroid-webview-hotelrec-map", 1, 20, true, true));
	}

	@Override
	protected boolean invalidateContent(final HotelCityRecommends result) {
		if (result == null) {
			// A null result changes neither the pager nor the map.
			return false;
		}

		mAdapter.setData(result.getList());
		mAdapter.notifyDataSetChanged();

		// Removes the previous filter's markers before new ones are built.
		clearMapData();
		if (!CollectionUtil.isEmpty(result.getList())) {
			// The filter stays hidden until mHandler has placed the new markers and shows it
			// again.
			hideView(mRadioGroup);
			// Inflating and rendering a marker bitmap for each hotel happens off the main thread;
			// addOverlays hands off to mHandler when it is done.
			new Thread(new Runnable() {

				@Override
				public void run() {
					addOverlays(result.getList());
				}
			}).start();
		} else {
			// An empty list only shows a toast, and the map stays cleared.
			showToast("暂时没有对应星级的酒店");
		}
		return true;
	}

	/**
	 * Maps the star string to a radio button, so "4" gives rbRank4 and any other value, including
	 * "", falls back to rbAll.
	 */
	private int getCheckId() {
		switch (mStar) {
			case "3":
				return R.id.rbRank3;
			case "4":
				return R.id.rbRank4;
			case "5":
				return R.id.rbRank5;
		}
		return R.id.rbAll;
	}

	private void initHotelCate() {
		mRadioGroup = (RadioGroup) findViewById(R.id.rgTab);
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Swallows the callback fired by check(getCheckId()) during setup, so choosing the
				// starting button does not start a second load.
				if (isInit) {
					isInit = false;
					return;
				}
				// Each case sets mStar and then reloads; ids that are not listed are ignored.
				switch (checkedId) {
					case R.id.rbAll:
						mStar = "";
						launchRefreshOnly();
						break;
					case R.id.rbRank3:
						mStar = "3";
						launchRefreshOnly();
						break;
					case R.id.rbRank4:
						mStar = "4";
						launchRefreshOnly();
						break;
					case R.id.rbRank5:
						mStar = "5";
						launchRefreshOnly();
						break;
					default:
						break;
				}
			}
		});
		mRadioGroup.check(getCheckId());
		hideView(mRadioGroup);
	}

	private void initViewPager() {
		mViewPager = (ViewPager) findViewById(R.id.vpContent);
		final View llRootDiv = findViewById(R.id.llRootDiv);

		// 增加pager之间的间距
		mViewPager.setPageMargin(DensityUtil.dip2px(10));
		mViewPager.setAdapter(mAdapter);
		// Keeps two pages on each side of the current one alive.
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				// The page index is used directly as the overlay index; swipes made before any
				// overlay exists do nothing.
				if (mOsmIconOverlay != null)
					changeOverlayItemStatus(mOsmIconOverlay.getItem(index));
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				llRootDiv.invalidate();
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	private void initMapView() {
		mMapView = (MapView) findViewById(R.id.map);
		mMapControl = new MapControl(mMapView);

	}

	private void addOverlays(List<HotelSubItem> cityHotels) {
		for (int i = 0; i < cityHotels.size(); i++) {

			// Index i becomes the item's position, and that position ties the marker to pager page
			// i.
			QaMapOverlayItem item = initMapOverLay(cityHotels.get(i), i);
			mOverlayItems.add(item);
		}

		mHandler.sendEmptyMessage(0);
	}

	/**
	 * Built without a Looper argument, so it runs on the thread that creates the activity, and all
	 * overlay and view changes happen there.
	 */
	private Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mOsmIconOverlay = new OsmIconOverlay<QaMapOverlayItem>(mOverlayItems, CityHotelRecommendMapActivity.this, CityHotelRecommendMapActivity.this);
			mMapView.getOverlays().add(mOsmIconOverlay);
			
			mMapControl.setMoveCameraAndZoomByOverlay(mOverlayItems);
			
			// Reached only after a non-empty list, so item 0 exists; it is highlighted and its
			// card is shown.
			changeOverlayItemStatus(mOsmIconOverlay.getItem(0));
			mViewPager.setCurrentItem(0, true);
			
			showView(mRadioGroup);
			mMapView.invalidate();
		}
	};


	/*************** 回调 *******************/

	@Override
	public boolean onItemSingleTapUp(final int index, final QaMapOverlayItem item) {
		// Moves the pager to the item's stored position; the highlight then follows through
		// onPageSelected. If that page is already showing, nothing changes.
		mViewPager.setCurrentItem(item.getPosition(), true);
		return true;
	}

	@Override
	public boolean onItemLongPress(int index, QaMapOverlayItem item) {
		// Long presses are not handled.
		return false;
	}

	/*************** item状态变化 *******************/

	private void changeOverlayItemStatus(QaMapOverlayItem item) {
		// Selecting the same item again returns without rebuilding its bitmap.
		if (item == mSelectOverlayItem) {
			return;
		}
		// 初始化选中的
		item.setSelected(true);
		// The new selection is redrawn in the selected style, and the previous one is switched
		// back to normal below.
		item.setMarker(getMarkerDrawable((HotelSubItem) item.getDataObject(), true));

		// 刷新未选中的
		if (mSelectOverlayItem != null) {
			mSelectOverlayItem.setSelected(false);
			mSelectOverlayItem.setMarker(getMarkerDrawable((HotelSubItem) mSelectOverlayItem.getDataObject(), false));
		}

		IGeoPoint startPoint = item.getPoint();
		if (startPoint != null) {
			// Centres the map on the selected hotel with an animation.
			mMapView.getController().animateTo(startPoint);
		}
		// Focus is set by the item's position, which equals its index in mOverlayItems.
		mOsmIconOverlay.setFocusedItem(item.getPosition());
		mSelectOverlayItem = item;
	}

	private QaMapOverlayItem initMapOverLay(HotelSubItem hotelSubItem, int position) {
		// The hotel is kept as the data object so changeOverlayItemStatus can redraw its marker
		// later.
		QaMapOverlayItem item = new QaMapOverlayItem<QaMapOverlayItem>("title", "snippet", new GeoPoint(hotelSubItem.getLat(),
				hotelSubItem.getLon()));
		// Uses the item's current selected flag, so a new marker takes whatever style that flag
		// gives.
		item.setMarker(getMarkerDrawable(hotelSubItem, item.isSelected()));
		item.setDataObject(hotelSubItem);
		item.setPosition(position);
		return item;
	}

	private Drawable getMarkerDrawable(HotelSubItem hotelSubItem, boolean isSelect) {
		Drawable drawable = null;
		View itemView = ViewUtil.inflateLayout(R.layout.view_hotel_head_map_marker);
		TextView tvRank = (TextView) itemView.findViewById(R.id.tvRank);
		TextView tvStar = (TextView) itemView.findViewById(R.id.tvStar);
		TextView tvMoney = (TextView) itemView.findViewById(R.id.tvMoney);

		tvRank.setText(getString(R.string.fmt_score, hotelSubItem.getGrade()));
		tvStar.setText(getString(R.string.fmt_hotel_star, hotelSubItem.getStar()));
		tvMoney.setText("¥" + hotelSubItem.getPrice());

		// Selected markers use the _pre background with white text; the others use the _nor
		// background with green text.
		if (isSelect) {
			itemView.setBackgroundResource(R.drawable.bg_hotel_recommend_map_maker_pre);
			tvMoney.setTextColor(getResources().getColorStateList(R.color.white));
			tvStar.setTextColor(getResources().getColorStateList(R.color.white));
			tvRank.setTextColor(getResources().getColorStateList(R.color.white));
		} else {
			itemView.setBackgroundResource(R.drawable.bg_hotel_recommend_map_maker_nor);
			tvMoney.setTextColor(getResources().getColorStateList(R.color.qa_text_green_11bd78));
			tvStar.setTextColor(getResources().getColorStateList(R.color.qa_text_green_11bd78));
			tvRank.setTextColor(getResources().getColorStateList(R.color.qa_text_green_11bd78));
		}

		// Each call inflates a fresh view and snapshots it into a new bitmap.
		drawable = new BitmapDrawable(null, BitmapUtils.convertViewToBitmap(itemView));

		return drawable;
	}

	/*************** 业务类方法 *******************/

	private void clearMapData() {
		if (mOverlayItems == null) {
			mOverlayItems = new ArrayList<QaMapOverlayItem>();
		}
		mOverlayItems.clear();
		// Removes every overlay from the map; the same list object is then refilled by
		// addOverlays.
		mMapView.getOverlays().clear();
	}
}
