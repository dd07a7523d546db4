/*
 * Shows the flight-plus-hotel channel screen. It has a title bar, a list whose header holds
 * promotions and an inline filter row, a paged deal list, and an overlay copy of the filter row
 * that pins under the title once the inline row scrolls up. Two HTTP task slots are used: slot 0
 * loads the header and slot 1 reloads deals after a filter change. The first deal page comes
 * through the base class's frame refresh and is held in pendingDealList until the header request
 * has either succeeded or failed. Both filter rows share dealParams through filterBar, and both
 * scroll and layout passes call updateStickyFilter to place the overlay.
 */
package com.torbelio.android.lastminute.activity.category;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.StringUtil;
import com.rentalor.util.ViewUtils;
import com.rentalor.view.Listview.XListView;
import com.rentalor.view.QaTextView;
import com.rentalor.widget.ClickableWidget.OnWidgetClickListener;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.aframe.QaHttpFrameXlvActivity;
import com.torbelio.android.lastminute.activity.deal.DealDetailActivity;
import com.torbelio.android.lastminute.activity.des.DealFilterClickListener;
import com.torbelio.android.lastminute.activity.search.DealList.DealListActivity;
import com.torbelio.android.lastminute.activity.search.SearchActivity;
import com.torbelio.android.lastminute.adapter.search.DealListAdapter;
import com.torbelio.android.lastminute.httptask.BaseHtpUtil;
import com.torbelio.android.lastminute.request.DealFilterManager;
import com.torbelio.android.lastminute.bean.category.FlightHotelHeaderResult;
import com.torbelio.android.lastminute.bean.deal.DealItem;
import com.torbelio.android.lastminute.bean.deal.DealList;
import com.torbelio.android.lib.httptask.HttpTask;
import com.torbelio.android.lib.httptask.HttpTaskCallback;

import java.util.List;

public class FlightHotelChannelActivity extends QaHttpFrameXlvActivity implements OnWidgetClickListener {

    /**
     * Height of the title bar. The content view gets the same top margin so the list starts below
     * it, and the overlay pins at this y.
     */
    private final int           headerTopMargin   = DensityUtil.dip2px(86.0F);
    /**
     * Height of one filter row. It sizes the overlay and offsets scroll targets so they land just
     * below it.
     */
    private final int           filterBarHeight   = DensityUtil.dip2px(44.0F);
    private final int           modeNone          = 0, modeFiltered = 1;
    /**
     * Category id sent with every deal request and passed on to the full-list and search screens.
     */
    private final String        categoryId        = "178";

    private XListView                               listView2;
    private FlightHotelHeaderWidget                 headerWidget;
    private DealFilterManager                      dealParams;
    private com.torbelio.android.lastminute.activity.search.DealList.widget.DealFilterWidget             filterBar;
    private DealListAdapter                 dealAdapter;

    private View                                    headerFilterView, stickyFilterView;

    /**
     * First-page result that arrived before the header request settled. The header callbacks
     * replay it.
     */
    private DealList pendingDealList;

    /**
     * Views inside the overlay stickyFilterView, looked up in bindFilterViews.
     */
    QaTextView topTypeText;
    QaTextView topFilterText;
    QaTextView topDestinationText;
    ImageView  topTypeIcon;
    ImageView  topFilterIcon;
    ImageView  topSortIcon;
    ImageView  topDestinationIcon;

    /**
     * Views inside the header's inline filter row headerFilterView. syncStickyFilterText copies
     * the overlay's state into them.
     */
    QaTextView stickyTypeText;
    QaTextView stickyFilterText;
    QaTextView stickyDestinationText;
    ImageView  stickyTypeIcon;
    ImageView  stickyFilterIcon;
    ImageView  stickySortIcon;
    ImageView  stickyDestinationIcon;

    /**
     * Starts at 1 and is shifted left once, to 2, when the header request succeeds or fails.
     * setPendingDeals only lets deals through at 2.
     */
    private int loadState            = 1;
    /**
     * Set while the overlay is shown, so the copy back into the inline row runs once per hide.
     */
    private boolean                                 stickyVisible     = false;
    /**
     * Measured height of one deal row, cached by measureFooterHeight on first use. A value of 0
     * means it has not been measured yet.
     */
    private int      footerItemHeight = 0;


    @Override
    protected List toList(Object result) {
        // Used for pages the base class loads. handleDealList also updates the footer and filter
        // options before handing back the items.
        return handleDealList((DealList) result);
    }

    @Override
    protected void switchContentOnFrameRefresh(Object result) {
        // Sends the first-page result through the header gate instead of showing it at once.
        setPendingDeals((DealList) result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView2();
        ButterKnife.bind(this);
        // The header request starts before the first deal page so both run in parallel. The gate
        // in setPendingDeals orders their display.
        requestHeaderData();
        executeFrameRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        filterBar.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        headerWidget.onWidgetResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        headerWidget.onWidgetPause();
        // The header (0) and deal (1) tasks are aborted only when the screen is going away, so a
        // plain pause leaves them running.
        if (isFinishing()) {
            abortHttpTask(0);
            abortHttpTask(1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        filterBar.release();
        ButterKnife.bind(this).unbind();
    }

    @Override
    protected void initData() {
        // Filter state shared by the request URLs and filterBar. It starts at this channel's
        // category.
        dealParams = new DealFilterManager();
        dealParams.setCategoryId(categoryId);
        dealParams.setCategoryName("全部自由行");
    }

    @Override
    protected void initTitleView() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle("自由行");
        titleBar.setTitleBackground(R.drawable.bg_flight_hotel_title);
        titleBar.setOnWidgetViewClickListener(this);
        TitleBar titleBar1 = titleBar;
        // The title bar is full width and exactly headerTopMargin high, matching the content
        // margin set in initContentView.
        getRootLayout().addView(titleBar1.getContentView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, headerTopMargin));
    }

    @Override
    protected void initContentView() {
        listView2 = getXListView();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getContentView().getLayoutParams();
        // Pushes the list below the title bar, which is drawn in the same root layout.
        params.topMargin = headerTopMargin;
        getContentView().setLayoutParams(params);

        headerWidget = new FlightHotelHeaderWidget(this);
        headerWidget.setOnWidgetViewClickListener(this);
        // Inline filter row inside the header. Its on-screen position decides when the overlay
        // appears.
        headerFilterView = headerWidget.getContentView().findViewById(R.id.flFilter);
        listView2.addHeaderView(headerWidget.getContentView());

        listView2.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView2.setVerticalScrollBarEnabled(false);

        // The footer's flContent block is hidden at first. It shows only when a page comes up
        // short or the deals do not fill the screen.
        footerView = ViewUtils.inflateLayout(R.layout.view_add_deal_list_bottom, null);
        ViewUtils.goneView(footerView.findViewById(R.id.flContent));
        listView2.addFooterView(footerView);

        dealAdapter = new DealListAdapter();
        dealAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {
            @Override
            public void onItemViewClick(int position, View view) {
                DealItem deal = dealAdapter.getItem(position);
                // With no item at this position, nothing is opened or tracked.
                if (deal == null){
                    return;
                }
                DealDetailActivity.start(FlightHotelChannelActivity.this, deal.getId(), deal.getUrl());
                FlightHotelChannelActivity.this.onUmengEvent("travel_list_productclick", deal.getId());
            }
        });
        setListAdapter(dealAdapter);

        // Paging starts at page 1 with 10 deals per page, and swipe refresh is off.
        setSwipeEnabled(false);
        setFirstPage(1);
        setPageSize(10);

        // Builds the overlay and the scroll tracking. It must run after listView2, headerWidget
        // and headerFilterView are set above.
        loadNextPage();
    }

    private View footerView;

    private void loadNextPage(){
        // The panel fills the screen below the status bar, the title and one filter row. For
        // example, a 1920 px screen with a 75 px status bar, 258 px title and 132 px row gives
        // 1920 - 75 - 258 - 132 = 1455 px.
        filterBar = new com.torbelio.android.lastminute.activity.search.DealList.widget.DealFilterWidget(this, false,
                DeviceUtil.getScreenHeight() - DeviceUtil.getStatusBarHeight() - headerTopMargin - filterBarHeight);
        filterBar.setFilterParams(dealParams);
        stickyFilterView = filterBar.getContentView();
        // The overlay goes into the root layout on top of the list, not into the list itself.
        // updateStickyFilter positions it by hand.
        getRootLayout().addView(stickyFilterView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        filterBar.setOnWidgetViewClickListener(new OnWidgetClickListener() {
            @Override
            public void onWidgetViewClick(View view) {
                // Picking all or a category clears the other filters first. Any click then copies
                // the widget's state into dealParams and reloads page one.
                if (view.getId() == R.id.tvAll || view.getId() == R.id.tvCategory) {
                    dealParams.resetFilters();
                    filterBar.resetFilterViews();
                }
                filterBar.updateFilterParams(dealParams);
                requestDealList();
            }
        });
        filterBar.setOnFilterClickListener(new DealFilterClickListener() {
            @Override
            public void onFilterClick(View v) {
                // Brings the first deal row to one filter-row height below the list top, so the
                // filter bar ends up in the pinned spot.
                listView2.smoothScrollToPositionFromTop(2, filterBarHeight, 10);//因为有了headerView所以是2
            }
        });
        // Hidden until updateStickyFilter finds the inline row has reached the title bar.
        ViewUtils.goneView(stickyFilterView);

        cancelPendingTask();
        // The overlay must exist before its child views are looked up here.
        bindFilterViews();
    }

    private void cancelPendingTask(){
        // Placement reruns after every layout pass as well as on scroll. The argument is how far
        // the header's top sits above the list top, as a positive number.
        getRootLayout().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateStickyFilter(-headerWidget.getContentView().getTop());
            }
        });

        listView2.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updateStickyFilter(-headerWidget.getContentView().getTop());
            }
        });
    }

    private void bindFilterViews(){
        // Names are kept as they stand: the top* fields come from the overlay and the sticky*
        // fields from the inline header row.
        topTypeText = ButterKnife.findById(stickyFilterView, R.id.tvFilterType);
        topTypeIcon = ButterKnife.findById(stickyFilterView, R.id.ivFilterType);
        topFilterText = ButterKnife.findById(stickyFilterView, R.id.tvFilter);
        topFilterIcon = ButterKnife.findById(stickyFilterView, R.id.ivFilter);
        topSortIcon = ButterKnife.findById(stickyFilterView, R.id.ivSort);
        topDestinationText = ButterKnife.findById(stickyFilterView, R.id.tvFilterDestination);
        topDestinationIcon = ButterKnife.findById(stickyFilterView, R.id.ivFilterDestination);

        stickyTypeText = ButterKnife.findById(headerFilterView, R.id.tvFilterType);
        stickyTypeIcon = ButterKnife.findById(headerFilterView, R.id.ivFilterType);
        stickyFilterText = ButterKnife.findById(headerFilterView, R.id.tvFilter);
        stickyFilterIcon = ButterKnife.findById(headerFilterView, R.id.ivFilter);
        stickySortIcon = ButterKnife.findById(headerFilterView, R.id.ivSort);
        stickyDestinationText = ButterKnife.findById(headerFilterView,
                R.id.tvFilterDestination);
        stickyDestinationIcon = ButterKnife.findById(headerFilterView,
                R.id.ivFilterDestination);
    }
    /**
     * 处理筛选项
     */
    protected List<?> handleDealList(DealList dealList) {
        // On a null result the footer and filters stay as they are, and null is returned.
        if (dealList != null) {
            // A page with fewer than getPageSize() deals, say 7 of 10, is treated as the last one,
            // so the end block shows.
            if (CollectionUtil.size(dealList.getLastminutes()) < getPageSize()) {
                ViewUtils.showView(footerView.findViewById(R.id.flContent));
            }else{
                ViewUtils.goneView(footerView.findViewById(R.id.flContent));
            }
            // Each page refreshes the destination and filter choices returned with it.
            filterBar.setFilterData(dealList.getDestination(), dealList.getFilter(), dealList.getFilter_out());
        }

        return dealList == null ? null : dealList.getLastminutes();
    }

    @Override
    protected HttpTask createRequest(int startIndex, int pageSize) {
        // The URL carries dealParams' current filters plus the given page start and size.
        return new HttpTask(dealParams.getRequestUrl(startIndex, pageSize), DealList.class);
    }

        protected HttpTask getHttpParamsOnFrameExecute(Object... objects) {
        // A fresh first page hides any end block left over from earlier.
        ViewUtils.goneView(footerView.findViewById(R.id.flContent));
        return createRequest(getFirstPage(), getPageSize());
    }

    protected void setPendingDeals(DealList dealList) {
        // Until the header settles, only the latest result is kept. Once loadState is 2 the result
        // is shown and the buffer is cleared.
        if (loadState != 2) {
            pendingDealList = dealList;
        }else {
            pendingDealList = null;
            super.switchContentOnFrameRefresh(dealList);
        }
    }


    /**
     * 请求head数据
     */
    private void requestHeaderData() {
        // Cancels any earlier header load in slot 0 before starting a new one.
        abortHttpTask(0);
        executeHttpTask(0, BaseHtpUtil.getBaseGetParams("http://open.example/lastminute/page/diy_tour"),
                new HttpTaskCallback(FlightHotelHeaderResult.class) {
                    @Override
                    public void onTaskPre() {
                    }
                    @Override
                    public void onTaskResult(Object result) {
                        FlightHotelHeaderResult headerData = (FlightHotelHeaderResult) result;
                        onHeaderLoaded(headerData);
                    }

                    @Override
                    public void onTaskFailed(int errorCode, String msg) {
                        // Without header data, the part above the filter row is hidden, but the
                        // deals are still released.
                        headerWidget.hideFilterBar();
                        // Failure opens the gate just as success does: 1 << 1 = 2.
                        loadState = loadState << 1;
                        if(pendingDealList != null){
                            // Replays a first page that arrived while the header was still
                            // loading.
                            setPendingDeals(pendingDealList);
                        }
                    }

                    private void onHeaderLoaded(FlightHotelHeaderResult headerData) {
                        // The header is filled before the gate opens, so deals appear under a
                        // completed header.
                        headerWidget.setHeaderData(headerData);
                        loadState = loadState << 1;
                        if(pendingDealList != null){
                            setPendingDeals(pendingDealList);
                        }
                    }
                });
    }

    /**
     * 请求dealList
     */
    private void requestDealList() {
        // A new filter choice cancels the previous deal reload in slot 1.
        abortHttpTask(1);
        // Always fetches the first page for the current filters. Later pages come from the base
        // class's pull loading.
        executeHttpTask(1, this.dealParams.getRequestUrl(getFirstPage(), getPageSize()), new HttpTaskCallback(DealList.class) {
            @Override
            public void onTaskResult(Object result) {
                DealList dealList =(DealList) result;
                onDealListLoaded(dealList);
            }

            @Override
            public void onTaskFailed(int errorCode, String msg) {
                // Shows the server's message if there is one, otherwise a generic network failure
                // text.
                showToast(StringUtil.isEmpty(msg) ? getString(R.string.toast_common_network_failed_try) : msg);
            }

            private void onDealListLoaded(DealList dealList) {
                if (dealList != null) {
                    filterBar.setFilterData( dealList.getDestination(), dealList.getFilter(), dealList.getFilter_out());
                    // Resets paging to the first page. Pull loading may be switched off again just
                    // below.
                    setPullLoadEnabled(true) ;
                    setCurrentPage(getFirstPage());
                    // A nonzero height means these deals do not fill the screen. The footer then
                    // pads the rest and pull loading stops.
                    int footerHeight =  measureFooterHeight(dealList.getLastminutes());
                    if (footerHeight != 0){
                        footerView.findViewById(R.id.flContent).getLayoutParams().height = footerHeight;
                        footerView.invalidate();
                        footerView.requestLayout();
                        ViewUtils.showView(footerView.findViewById(R.id.flContent));
                        setPullLoadEnabled(false) ;
                    }else {
                        // When the deals fill the screen, the footer block goes back to 40 dp and
                        // is hidden.
                        footerView.findViewById(R.id.flContent).getLayoutParams().height = DensityUtil.dip2px(40.0F);
                        footerView.invalidate();
                        footerView.requestLayout();
                        ViewUtils.goneView(footerView.findViewById(R.id.flContent));
                    }
                    dealAdapter.setData(dealList.getLastminutes());
                    dealAdapter.notifyDataSetChanged();
                    // Scrolls back so the new results start just under the pinned filter bar.
                    listView2.smoothScrollToPositionFromTop(2, filterBarHeight, 10);//因为有了headerView所以是2
                }
            }
        });
    }


    /**
     * 菜单筛选
     *
     * @param scroll
     *            表头滚动的距离
     */
    private void updateStickyFilter(int scroll) {
        // From position 2 on the header row is off screen, so the bar is simply pinned at the
        // title's bottom edge.
        if (listView2.getFirstVisiblePosition() >= 2 ) { // 被离开屏幕
            stickyFilterView.layout(0, headerTopMargin, stickyFilterView.getWidth(),
                    headerTopMargin + filterBarHeight);
            ViewUtils.showView(stickyFilterView);
            stickyVisible = true;
        } else {
            // Screen y of the inline row in root coordinates: its offset inside the header, minus
            // how far the header has scrolled, plus the title height. For example, a row at 600 px
            // scrolled by 400 with a 258 px title gives 458, so the overlay stays hidden. Scrolled
            // by 700 it gives 158, which is clamped to 258 and shown.
            int top = headerFilterView.getTop() - scroll + headerTopMargin;
            if (top <= headerTopMargin) {
                ViewUtils.showView(stickyFilterView);
                top = headerTopMargin;
                stickyVisible = true;
            } else {
                ViewUtils.goneView(stickyFilterView);
                // The overlay is going away, so its current labels and icons are copied back to
                // the inline row.
                syncStickyFilterText();
            }
            // The overlay follows the computed top even while hidden.
            stickyFilterView.layout(0, top, stickyFilterView.getWidth(), top + filterBarHeight);
        }
    }

    private int measureFooterHeight(List<DealItem> dealItems) {
        int footerHeight = 0;

        // One freshly inflated row is measured with an unspecified spec (0, 0), and the result is
        // reused afterwards.
        if (footerItemHeight == 0) {
            View footerItem = null;
            footerItem = ViewUtils.inflateLayout(R.layout.item_local_lastminute, null);
            footerItem.measure(0, 0);
            footerItemHeight = footerItem.getMeasuredHeight();
        }

        // Space left on screen below the deal rows. For example, 1920 - 3 × 300 - (258 + 132) - 75
        // = 555 px. With 6 rows the result is negative and becomes 0.
        footerHeight = DeviceUtil.getScreenHeight() - CollectionUtil.size(dealItems) * footerItemHeight
                - (headerTopMargin + filterBarHeight) - DeviceUtil.getStatusBarHeight();

        // A gap under 40 dp is raised to 40 dp. A result of 0 means the rows already fill the
        // screen.
        if (footerHeight < 0)
            footerHeight = 0;
        else if (footerHeight > 0 && footerHeight < DensityUtil.dip2px(40.0F)) {
            footerHeight = DensityUtil.dip2px(40.0F);
        }

        return footerHeight;
    }

    @Override
    public void onWidgetViewClick(View v) {
        // Handles title-bar clicks, and, through the header widget, the four inline filter rows.
        // Each row opens the matching filterBar panel.
        switch (v.getId()) {
            case R.id.tv_right:
                onUmengEvent("allproducts_travel");
                DealListActivity.startWithFilters(this, categoryId, "全部自由行", "", "", "", "", "", "");
                break;
            case R.id.rlSearchLayout:
                SearchActivity.launchSearch(this, getString(R.string.search_home_hint), categoryId, "全部自由行", false, null);
                break;
            case R.id.rlType:
                onUmengEvent("travel_filter_click");
                onUmengEvent("travel_type_click");
                filterBar.showTypeFilter();
                break;
            case R.id.rlDestination:
                onUmengEvent("travel_filter_click");
                filterBar.showDestinationFilter();
                break;
            case R.id.rlFilter:
                onUmengEvent("travel_filter_click");
                filterBar.showFilterPanel();
                break;
            case R.id.rlSort:
                onUmengEvent("travel_filter_click");
                filterBar.showSortFilter();
                break;
        }
    }

    private void syncStickyFilterText() {
        // Runs only on the first hide after the overlay was shown. After it, both rows show the
        // same filter state.
        if (stickyVisible) {
            stickyTypeText.setText(topTypeText.getText().toString());
            stickyTypeText.setTextColor(topTypeText.getTextColors());
            stickyTypeIcon.setImageDrawable(topTypeIcon.getDrawable());
            stickyFilterText.setText(topFilterText.getText().toString());
            stickyFilterText.setTextColor(topFilterText.getTextColors());
            stickyFilterIcon.setImageDrawable(topFilterIcon.getDrawable());
            stickyDestinationText.setText(topDestinationText.getText().toString());
            stickyDestinationText.setTextColor(topDestinationText.getTextColors());
            stickyDestinationIcon.setImageDrawable(topDestinationIcon.getDrawable());
            stickySortIcon.setImageDrawable(topSortIcon.getDrawable());
            stickyVisible = false;
        }
    }

    /**
     * Opens this screen with a plain intent that carries no extras.
     */
    public static void start(Activity activity){
        activity.startActivity(new Intent(activity, FlightHotelChannelActivity.class));
    }
}
