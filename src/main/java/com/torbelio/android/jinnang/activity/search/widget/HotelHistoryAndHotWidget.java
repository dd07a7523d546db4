/*
 * Builds the hotel search panel: recent hotel searches read from shared storage and chips for hot
 * hotel cities. The constructor starts the hot city request. Its success handler always inserts a
 * domestic hotel deals entry first, stores the result in searchResult and rebuilds the city chips.
 * History chip taps go to the SearchHotHistoryListener passed to setListener, and setting it also
 * asks that listener to run its own hot search refresh. City chip taps open the domestic hotel
 * list or a hotel booking screen, and the clear button hides the history and wipes the stored
 * hotel history.
 */
package com.torbelio.android.jinnang.activity.search.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.ObjectRequest;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.deal.BookingHotelActivity;
import com.torbelio.android.jinnang.activity.hotel.ChinaHotelListActivity;
import com.torbelio.android.jinnang.activity.search.SearchHotHistoryListener;
import com.torbelio.android.jinnang.activity.search.SearchHotHotelListener;
import com.torbelio.android.jinnang.bean.search.BaseSearchItem;
import com.torbelio.android.jinnang.bean.search.HotRecommendItem;
import com.torbelio.android.jinnang.event.UmengEvent;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.SearchHttpUtil;
import com.torbelio.android.jinnang.utils.QaDimenConstant;
import com.torbelio.android.jinnang.utils.QaShareUtil;
import com.torbelio.android.jinnang.view.QaTextView;
import com.torbelio.android.jinnang.view.onway.AutoChangeLineViewGroup;
import com.torbelio.android.lib.QyerErrorAction;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 酒店
 *
 */
public class HotelHistoryAndHotWidget extends ExLayoutWidget implements View.OnClickListener, UmengEvent, QaDimenConstant {
	private LinearLayout llSearchHistory;
	private LinearLayout llSearchHotHotel;
	private AutoChangeLineViewGroup historyDiv;
	private AutoChangeLineViewGroup hotHotelDiv;
	private QaTextView tvClearHistory;

	private SearchHotHotelListener mHotelListener;

	public SearchHotHotelListener getmHotelListener() {
		return mHotelListener;
	}

	/**
	 * Holds the last processed hot city response, including the inserted deals entry.
	 */
	private BaseSearchItem searchResult = null;
	private int mItemWidth;
	private int ChinaHotelWidth;

	public HotelHistoryAndHotWidget(Activity mActivity) {
		super(mActivity);
		executeHotSearchRefresh();
	}

	@Override
	protected View onCreateView(Activity mActivity, Object... args) {
		View view = mActivity.getLayoutInflater().inflate(R.layout.view_search_hotel, null);

		// Screen width minus 2×9dp and 2×14dp, split three ways; on a 1080px screen at density 3
		// this is (1080 - 54 - 84) / 3 = 314px.
		mItemWidth = (DeviceUtil.getScreenWidth() - DensityUtil.dip2px(9.0F) * 2 - DensityUtil.dip2px(14.0F)
				* 2) / 3;

		// Three item widths plus 24dp; with the numbers above, 314 × 3 + 72 = 1014px.
		ChinaHotelWidth = mItemWidth * 3 + DensityUtil.dip2px(24);

		llSearchHistory = (LinearLayout) view.findViewById(R.id.llSearchHistory);
		historyDiv = (AutoChangeLineViewGroup) view.findViewById(R.id.historyDiv);
		llSearchHotHotel = (LinearLayout) view.findViewById(R.id.llSearchHotHotel);
		hotHotelDiv = (AutoChangeLineViewGroup) view.findViewById(R.id.hotHotelDiv);
		tvClearHistory = (QaTextView) view.findViewById(R.id.tvClearHistory);
		tvClearHistory.setOnClickListener(this);

		// History chips come from the hotel-specific stored list, not the general search history.
		invalidateHistoryItem(QaShareUtil.getGlobalSearchHotelHistoryData(getActivity()));
		return view;
	}

	public void executeHotSearchRefresh() {
		// Asks the hot history endpoint for the hotel_city group and caches the response under its
		// own key.
		ObjectRequest<BaseSearchItem> request = QyerReqFactory.newGet(HttpApi.URL_GET_SEARCH_HOT_HISTORY, BaseSearchItem.class,
				SearchHttpUtil.getHotHistoryParams("hotel_city"));
		request.setCacheKey("URL_GET_SEARCH_HOTEL_HOT_HISTORY");
		JoyHttp.getLauncher().launchCacheAndRefresh(request).subscribe(new Action1<BaseSearchItem>() {
			@Override
			public void call(BaseSearchItem data) {

				// A null or empty city list is replaced with a new list, so the deals entry is
				// always added and the hot section always has at least one chip.
				List<HotRecommendItem> list = data.getHotel_city();
				if (CollectionUtil.isEmpty(list)) {
					list = new ArrayList<>();
				}
				// 在首位插入国内酒店特卖入口
				HotRecommendItem item = new HotRecommendItem();
				item.setKeyword("国内");
				item.setCity_name("国内酒店特卖");
				list.add(0, item);
				data.setHotel_city(list);
				searchResult = data;
				invalidateHotItem(data);
			}
		}, new QyerErrorAction() {
			@Override
			public void call(Throwable throwable) {
			}
		});
	}

	public void invalidateHistoryItem(List<String> data) {
		if (CollectionUtil.isNotEmpty(data)) {
			ViewUtil.showView(llSearchHistory);
			ViewUtil.showView(historyDiv);

			historyDiv.removeAllViews();
			for (final String keyword : data) {
				if (TextUtil.isNotEmpty(keyword)) {
					historyDiv.addView(createSubItemView(keyword), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				}
			}
		} else {
			ViewUtil.goneView(llSearchHistory);
			if (historyDiv != null) {
				historyDiv.removeAllViews();
			}
		}
	}

	/**
	 * A non-null city list shows the section and a null one hides it; both cases clear the old
	 * chips before any new ones are added.
	 */
	public void invalidateHotItem(BaseSearchItem data) {
		if (data != null) {
			if (data.getHotel_city() != null) {
				ViewUtil.showView(llSearchHotHotel);
				ViewUtil.showView(hotHotelDiv);
				hotHotelDiv.removeAllViews();
			} else {
				ViewUtil.goneView(llSearchHotHotel);
				ViewUtil.goneView(hotHotelDiv);
				hotHotelDiv.removeAllViews();
			}
			if (data != null && data.getHotel_city() != null && CollectionUtil.isNotEmpty(data.getHotel_city())) {
				for (final HotRecommendItem city : data.getHotel_city()) {
					// Null cities and cities without a name get no chip.
					if (city != null && TextUtil.isNotEmpty(city.getCity_name())) {
						hotHotelDiv.addView(createHotelSubItemView(city), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					}
				}
			}
		} else {
			ViewUtil.goneView(llSearchHotHotel);
			if (hotHotelDiv != null) {
				hotHotelDiv.removeAllViews();
			}
		}
	}

	private View createSubItemView(final String data) {
		View view = getItemView(data);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					v.setTag(data);
					// Unlike the guide widget, the keyword goes to the listener directly; the tag
					// set just before it is not read here.
					mListener.onClickHotHistoryItem(data);
				}
			}
		});
		return view;
	}

	private View createHotelSubItemView(final HotRecommendItem data) {
		View view = getItemView(data.getCity_name());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The deals entry is matched by its display name and opens the domestic hotel
				// list.
				if (data != null && TextUtil.isNotEmpty(data.getCity_name()) && data.getCity_name().equals("国内酒店特卖")) {
					ChinaHotelListActivity.startActivity(getActivity());
				}

				// Any city with a URL logs an analytics event chosen by its mark, 热门 or 专属, with
				// no event for other marks, then opens booking with the URL and city id. Both
				// branches run if the deals entry ever carries a URL.
				if (TextUtil.isNotEmpty(data.getUrl())) {
					if (TextUtil.isNotEmpty(data.getMark()) && data.getMark().equals("热门")) {
						UmengAgent.onEvent(getActivity(), "home_serch_hothotel");
					} else if (TextUtil.isNotEmpty(data.getMark()) && data.getMark().equals("专属")) {
						UmengAgent.onEvent(getActivity(), "home_serch_keyhotel");
					}
					BookingHotelActivity.startActivity(getActivity(), data.getUrl(), data.getCity_id());
				}
			}
		});
		return view;
	}

	private View getItemView(String title) {
		View view = getActivity().getLayoutInflater().inflate(R.layout.item_search_hothistory_grid_subitem, null);
		TextView tvSubItem = (TextView) view.findViewById(R.id.tvSubItem);
		tvSubItem.setBackgroundResource(R.drawable.shape_bg_round_corner_gray);
		// 20dp horizontal and 5dp vertical padding, with no maximum width, so only the single-line
		// ellipsis limits long names.
		tvSubItem.setPadding(DensityUtil.dip2px(20.0F), DensityUtil.dip2px(5.0F),
				DensityUtil.dip2px(20.0F), DensityUtil.dip2px(5.0F));

		tvSubItem.setSingleLine(true);
		tvSubItem.setEllipsize(TextUtils.TruncateAt.END);
		tvSubItem.setText(title);
		return view;
	}


	/**
	 * Target for history chip taps; while null, those taps do nothing.
	 */
	private SearchHotHistoryListener mListener;

	/**
	 * Setting a non-null listener also calls its executeHotSearchRefresh at once.
	 */
	public void setListener(SearchHotHistoryListener listener) {
		this.mListener = listener;
		if (this.mListener != null) {
			this.mListener.executeHotSearchRefresh();
		}
	}

	@Override
	public void onClick(View v) {
		// Hides and empties the history section, then clears the stored hotel history so the two
		// stay in step.
		if (v.getId() == R.id.tvClearHistory) {
			ViewUtil.goneView(llSearchHistory);
			historyDiv.removeAllViews();
			QaShareUtil.clearGlobalSearchHotelHistoryData(getActivity());
		}
	}

}
