/*
 * Shows one country's destination page: a header with country info, a paged deal list filtered by
 * country and an optional category, and a filter bar that sticks under the title bar while
 * scrolling. onCreate starts the framework's current-page deal load and then the country info task
 * on slot 0. A deal page that arrives before the country info is held in dealList and replayed
 * through cacheDealList once loadMask reaches 2. Filter changes reload the first page on task slot
 * 1 through loadDeals. Scrolling moves or pins the sticky filter copy and fades the title, and
 * syncFilterText copies the sticky filter's state back onto the header's own filter row.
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

public class DestinationCountryActivity extends QaHttpFrameXlvActivity
		implements ClickableWidget.OnWidgetClickListener {

	private static final String	sALog					= "DestinationCountryActivity";

	/**
	 * Pixel heights of the filter bar (44 dp) and the title bar (48 dp). They are used to pin the
	 * sticky filter and as the scroll offset that puts the header filter row just below the title
	 * bar.
	 */
	private final int			filterHeight			= DensityUtils.dip2px(44.0F);
	private final int			titleBarHeight			= DensityUtils.dip2px(48.0F);

	private DesTitleWidget			titleWidget;
	private DestinationHeaderWidget	headerWidget;
	private View				footerView;
	private XListView			listView4;
	private View				stickyFilterView;
	private View				headerFilterView;
	private DealFilterWidget	filterWidget;
	private DealListAdapter		adapter;
	private DealList			dealList;
	private String				countryId;
	private String				countryName				= "";
	private DealFilterManager	requestParams;

	// use flow of loading task
	private final int			noneState				= 0;
	private final int			loadedState				= 1;

	/**
	 * Starts at loadedState (1) and is set to 2 when the country info task ends, on success or
	 * failure. cacheDealList treats exactly 2 as "country info finished".
	 */
	private int					loadMask				= loadedState;
	/**
	 * Set whenever the sticky filter is shown, because its labels may then change. syncFilterText
	 * clears it after copying them to the header row.
	 */
	private boolean				filterTextStale			= false;
	/**
	 * Cached pixel height of one deal row; 0 means it has not been measured yet.
	 */
	private int					itemHeight				= 0;

	@Override
	protected List toList(Object result) {
		// The framework passes each page result here; applyDealList updates the footer and filter
		// data and returns the deals, or null for a null result.
		return applyDealList((DealList) result);
	}

	@Override
	protected void onRefreshSuccess(Object result) {
		// The page goes through cacheDealList, so it is only handed to the framework once the
		// country info task has finished.
		cacheDealList((DealList) result);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initContentView2();
		// The deal load starts before the country info; either can finish first, and cacheDealList
		// handles both orders.
		loadCurrentPage();
		loadCountryInfo();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded to the filter widget, which checks the request code itself.
		filterWidget.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The title alpha grows with how far the header has scrolled up. For example, a header top
		// of -300 with ItemLayoutConfig.height 600 gives 300 / 600 * 255 = 127.
		int translatedY = (int) (-headerWidget.getContentView().getTop() * 1.0 / ItemLayoutConfig.height * 1.0 * 255.0);
		titleWidget.setTitleAlpha(translatedY, true);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Both tasks are aborted only when the activity is finishing; an ordinary pause leaves
		// them running.
		if (isFinishing()) {
			abortHttpTask(0);
			abortHttpTask(1);
		}
	}

	@Override
	protected void onDestroy() {
		// The filter widget is released before the framework tears the activity down.
		filterWidget.release();
		super.onDestroy();
	}

	@Override
	protected void initData() {
		// The category extras may be empty strings when the three-argument start was used.
		countryId = getIntent().getStringExtra("countryId");
		requestParams = new DealFilterManager();
		requestParams.setCountryId(countryId);
		requestParams.setCountryName(getIntent().getStringExtra("countryName"));
		requestParams.setCategoryId(getIntent().getStringExtra("categoryId"));
	}

	@Override
	protected void initTitleView() {
		titleWidget = new DesTitleWidget(this);
		getRootLayout().addView(titleWidget.getContentView());
		titleWidget.setOnWidgetViewClickListener(this);
		// The title stays hidden until applyDealList receives a non-null deal page.
		ViewUtils.hideView(titleWidget.getContentView());
	}

	@Override
	protected void initContentView() {
		loadNextPage();
		cancelPendingTask();
		bindScrollListeners();
	}

	private void loadNextPage() {
		// Builds the list: the header widget, a footer whose flContent padding starts hidden, the
		// deal adapter, and paging starting at page 1 with 10 items per page.
		listView4 = getXListView();
		headerWidget = new DestinationHeaderWidget(this, true);
		headerWidget.setOnWidgetViewClickListener(this);
		listView4.setOverScrollMode(View.OVER_SCROLL_NEVER);
		listView4.setVerticalScrollBarEnabled(false);
		listView4.addHeaderView(headerWidget.getContentView());
		footerView = ViewUtils.inflateLayout(R.layout.view_add_deal_list_bottom, null);
		ViewUtils.hideView(footerView.findViewById(R.id.flContent));
		listView4.addFooterView(footerView);
		headerFilterView = headerWidget.getFlFilter();
		((QaTextView) headerFilterView.findViewById(R.id.tvFilterDestination)).setText(getIntent()
				.getStringExtra("countryName"));
		final QaTextView v = (QaTextView) headerFilterView.findViewById(R.id.tvFilterType);
		// With an empty category name, the layout's default label is kept.
		if (StringUtil.isNotEmpty((CharSequence) getIntent().getStringExtra("categoryName"))) {
			v.setText(getIntent().getStringExtra("categoryName"));
		}
		// 准备加载第一页
		adapter = new DealListAdapter();
		adapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(int position, View view) {
				final DealItem item = adapter.getItem(position);
				if (item != null) {
					DealDetailActivity.start(DestinationCountryActivity.this, item.getId(), item.getUrl());
					onUmengEvent("DestinationCountryListclick");
				}
			}
		});
		setListAdapter(adapter);
		setSwipeEnabled(false);
		setFirstPage(1);
		setPageSize(10);
	}

	private void cancelPendingTask() {
		// Builds the sticky filter widget on the root layout above the list. It shares
		// requestParams with the loads, so its selections go straight into later request URLs.
		filterWidget = new DealFilterWidget(this, false);
		filterWidget.setFilterParams(requestParams);
		stickyFilterView = filterWidget.getContentView();
		getRootLayout().addView(stickyFilterView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		filterWidget.setOnWidgetClickListener(new ClickableWidget.OnWidgetClickListener() {
			@Override
			public void onWidgetViewClick(View v) {
				// The tvAll and tvCategory clicks clear all filters first; any other click keeps
				// the existing filters and applies the widget's current choice on top of them.
				if (v.getId() == R.id.tvAll || v.getId() == R.id.tvCategory) {
					requestParams.resetFilters();
					filterWidget.resetFilterViews();
				}
				filterWidget.updateFilterParams(requestParams);
				loadDeals();
			}
		});
		filterWidget.setOnFilterClickListener(new DealFilterClickListener() {
			@Override
			public void onFilterClick(View v) {
				// Scrolls so that list position 2 sits titleBarHeight + filterHeight from the top,
				// which brings the header filter row to just under the title bar.
				listView4.smoothScrollToPositionFromTop(2, titleBarHeight + filterHeight, 10);
			}
		});
		// The sticky copy stays hidden until updateStickyFilter decides to pin it.
		ViewUtils.hideView(stickyFilterView);
	}

	private void bindScrollListeners() {
		// Positioning is rerun after every global layout, because a layout pass can move views
		// that updateStickyFilter placed with layout().
		getRootLayout().getViewTreeObserver()
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						updateStickyFilter(-headerWidget.getContentView().getTop());
					}
				});
		listView4.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				updateStickyFilter(-headerWidget.getContentView().getTop());
				// The same alpha formula as in onResume, recomputed on every scroll event.
				int translatedY = (int) (-headerWidget.getContentView().getTop() * 1.0 / ItemLayoutConfig.height * 1.0 * 255.0);
				titleWidget.setTitleAlpha(translatedY, false);
			}
		});
	}

	protected HttpTask buildRequest(Object... params) {
		// The footer padding is hidden and the request always asks for the first page at the
		// configured page size.
		ViewUtils.hideView(footerView.findViewById(R.id.flContent));
		return createRequest(getFirstPage(), getPageSize());
	}

	@Override
	protected HttpTask createRequest(int page, int perPage) {
		return new HttpTask(requestParams.getRequestUrl(page, perPage), DealList.class);
	}

	 protected List<?> applyDealList(DealList result) {
		 
		 Logger.d(sALog,
		 "筛选框的坐标 = " + headerFilterView.getY());
	
	 if (result != null) {
		 // A short page marks the end of the list. For example, 7 deals against a page size of 10
		 // shows the footer, while 10 deals hides it.
		 if (CollectionUtil.size(result.getLastminutes()) < getPageSize()) {
			 ViewUtils.showView(footerView.findViewById(R.id.flContent));
		 } else {
			 ViewUtils.hideView(footerView.findViewById(R.id.flContent));
		 }
	
		 filterWidget.setFilterData(result.getDestination(),
		 result.getFilter(), result.getFilter_out());
		 ViewUtils.showView(titleWidget.getContentView());
	 }
	 return result == null ? null : result.getLastminutes();
	 }

	@Override
	protected void onErrorImageClick() {
		super.onErrorImageClick();
		loadCountryInfo();
	}

	protected void cacheDealList(DealList result) {
		// loadMask reaches 2 once the country info task has finished
		if (loadMask != 2) {
			dealList = result;
		} else {
			dealList = null;
			super.onRefreshSuccess(result);
		}
	}

	private void loadDeals() {
		// Any earlier filter request is aborted, so an older response cannot overwrite a newer
		// filter's results.
		abortHttpTask(1);

		executeHttpTask(
				1,
				requestParams.getRequestUrl(getFirstPage(), getPageSize()),
				new HttpTaskCallback<DealList>(DealList.class) {
					@Override
					public void onTaskResult(DealList result) {
						applyDealList(result);
					}

					@Override
					public void onTaskFailed(int errType, String errMsg) {
					}

					public void applyDealList(DealList result) {
						if (result != null) {
							filterWidget.setFilterData(result.getDestination(), result.getFilter(),
									result.getFilter_out());
							setPullLoadEnabled(true);
							// Paging is reset to the first page, so a later pull-load continues
							// from the page just loaded.
							setCurrentPage(getFirstPage());

							// A nonzero h means the deals do not fill the screen. The footer is
							// padded to h so the filter row can still scroll up under the title
							// bar, and pull-load is switched off.
							int h = calcListHeight(result.getLastminutes());
							if (h != 0) {
								footerView.findViewById(R.id.flContent).getLayoutParams().height = h;
								footerView.invalidate();
								footerView.requestLayout();
								ViewUtils.showView(footerView.findViewById(R.id.flContent));
								setPullLoadEnabled(false);
							} else {
								// Otherwise the padding returns to 40 dp and is hidden.
								footerView.findViewById(R.id.flContent).getLayoutParams().height = DensityUtils.dip2px(40.0F);
								footerView.invalidate();
								footerView.requestLayout();
								ViewUtils.hideView(footerView.findViewById(R.id.flContent));
							}

							adapter.setData(result.getLastminutes());
							adapter.notifyDataSetChanged();

							// As in onFilterClick, the header filter row is brought just under the
							// title bar, so the new results start below it.
							listView4.smoothScrollToPositionFromTop(2, titleBarHeight + filterHeight, 10);
						}
					}
				});
	}

	private void loadCountryInfo() {
		abortHttpTask(0);

		executeHttpTask(
				0,
				CityRequests.getCountryCityParams(countryId, ""),
				new HttpTaskCallback<DesCountryCityResult>(DesCountryCityResult.class) {
					@Override
					public void onTaskResult(DesCountryCityResult result) {
						applyCountryInfo(result);
					}

					@Override
					public void onTaskFailed(int type, String msg) {
						// A failure also marks the country info as finished, so a held deal page
						// is still shown.
						loadMask = loadedState << 1;
						if (dealList != null) {
							cacheDealList(dealList);
						}
					}

					public void applyCountryInfo(DesCountryCityResult result) {
						// countryName is later passed to DealListActivity when tv_right is
						// clicked.
						countryName = result.getName();
						headerWidget.invalidateCotentView(result);
						DesCountryCityCache.put(result);
						// 任务加载完成
						loadMask = loadedState << 1;
						if (dealList != null) {
							cacheDealList(dealList);
						}
					}
				});
	}

	private void updateStickyFilter(int translationY) {
		int newTranslationY;
		// Past list position 2 the header is off screen, so the sticky filter is pinned right
		// under the title bar.
		if (listView4.getFirstVisiblePosition() > 2) {
			// 初始筛选框不可见时, 显示HeaderWidget筛选框样式
			stickyFilterView.layout(0, titleBarHeight, stickyFilterView.getWidth(), titleBarHeight + filterHeight);
			ViewUtils.showView(stickyFilterView);
			filterTextStale = true;
		} else {
			// This is the on-screen top of the header's filter row. For example, a row top of 600
			// with the header scrolled up by 560 gives 40; that is at or below titleBarHeight, so
			// the sticky copy is pinned there.
			newTranslationY = headerFilterView.getTop() - translationY;
			if (newTranslationY <= titleBarHeight) {
				ViewUtils.showView(stickyFilterView);
				newTranslationY = titleBarHeight;
				filterTextStale = true;
			} else {
				ViewUtils.hideView(stickyFilterView);
				// When the header row is visible again, it receives the sticky copy's current
				// labels.
				syncFilterText();
			}
			stickyFilterView.layout(0, newTranslationY, stickyFilterView.getWidth(), newTranslationY + filterHeight);
		}
	}

	@Override
	public void onWidgetViewClick(View v) {
		// Handles clicks from both the title widget and the header widget, since each is
		// registered with this activity.
		int viewId = v.getId();
		switch (viewId) {
			case R.id.ll_search:
				SearchActivity.launchSearch(this, getString(R.string.search_home_hint), "", "", true, null);
				break;
			case R.id.tv_right:
				onUmengEvent("allproducts_country");
				DealListActivity.startWithFilters(this, "", "", countryId, countryName, "", "", "", "");
				break;
			case R.id.rlSort:
				filterWidget.showSortFilter();
				onUmengEvent("DestinationCountryFilter", "排序");
				break;
			case R.id.rlType:
				filterWidget.showTypeFilter();
				onUmengEvent("DestinationCountryFilter", "类型");
				break;
			case R.id.rlDestination:
				filterWidget.showDestinationFilter();
				break;
			case R.id.rlFilter:
				filterWidget.showFilterPanel();
				onUmengEvent("DestinationCountryFilter", "筛选");
				break;
			default:
				break;
		}

	}

	private void syncFilterText() {

		// Copies only if the sticky filter has been shown since the last sync.
		if (filterTextStale) {
			QaTextView vType = (QaTextView) stickyFilterView.findViewById(R.id.tvFilterType);
			ImageView vTypeImage = (ImageView) stickyFilterView.findViewById(R.id.ivFilterType);
			QaTextView vDest = (QaTextView) ButterKnife.findById(stickyFilterView, R.id.tvFilterDestination);
			ImageView vDestImage = (ImageView) ButterKnife.findById(stickyFilterView, R.id.ivFilterDestination);
			QaTextView vFilter = (QaTextView) stickyFilterView.findViewById(R.id.tvFilter);
			ImageView vFilterImage = (ImageView) stickyFilterView.findViewById(R.id.ivFilter);
			ImageView vSortImage = (ImageView) stickyFilterView.findViewById(R.id.ivSort);
			QaTextView vTypeR = (QaTextView) headerFilterView.findViewById(R.id.tvFilterType);
			ImageView vTypeImageR = (ImageView) headerFilterView.findViewById(R.id.ivFilterType);
			QaTextView vDestR = (QaTextView) ButterKnife.findById(headerFilterView, R.id.tvFilterDestination);
			ImageView vDestImageR = (ImageView) ButterKnife.findById(headerFilterView, R.id.ivFilterDestination);
			QaTextView vFilterR = (QaTextView) headerFilterView.findViewById(R.id.tvFilter);
			ImageView vFilterImageR = (ImageView) headerFilterView.findViewById(R.id.ivFilter);
			ImageView vSortImageR = (ImageView) headerFilterView.findViewById(R.id.ivSort);

			// The text, text colors and icons of the type, filter and destination items, and the
			// sort icon, are copied from the sticky copy onto the header row.
			vTypeR.setText(vType.getText().toString());
			vTypeR.setTextColor(vType.getTextColors());
			vTypeImageR.setImageDrawable(vTypeImage.getDrawable());

			vFilterR.setText(vFilter.getText().toString());
			vFilterR.setTextColor(vFilter.getTextColors());
			vFilterImageR.setImageDrawable(vFilterImage.getDrawable());

			vDestR.setText(vDest.getText().toString());
			vDestR.setTextColor(vDest.getTextColors());
			vDestImageR.setImageDrawable(vDestImage.getDrawable());

			vSortImageR.setImageDrawable(vSortImage.getDrawable());

			filterTextStale = false;
		}
	}

	private int calcListHeight(List<DealItem> items) {
		if (itemHeight == 0) {
			// measure(0, 0) measures with an UNSPECIFIED spec; the result is cached in itemHeight
			// for later calls.
			View item = ViewUtils.inflateLayout(R.layout.item_local_lastminute, null);
			item.measure(0, 0);
			itemHeight = item.getMeasuredHeight();
		}
		// For example, a 1920 px screen with 3 items of 300 px, 276 px of title and filter bars
		// and a 75 px status bar gives 669. Six items would give -231, which becomes 0, and a
		// small positive result is raised to 40 dp.
		int h = DeviceUtil.getScreenHeight() - CollectionUtil.size(items) * itemHeight
				- (titleBarHeight + filterHeight) - DeviceUtil.getStatusBarHeight();
		if (h >= 0) {
			if (h > 0 && h < DensityUtils.dip2px(40.0F)) {
				h = DensityUtils.dip2px(40.0F);
			}
		} else {
			h = 0;
		}
		return h;
	}

	public static void start(Activity activity, String countryId, String countryName) {
		// Starts the activity with no category, passing empty strings for the category id and
		// name.
		start(activity, countryId, countryName, "", "");
	}

	public static void start(Activity activity, String countryId, String countryName, String categoryId,
			String categoryName) {
		Intent intent = new Intent(activity, DestinationCountryActivity.class);
		intent.putExtra("countryId", countryId);
		intent.putExtra("countryName", countryName);
		intent.putExtra("categoryId", categoryId);
		intent.putExtra("categoryName", categoryName);
		activity.startActivity(intent);
	}

}
