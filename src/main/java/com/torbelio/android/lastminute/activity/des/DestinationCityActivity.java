/*
 * Shows a city's deal list under a country/city header, with a filter bar that pins under the
 * title bar once the list scrolls past it. onCreate starts both the paged list load and the
 * country-info load. A list result that arrives first is parked in pendingDealList until the
 * country-info callback sets loadState to 2, so the header and the list appear together. Filter
 * changes go through loadDealList, which replaces the adapter data and sizes a footer spacer. The
 * header keeps one filter bar and the root layout holds a second, sticky one; syncFilterViews
 * copies the sticky bar's state back to the header bar.
 */
package com.torbelio.android.lastminute.activity.des;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.rentalor.adapter.OnItemClickListener;
import com.rentalor.widget.ClickableWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtils;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.Logger;
import com.rentalor.util.StringUtil;
import com.rentalor.util.ViewUtils;
import com.rentalor.view.Listview.XListView;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.aframe.QaHttpFrameXlvActivity;
import com.torbelio.android.lastminute.activity.deal.DealDetailActivity;
import com.torbelio.android.lastminute.activity.search.DealList.DealListActivity;
import com.torbelio.android.lastminute.activity.search.DealList.widget.DealFilterWidget;
import com.torbelio.android.lastminute.activity.search.SearchActivity;
import com.torbelio.android.lastminute.adapter.config.ItemLayoutConfig;
import com.torbelio.android.lastminute.adapter.search.DealListAdapter;
import com.torbelio.android.lastminute.bean.deal.DealItem;
import com.torbelio.android.lastminute.bean.deal.DealList;
import com.torbelio.android.lastminute.bean.destination.DesCountryCityResult;
import com.torbelio.android.lastminute.httptask.CityRequests;
import com.torbelio.android.lastminute.request.DealFilterManager;
import com.torbelio.android.lastminute.cache.DesCountryCityCache;
import com.torbelio.android.lib.httptask.HttpTask;
import com.torbelio.android.lib.httptask.HttpTaskCallback;

import java.util.List;

/**
 * 目的地-城市下的低价列表
 * 
 */
public class DestinationCityActivity extends QaHttpFrameXlvActivity implements ClickableWidget.OnWidgetClickListener {

	/** 国家Id */
	private String					countryId					= "";
	private String					cityId						= "";
	/** 国家名称 */
	private String					countryName;
	/** 国家 View */
	private DestinationHeaderWidget	headerWidget;
	/** 标题 View */
	private DesTitleWidget			titleWidget;

	/** 吸顶过滤头 View */
	private View					stickyFilterView;
	/** 列表头部过滤头 View */
	private View					headerFilterView;
	private View					bottomView;
	/** 吸顶过滤头筛选View */
	private DealFilterWidget		filterWidget;
	/** 是否需要同步两个筛选View */
	private boolean					needFilterSync				= false;
	/**
	 * Filter bar height in pixels; added to titleBarHeight it gives the scroll offset and the
	 * bottom edge of the pinned sticky bar.
	 */
	private final int				filterHeight				= DensityUtils.dip2px(44f);
	private final int				titleBarHeight				= DensityUtils.dip2px(48f);

	private DealListAdapter			adapter;
	private DealFilterManager		filterParams;

	/**
	 * Task keys for executeHttpTask/abortHttpTask, so a new request of one kind aborts the running
	 * one of the same kind.
	 */
	private final int				TASK_COUNTRY_INFO			= 0;
	private final int				TASK_DEAL_LIST				= 1;

	/**
	 * Stays 1 until a country-info callback ends; storeDealList checks it.
	 */
	private int						loadState					= 1;

	/**
	 * List result received while loadState is still 1; the country-info callbacks replay it. A
	 * later result overwrites an earlier one, so only the latest is kept.
	 */
	private DealList				pendingDealList;
	private XListView				listView3;
	/**
	 * Cached height of one deal row; 0 means not yet measured by computeBottomHeight.
	 */
	private int itemHeight =0;

	public static void start(Activity activity, String countryId, String cityId, String cityName) {
		// Empty category id and name leave the category filter unset and the header's type label
		// at its default.
		startWithCategory(activity, countryId, cityId, cityName, "", "");
	}

	/**
	 * The extra keys must match the ones read in initData and initListView.
	 */
	public static void startWithCategory(Activity activity, String countryId, String cityId, String cityName, String categoryId,
			String categoryName) {
		Intent intent = new Intent(activity, DestinationCityActivity.class);
		intent.putExtra("countryId", countryId);
		intent.putExtra("cityId", cityId);
		intent.putExtra("cityName", cityName);
		intent.putExtra("categoryId", categoryId);
		intent.putExtra("categoryName", categoryName);
		activity.startActivity(intent);
	}

	@Override
	protected List<?> toList(Object data) {
		return processDealList((DealList) data);
	}

	/**
	 * Routed through storeDealList instead of the base class, so the list is held back until
	 * country info has finished.
	 */
	@Override
	protected void onRefreshSuccess(Object obj) {
		storeDealList((DealList) obj);
	}

	/**
	 * Views are built first because both loads write into them. The two loads may finish in either
	 * order.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContentView2();
		loadCurrentPage();
		loadCountryInfo();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so that screens opened by the filter widget can hand their result back to it.
		filterWidget.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		int top = -headerWidget.getContentView().getTop();
		// Title opacity follows how far the header has scrolled up. Example: 100 px scrolled with
		// ItemLayoutConfig.height 200 gives 100/200*255 = 127.
		int alpha = (int) (top * 1.0 / ItemLayoutConfig.height * 1.0 * 255);
		titleWidget.setTitleAlpha(alpha, true);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Tasks are aborted only when the activity is finishing, so a paused activity that stays
		// alive still gets its results.
		if (isFinishing()) {
			abortHttpTask(TASK_COUNTRY_INFO);
			abortHttpTask(TASK_DEAL_LIST);
		}
	}

	@Override
	protected void onDestroy() {
		filterWidget.release();
		super.onDestroy();
	}

	@Override
	protected void initData() {
		countryId = getIntent().getStringExtra("countryId");
		cityId = getIntent().getStringExtra("cityId");

		// The same filterParams object is handed to the filter widget, which updates it in place.
		// Every request URL is built from it.
		filterParams = new DealFilterManager();
		filterParams.setCountryId(countryId);
		filterParams.setCategoryId(getIntent().getStringExtra("categoryId"));
		filterParams.setCityId(cityId);
		filterParams.setCityName(getIntent().getStringExtra("cityName"));
	}

	@Override
	protected void initTitleView() {
		titleWidget = new DesTitleWidget(this);
		getRootLayout().addView(titleWidget.getContentView());
		titleWidget.setOnWidgetViewClickListener(this);
		// Hidden until processDealList handles the first non-null list.
		ViewUtils.goneView(titleWidget.getContentView());
	}

	@Override
	protected void initContentView() {
		// The list comes first because the filter and scroll listeners set up next use listView3
		// and headerWidget.
		initListView();
		initFilterWidget();
		initScrollListener();
	}

	private void initListView() {
		listView3 = getXListView();

		headerWidget = new DestinationHeaderWidget(this, false);
		headerWidget.setOnWidgetViewClickListener(this);

		listView3.setOverScrollMode(View.OVER_SCROLL_NEVER);
		listView3.setVerticalScrollBarEnabled(false);
		listView3.addHeaderView(headerWidget.getContentView());

		// 针对列表数据不足一屏时
		bottomView = ViewUtils.inflateLayout(R.layout.view_add_deal_list_bottom, null);
		// The spacer stays hidden unless the list is too short to fill the screen.
		ViewUtils.goneView(bottomView.findViewById(R.id.flContent));
		listView3.addFooterView(bottomView);

		// The header's own filter bar is labelled from the intent extras; it only picks up later
		// filter choices through syncFilterViews.
		headerFilterView = headerWidget.getFlFilter();
		QaTextView tvFilterType = (QaTextView) headerFilterView.findViewById(R.id.tvFilterType);
		if (StringUtil.isNotEmpty(getIntent().getStringExtra("categoryName"))) {
			tvFilterType.setText(getIntent().getStringExtra("categoryName"));
		}
		QaTextView tvFilterDestination = (QaTextView) headerFilterView.findViewById(R.id.tvFilterDestination);
		tvFilterDestination.setText(getIntent().getStringExtra("cityName"));

		adapter = new DealListAdapter();
		adapter.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(int pos, View v) {
				DealItem item = adapter.getItem(pos);
				if (item != null) {
					DealDetailActivity.start(DestinationCityActivity.this, item.getId(), item.getUrl());
					onUmengEvent("DestinationCityListclick");
				}
			}
		});
		setListAdapter(adapter);
		setSwipeEnabled(false);
		// Pages start at 1 with 10 items; processDealList compares each result against this page
		// size.
		setFirstPage(1);
		setPageSize(10);
	}

	private void initFilterWidget() {
		// This second filter widget sits over the list in the root layout and serves as the sticky
		// bar. It stays hidden until updateStickyHeader pins it.
		filterWidget = new DealFilterWidget(this, false);
		filterWidget.setFilterParams(filterParams);
		stickyFilterView = filterWidget.getContentView();
		getRootLayout().addView(stickyFilterView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		filterWidget.setOnWidgetViewClickListener(new ClickableWidget.OnWidgetClickListener() {

			@Override
			public void onWidgetViewClick(View view) {
				if (view.getId() == R.id.tvAll || view.getId() == R.id.tvCategory) {
					// The "all" and category items clear the other filters before the widget's
					// state is copied back into filterParams.
					filterParams.resetFilters();
					filterWidget.resetFilterViews();
				}

				filterWidget.updateFilterParams(filterParams);
				loadDealList();
			}
		});
		filterWidget.setOnFilterClickListener(new DealFilterClickListener() {

			@Override
			public void onFilterClick(View view) {
				// Scrolls list position 2 to just below the title and filter bars, with a 10 ms
				// duration.
				listView3.smoothScrollToPositionFromTop(2, titleBarHeight + filterHeight, 10);
			}
		});
		ViewUtils.goneView(stickyFilterView);
	}

	private void initScrollListener() {

		// Also recomputes the sticky bar after layout passes, not only on scroll, so it stays
		// placed when the header's height changes.
		getRootLayout().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				updateStickyHeader(-headerWidget.getContentView().getTop());
			}
		});

		listView3.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				updateStickyHeader(-headerWidget.getContentView().getTop());

				int top = -headerWidget.getContentView().getTop();
				int alpha = (int) (top * 1.0 / ItemLayoutConfig.height * 1.0 * 255);
				// Same alpha formula as onResume, but with false as the second argument.
				titleWidget.setTitleAlpha(alpha, false);
			}
		});
	}

	@Override
	protected HttpTask createRequest(int firstPage, int pageSize) {
		return new HttpTask(filterParams.getRequestUrl(firstPage, pageSize), DealList.class);
	}

	protected HttpTask createPageTask(Object... params) {
		ViewUtils.goneView(bottomView.findViewById(R.id.flContent));
		return createRequest(getFirstPage(), getPageSize());
	}

	/**
	 * A page shorter than the page size is treated as the last one, and the footer spacer is
	 * shown. Example: 7 items < 10 shows it. A null list returns null and changes nothing.
	 */
	protected List<?> processDealList(DealList dealList) {
		if (dealList != null) {

			if (CollectionUtil.size(dealList.getLastminutes()) < getPageSize()) {
				ViewUtils.showView(bottomView.findViewById(R.id.flContent));
			} else {
				ViewUtils.goneView(bottomView.findViewById(R.id.flContent));
			}

			filterWidget.setFilterData(dealList.getDestination(), dealList.getFilter(), dealList.getFilter_out());
			ViewUtils.showView(titleWidget.getContentView());
		}

		return dealList == null ? null : dealList.getLastminutes();
	}

	@Override
	protected void onErrorImageClick() {
		// A retry also reloads the header's country info.
		super.onErrorImageClick();
		loadCountryInfo();
	}

	/**
	 * 保存数据加载完毕后再展示
	 */
	protected void storeDealList(DealList dealList) {
		// Calls super.onRefreshSuccess directly, because calling the overridden one would loop
		// back here.
		if (loadState != 2) {
			pendingDealList = dealList;
			return;
		}
		pendingDealList = null;
		super.onRefreshSuccess(dealList);
	}

	/**
	 * Reloads the first page after a filter change without going through the base paging task. It
	 * resets the current page and re-enables pull-to-load. A nonzero spacer height means every
	 * item fits on screen, so pull-to-load is then turned off. A zero height restores the footer
	 * to 40 dp and hides it. A null result changes nothing.
	 */
	private void loadDealList() {
		abortHttpTask(TASK_DEAL_LIST);
		executeHttpTask(TASK_DEAL_LIST, filterParams.getRequestUrl(getFirstPage(), getPageSize()), new HttpTaskCallback(DealList.class) {

			@Override
			public void onTaskResult(Object result) {
				onDealListLoaded((DealList) result);
			}

			public void onDealListLoaded(DealList dealList) {
				if (dealList != null) {
					filterWidget.setFilterData(dealList.getDestination(), dealList.getFilter(), dealList.getFilter_out());
					setPullLoadEnabled(true);
					setCurrentPage(getFirstPage());
					int height = computeBottomHeight(dealList.getLastminutes());
					if (height != 0) {
						bottomView.findViewById(R.id.flContent).getLayoutParams().height = height;
						bottomView.invalidate();
						bottomView.requestLayout();
						ViewUtils.showView(bottomView.findViewById(R.id.flContent));
						setPullLoadEnabled(false);
					} else {
						bottomView.findViewById(R.id.flContent).getLayoutParams().height = DensityUtils.dip2px(40);
						bottomView.invalidate();
						bottomView.requestLayout();
						ViewUtils.goneView(bottomView.findViewById(R.id.flContent));
					}
					adapter.setData(dealList.getLastminutes());
					adapter.notifyDataSetChanged();
					// 数据填充以后列表滚动到过滤头下方
					listView3.smoothScrollToPositionFromTop(2, titleBarHeight + filterHeight, 10);
				}
			}

			@Override
			public void onTaskFailed(int errorType, String errorMsg) {
				// Falls back to a generic network message when the server message is empty.
				showToast(StringUtil.isEmpty(errorMsg) ? getString(R.string.toast_common_network_failed_try) : errorMsg);
			}
		});
	}

	private void loadCountryInfo() {
		abortHttpTask(TASK_COUNTRY_INFO);
		executeHttpTask(TASK_COUNTRY_INFO, CityRequests.getCountryCityParams(countryId, cityId), new HttpTaskCallback(DesCountryCityResult.class) {

			@Override
			public void onTaskResult(Object result) {
				onCountryInfoLoaded((DesCountryCityResult) result);

			}

			public void onCountryInfoLoaded(DesCountryCityResult data) {
				// The result is used without a null check, then cached and drawn into the header.
				countryName = data.getName();
				headerWidget.invalidateCotentView(data);
				DesCountryCityCache.put(data);
				// loadState starts at 1 and is set to 2 by any country-info callback, success or
				// failure. storeDealList only hands data to the list at that value.
				loadState = 2;
				if (pendingDealList != null) {
					storeDealList(pendingDealList);
				}
			}

			@Override
			public void onTaskFailed(int errorType, String errorMsg) {
				// Failure also releases a parked list, so the list is never held forever when
				// country info fails.
				loadState = 2;
				if (pendingDealList != null) {
					storeDealList(pendingDealList);
				}
			}
		});
	}

	/**
	 * top is how far the header has scrolled up. Once the first visible position is past 2, the
	 * header filter bar is off screen and the sticky bar is pinned at once.
	 */
	private void updateStickyHeader(final int top) {
		// 如果页面第一可见View的position大于2，直接吸顶
		if (listView3.getFirstVisiblePosition() > 2) {
			stickyFilterView.layout(0, titleBarHeight, stickyFilterView.getWidth(), titleBarHeight + filterHeight);
			ViewUtils.showView(stickyFilterView);
			needFilterSync = true;
			return;
		}

		final int headerFilterViewTop = headerFilterView.getTop();

		// The header bar's top is relative to the header, so subtracting the scroll gives its y on
		// screen. Example: bar at 600 px, scrolled 470, gives 130. That is at most a 144 px title
		// bar, so the sticky bar is pinned.
		final int stickFilterViewTop = headerFilterViewTop - top;
		if (stickFilterViewTop <= titleBarHeight) {
			ViewUtils.showView(stickyFilterView);
			stickyFilterView.layout(0, titleBarHeight, stickyFilterView.getWidth(), titleBarHeight + filterHeight);
			needFilterSync = true;
		} else {
			// Before the sticky bar is hidden, its selections are copied to the header bar so both
			// show the same filters.
			syncFilterViews();
			ViewUtils.goneView(stickyFilterView);
			stickyFilterView.layout(0, stickFilterViewTop, stickyFilterView.getWidth(), stickFilterViewTop + filterHeight);
		}
	}

	/**
	 * Returns the spacer height that lets a short list scroll its filter bar under the title.
	 * Example: screen 1920, 3 rows of 300, bars 276 and status bar 72 give 672. Any value from 1
	 * up to just below 40 dp is raised to 40 dp, and negative values become 0.
	 */
	private int computeBottomHeight(List<DealItem> lastminutes) {
		int height = 0;

		// 获取数据项的高度
		if (itemHeight == 0) {
			View item = ViewUtils.inflateLayout(R.layout.item_local_lastminute, null);
			// measure(0, 0) passes UNSPECIFIED for both dimensions, so the row is measured at its
			// natural height.
			item.measure(0, 0);
			itemHeight = item.getMeasuredHeight();
		}

		int bottomHeight = DeviceUtil.getScreenHeight() - CollectionUtil.size(lastminutes) * itemHeight - (titleBarHeight + filterHeight) - DeviceUtil.getStatusBarHeight();
		if (bottomHeight < 0) {
			height = 0;
		} else if (bottomHeight > 0 && bottomHeight < DensityUtils.dip2px(40)) {
			bottomHeight = DensityUtils.dip2px(40);
			height = bottomHeight;
		} else {
			height = bottomHeight;
		}
		Logger.d("DestinationCityActivity", "需要的高度" + height);
		return height;
	}

	@Override
	public void onWidgetViewClick(View view) {
		switch (view.getId()) {
			case R.id.tv_right:
				onUmengEvent("allproducts_city");
				// Opens the full deal list, filtered only by this country and city.
				DealListActivity.startWithFilters(DestinationCityActivity.this, "", "", countryId, "", cityId, countryName, "", "");
				break;
			case R.id.rlSort:
				filterWidget.showSortFilter();
				onUmengEvent("DestinationCityFilter", "排序");
				break;
			case R.id.rlDestination:
				filterWidget.showDestinationFilter();
				break;
			case R.id.rlType:
				filterWidget.showTypeFilter();
				onUmengEvent("DestinationCityFilter", "类型");
				break;
			case R.id.rlFilter:
				filterWidget.showFilterPanel();
				onUmengEvent("DestinationCityFilter", "筛选");
				break;
			case R.id.ll_search:
				SearchActivity.launchSearch(this, getString(R.string.search_home_hint), "", "", true, null);
				break;

		}
	}

	/**
	 * Copies the text, text colour and icons of every filter item from the sticky bar to the
	 * header bar. needFilterSync is set each time the sticky bar is pinned and cleared here.
	 */
	private void syncFilterViews() {
		// 如果两个filterView没有被修改过，不需要同步
		if (!needFilterSync) {
			return;
		}

		final QaTextView tvFilterType = (QaTextView) stickyFilterView.findViewById(R.id.tvFilterType);
		final ImageView ivFilterType = (ImageView) stickyFilterView.findViewById(R.id.ivFilterType);
		final QaTextView tvFilterDestination = (QaTextView) ButterKnife.findById(stickyFilterView, R.id.tvFilterDestination);
		final ImageView ivFilterDestination = (ImageView) ButterKnife.findById(stickyFilterView, R.id.ivFilterDestination);
		final QaTextView tvFilter = (QaTextView) stickyFilterView.findViewById(R.id.tvFilter);
		final ImageView ivFilter = (ImageView) stickyFilterView.findViewById(R.id.ivFilter);
		final ImageView ivSort = (ImageView) stickyFilterView.findViewById(R.id.ivSort);

		final QaTextView listTvFilterType = (QaTextView) headerFilterView.findViewById(R.id.tvFilterType);
		final ImageView listIvFilterType = (ImageView) headerFilterView.findViewById(R.id.ivFilterType);
		final QaTextView listTvFilterDestination = (QaTextView) ButterKnife.findById(headerFilterView, R.id.tvFilterDestination);
		final ImageView listIvFilterDestination = (ImageView) ButterKnife.findById(headerFilterView, R.id.ivFilterDestination);
		final QaTextView listTvFilter = (QaTextView) headerFilterView.findViewById(R.id.tvFilter);
		final ImageView listIvFilter = (ImageView) headerFilterView.findViewById(R.id.ivFilter);
		final ImageView listIvSort = (ImageView) headerFilterView.findViewById(R.id.ivSort);

		listTvFilterType.setText(tvFilterType.getText().toString());
		listTvFilterType.setTextColor(tvFilterType.getTextColors());
		listIvFilterType.setImageDrawable(ivFilterType.getDrawable());
		listTvFilterDestination.setText(tvFilterDestination.getText().toString());
		listTvFilterDestination.setTextColor(tvFilterDestination.getTextColors());
		listIvFilterDestination.setImageDrawable(ivFilterDestination.getDrawable());
		listTvFilter.setText(tvFilter.getText().toString());
		listTvFilter.setTextColor(tvFilter.getTextColors());
		listIvFilter.setImageDrawable(ivFilter.getDrawable());
		listIvSort.setImageDrawable(ivSort.getDrawable());

		needFilterSync = false;
	}
}
