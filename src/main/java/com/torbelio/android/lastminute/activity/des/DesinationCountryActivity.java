/*
 * Shows one country's deals as a paged list, with a header for the country and a filter bar that
 * stays on screen while the list scrolls. onCreate builds the views, starts the first deal page
 * through the frame's refresh, and in parallel requests header info on task channel 0, which fills
 * the title and header. mParamsHelper is shared by paging and filtering, so filter choices carry
 * into later "load more" pages. The activity adds a floating filter bar to the root layout and
 * re-positions it on every scroll and global layout, pinning it 48dp from the top once the
 * header's own filter strip scrolls past that line. A filter change reissues page one on channel 1
 * and replaces the adapter data.
 */
package com.torbelio.android.lastminute.activity.des;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.plugin.ExBaseWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.LogMgr;
import com.rentalor.util.StringUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.Listview.XListView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.aframe.QaHttpFrameXlvActivity;
import com.torbelio.android.lastminute.activity.category.CommonCoverTitleWidget;
import com.torbelio.android.lastminute.activity.deal.DealDetailActivity;
import com.torbelio.android.lastminute.activity.search.DealList.DealListActivity;
import com.torbelio.android.lastminute.adapter.category.VisaChannelPagerAdapter;
import com.torbelio.android.lastminute.adapter.search.DealListAdapter;
import com.torbelio.android.lastminute.bean.deal.DealItem;
import com.torbelio.android.lastminute.bean.deal.DealList;
import com.torbelio.android.lastminute.bean.destination.DesCountryCityResult;
import com.torbelio.android.lastminute.httptask.DealListParamsHelper;
import com.torbelio.android.lastminute.httptask.DestinationHttpUtil;
import com.torbelio.android.lastminute.utils.LatestVisitDesUtil;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.httptask.HttpTask;
import com.torbelio.android.lib.httptask.QyerJsonListener;

import java.util.List;

public class DesinationCountryActivity extends QaHttpFrameXlvActivity<DealList> implements ExBaseWidget.OnWidgetViewClickListener {
	private CommonCoverTitleWidget mTitleWidget;
	private DestinationHeaderWidget mHeaderWidget;
	private DesFilterBarWidget mFilterBarWidget;
	private XListView mListView;
	private View mFooter;
	private View mFilterView;
	private String mCountryId;
	/**
	 * Starts empty so the search button works before the header response arrives;
	 * requestHeaderDatas sets it.
	 */
	private String countryName = "";
	private DealListAdapter mAdapter;
	private DealListParamsHelper mParamsHelper;
	private View mFlFilter;
	/**
	 * Row height in pixels, measured once by getNeedHeight; 0 means it has not been measured yet.
	 */
	private int itemHeight = 0;



    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContentView2();
		// The list request and the header request run at the same time, and either may finish
		// first.
		executeFrameRefresh();
		requestHeaderDatas();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mFilterBarWidget.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Header top is 0 or negative once scrolled, so its negation is the scroll distance,
		// mapped to 0–255 over the pager image height; e.g. top -100 with height 200 gives 127.
		final int alpha = (int) (-mHeaderWidget.getContentView().getTop() * 1.0 / VisaChannelPagerAdapter.VIEW_PAGER_IMAGE_HEIGHT * 1.0 * 255.0);
		mTitleWidget.exchangeAlpha(alpha, true);
	}

	@Override
	protected void onDestroy() {
		// The filter bar is torn down before the activity's own teardown runs.
		mFilterBarWidget.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void initData() {
		// The "countryId" extra is the one startActivity puts; it scopes every deal request
		// through mParamsHelper.
		mCountryId = getIntent().getStringExtra("countryId");
		mParamsHelper = new DealListParamsHelper();
		mParamsHelper.setCountryId(mCountryId);
	}

	@Override
	protected void initTitleView() {
		mTitleWidget = new CommonCoverTitleWidget(this);
		getRootLayout().addView(mTitleWidget.getTitleView(R.string.default_country_title, R.drawable.ic_back));
		mTitleWidget.setRightImageView(R.drawable.ic_search, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the search list pre-filtered to this country; countryName is still "" if
				// the header has not loaded.
				DealListActivity.startWithFilters(DesinationCountryActivity.this, "", "", mCountryId, countryName, "", "", "", "");
				DesinationCountryActivity.this.onUmengEvent("DestinationCountrySearch");
			}
		});
	}

	@Override
	protected void initContentView() {
		initListView();
		initFilterBar();
		initListeners();
	}

	private void initListView() {
		mListView = getXListView();
		mHeaderWidget = new DestinationHeaderWidget(this,true);
		mHeaderWidget.setOnWidgetViewClickListener(this);
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mListView.setVerticalScrollBarEnabled(false);
		// Header and footer are added before setListAdapter, which older ListView versions
		// require.
		mListView.addHeaderView(mHeaderWidget.getContentView());

		mFooter = ViewUtil.inflateLayout(R.layout.view_add_deal_list_bottom, null);
		// The footer's flContent block starts hidden; toList and requestDatasAfterFilter show,
		// hide and resize it.
		ViewUtil.goneView(mFooter.findViewById(R.id.flContent));
		mListView.addFooterView(mFooter);

		// The header's inline filter strip; its top drives where onScroll places the floating bar.
		mFlFilter = mHeaderWidget.getFlFilter();

		mAdapter = new DealListAdapter();
		mAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {

			@Override
			public void onItemViewClick(int position, View clickView) {
				DealItem deal = mAdapter.getItem(position);
				if (deal != null) {
					DealDetailActivity.start(DesinationCountryActivity.this, deal.getId(), deal.getUrl());
					onUmengEvent("DestinationCountryListclick");

				}
			}
		});
		setListAdapter(mAdapter);
		setSwipeEnabled(false);// 禁用下拉刷新
		setFirstPage(1); // 起始页为1
		setPageSize(10); // 页面限制10
	}

	private void initFilterBar() {
		mFilterBarWidget = new DesFilterBarWidget(this, true);
		mFilterView = mFilterBarWidget.getContentView();

		getRootLayout().addView(mFilterView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		mFilterBarWidget.setOnWidgetViewClickListener(new ExBaseWidget.OnWidgetViewClickListener() {

			@Override
			public void onWidgetViewClick(View v) {
				// Copies the bar's current selections into mParamsHelper before the request reads
				// them.
				mFilterBarWidget.configFrameParams(mParamsHelper);
				requestDatasAfterFilter();
			}
		});
		mFilterBarWidget.setOnFilterClickListener(new OnFiltersClickListener() {

			@Override
			public void onFiltersClick(View v) {
				// Brings list position 2 to 96dp below the top over 10 ms, the same target
				// requestDatasAfterFilter scrolls to.
				mListView.smoothScrollToPositionFromTop(2, DensityUtil.dip2px(96), 10);
			}
		});
		mFilterBarWidget.setFilterBarOutside(mFlFilter);
		// The floating bar stays hidden until onScroll finds the inline strip at or above the 48dp
		// line.
		ViewUtil.goneView(mFilterView);
	}

	private void initListeners() {

		// Runs the pin check after every layout pass, so the bar follows header height changes
		// even without a scroll.
		getRootLayout().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				onScroll(-mHeaderWidget.getContentView().getTop());
			}
		});

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Uses the same negative-header-top distance as onResume for both the bar position
				// and the title alpha.
				DesinationCountryActivity.this.onScroll(-mHeaderWidget.getContentView().getTop());
				int alpha = (int) (-mHeaderWidget.getContentView().getTop() * 1.0 / VisaChannelPagerAdapter.VIEW_PAGER_IMAGE_HEIGHT * 1.0 * 255.0);
				mTitleWidget.exchangeAlpha(alpha, false);
			}
		});
	}

	@Override
	protected HttpFrameParams getHttpParamsOnFrameExecute(Object... params) {
		// Each frame refresh hides the footer block until toList decides from the new page.
		ViewUtil.goneView(mFooter.findViewById(R.id.flContent));
		// The frame's first request is always the first page at page size; createRequest builds
		// the later pages.
		return new HttpFrameParams(mParamsHelper.getDealListParams(getFirstPage(), getPageSize()), DealList.class);
	}

	@Override
	protected HttpTask createRequest(int nextPageStartIndex, int pageLimit) {

		return new HttpTask(mParamsHelper.getDealListParams(nextPageStartIndex, pageLimit), DealList.class);

	}

	@Override
	protected List<?> toList(DealList result) {
		LogMgr.w("DesinationCountryActivity", "筛选框的坐标 = " + mFlFilter.getY());

		if (result != null) {
			// A page shorter than the page size marks the end, e.g. 7 items with a size of 10, so
			// the footer block shows; a full page keeps it hidden.
			if (CollectionUtil.size(result.getLastminutes()) < getPageSize()) {
				ViewUtil.showView(mFooter.findViewById(R.id.flContent));
			} else {
				ViewUtil.goneView(mFooter.findViewById(R.id.flContent));
			}
		}
		return result == null ? null : result.getLastminutes();
	}

	@Override
	protected void onErrorImageClick() {
		super.onErrorImageClick();
		// Retrying after an error also re-requests the header, whose own failure callback does
		// nothing.
		requestHeaderDatas();
	}

	/**
	 * 筛选后重新获取Data
	 */
	private void requestDatasAfterFilter() {
		// Cancels any pending filter request on channel 1, so an older response cannot overwrite
		// newer filter results.
		abortHttpTask(1);
		executeHttpTask(1, mParamsHelper.getDealListParams(getFirstPage(), getPageSize()),
				new QyerJsonListener<DealList>(DealList.class) {

					@Override
					public void onTaskResult(DealList result) {
						if (result != null) {
							// Load-more is re-enabled and paging reset to the first page, so the
							// next "load more" follows the filtered page one.
							setPullLoadEnabled(true);
							setCurrentPage(getFirstPage());
							int needHeight = getNeedHeight(result.getLastminutes());
							// Non-zero means the results do not fill the screen: the footer grows
							// to fill the gap and load-more is turned off; otherwise the footer
							// returns to 40dp, is hidden, and load-more stays on.
							if (needHeight != 0) {
								mFooter.findViewById(R.id.flContent).getLayoutParams().height = needHeight;
								mFooter.invalidate();
								mFooter.requestLayout();
								ViewUtil.showView(mFooter.findViewById(R.id.flContent));
								setPullLoadEnabled(false);
							} else {
								mFooter.findViewById(R.id.flContent).getLayoutParams().height = DensityUtil.dip2px(40);
								mFooter.invalidate();
								mFooter.requestLayout();
								ViewUtil.goneView(mFooter.findViewById(R.id.flContent));
							}
							mAdapter.setData(result.getLastminutes());
							mAdapter.notifyDataSetChanged();
							// After the data swap the list scrolls so the filter strip sits at the
							// top, even for a short result list.
							mListView.smoothScrollToPositionFromTop(2, DensityUtil.dip2px(96), 10);
						}
					}

					@Override
					public void onTaskFailed(int failedCode, String msg) {
						// Shows the server message when there is one, otherwise the generic
						// network-failure text.
						showToast(StringUtil.isEmpty(msg) ? getString(R.string.toast_common_network_failed_try) : msg);
					}
				});
	}

	/**
	 * 获取目的地地国家顶部信息
	 */
	private void requestHeaderDatas() {
		// On success this sets countryName for the search button, the title and the header, and
		// records the country as recently visited.
		executeHttpTask(0, DestinationHttpUtil.getCountryCityInfo(mCountryId, ""),
				new QyerJsonListener<DesCountryCityResult>(DesCountryCityResult.class) {

					@Override
					public void onTaskResult(DesCountryCityResult result) {
						countryName = result.getName();
						mTitleWidget.setTitle(countryName);
						mHeaderWidget.invalidateCotentView(result);
						LatestVisitDesUtil.saveLatestVisitList(result);
					}

					@Override
					public void onTaskFailed(int failedCode, String msg) {

					}
				});
	}

	/**
	 * 筛选功能监听滑动事件
	 */
	private void onScroll(int scrollY) {
		// Past position 2 the inline strip is off screen, so the bar is pinned at 48dp.
		if (mListView.getFirstVisiblePosition() > 2) {
			mFilterView.layout(0, DensityUtil.dip2px(48), mFilterView.getWidth(), DensityUtil.dip2px(48) + mFilterView.getHeight());
			ViewUtil.showView(mFilterView);
		} else {
			// Strip position on screen: its top inside the header minus the scroll. E.g. 600 - 500
			// = 100px, which is at most 144px (48dp at density 3), so the bar shows clamped at
			// 144; at 200px it is hidden but still laid out there.
			int topBuyParentTop = mFlFilter.getTop() - scrollY;
			if (topBuyParentTop <= DensityUtil.dip2px(48)) {
				ViewUtil.showView(mFilterView);
				topBuyParentTop = DensityUtil.dip2px(48);
			} else {
				ViewUtil.goneView(mFilterView);
			}
			mFilterView.layout(0, topBuyParentTop, mFilterView.getWidth(), mFilterView.getHeight() + topBuyParentTop);
		}
	}

	/**
	 * 计算请求后是否要显示搜索不到结果的提示
	 */
	private int getNeedHeight(List<DealItem> list) {
		int needHeight = 0;
		if (itemHeight == 0) {
			// measure(0, 0) measures with UNSPECIFIED specs, giving the row's natural height.
			View itemView = ViewUtil.inflateLayout(R.layout.item_local_lastminute, null);
			itemView.measure(0, 0);
			this.itemHeight = itemView.getMeasuredHeight();
		}
		// Space left below the rows, e.g. 1920 screen - 3×300 rows - 288 (96dp at density 3) - 72
		// status bar = 660; clamped to 0 when rows fill the screen.
		needHeight = DeviceUtil.getScreenHeight() - CollectionUtil.size(list) * itemHeight - DensityUtil.dip2px(96) - DeviceUtil.getStatusBarHeight();
		needHeight = needHeight < 0 ? 0 : needHeight;
		LogMgr.w("DesinationCountryActivity", "需要的高度" + needHeight);
		return needHeight;
	}

	@Override
	public void onWidgetViewClick(View v) {
		// Taps on the header's filter strip trigger the matching action on the floating bar, so
		// both strips open the same filters.
		switch (v.getId()) {
			case R.id.rlSort:
				mFilterBarWidget.performSortClick();
				break;
			case R.id.rlType:
				mFilterBarWidget.performTypeClick();
				break;
			case R.id.rlDepature:
				mFilterBarWidget.performDepatureClick();
				break;
			case R.id.rlDateFilter:
				mFilterBarWidget.performDateClick();
				break;
			default:
				break;
		}

	}

	/**
	 * 启动国家下最低折集合.
	 *
	 * @param activity the activity
	 * @param countryId the country id
	 */
	public static void startActivity(Activity activity, String countryId) {
		Intent intent = new Intent(activity, DesinationCountryActivity.class);
		intent.putExtra("countryId", countryId);
		activity.startActivity(intent);
	}

}
