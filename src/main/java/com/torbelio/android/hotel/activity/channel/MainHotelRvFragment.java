/*
 * Drives the hotel channel screen: a two-column staggered list under a header with two search
 * tabs, domestic at index 0 and international at index 1, plus a floating toolbar that shows the
 * active tab's search. Each tab has its own controller, which holds the search condition, list
 * rows and load-more flag, and the fragment keeps a page index and cache keys for each tab.
 * getRequest builds the request from the current tab and that tab's page index, and
 * invalidateContent sends each response back to the right controller by the request's cache key.
 * Picker results, location lookups and RefreshHotelTabEvent posts change the conditions and then
 * restart paging through onRefresh. onFragmentFirstVisible uses the controllers created in
 * initContentView, so it relies on that method having run first.
 */
package com.torbelio.android.hotel.activity.channel;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amap.api.location.AMapLocation;
import com.rentalor.plugin.ExBaseWidget;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.TimeUtil;
import com.rentalor.util.ToastUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyErrorAction;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.ui.BaseApplication;
import com.ixletro.ui.RefreshMode;
import com.ixletro.ui.extension.BaseHttpRvFragmentEx;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.utils.CollectionUtil;
import com.torbelio.android.hotel.QyHotelConfig;
import com.torbelio.android.hotel.R;
import com.torbelio.android.hotel.UmengHotelEvent;
import com.torbelio.android.hotel.activity.common.DateSelectActivity;
import com.torbelio.android.hotel.activity.common.HotelCollectActivity;
import com.torbelio.android.hotel.activity.common.NumberOfPeopleSelectActivity;
import com.torbelio.android.hotel.activity.list.HotelListFilterActivity;
import com.torbelio.android.hotel.activity.search.SearchHotelActivity;
import com.torbelio.android.jinnang.adapter.base.PostItemDecoration;
import com.torbelio.android.hotel.adapter.channel.MainBookHotelRvAdapter;
import com.torbelio.android.hotel.bean.HotelSubItem;
import com.torbelio.android.hotel.bean.IMainHotelItem;
import com.torbelio.android.hotel.bean.channel.AdHasVersionInfo;
import com.torbelio.android.hotel.bean.channel.HotelChannelPostList;
import com.torbelio.android.hotel.bean.channel.MarketHomeHotel;
import com.torbelio.android.hotel.bean.channel.MarketSearchCity;
import com.torbelio.android.hotel.bean.channel.UserCoupon;
import com.torbelio.android.hotel.bean.channel.UserHotel;
import com.torbelio.android.hotel.bean.hotel.HotelSearchCondition;
import com.torbelio.android.hotel.bean.hotel.HotelSearchRecommend;
import com.torbelio.android.hotel.bean.user.PeopleSelectModel;
import com.torbelio.android.hotel.event.RefreshHotelTabEvent;
import com.torbelio.android.hotel.http.HotelApi;
import com.torbelio.android.hotel.http.HotelHtpUtil;
import com.torbelio.android.hotel.utils.HotelJumpUtils;
import com.torbelio.android.hotel.utils.LatestVisitHotelUtil;
import com.torbelio.android.hotel.utils.LocationUtil;
import com.torbelio.android.hotel.utils.QyHotelMMKV;
import com.torbelio.android.hotel.widget.QaAdImageDialog;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.CheckForSigned;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * Implements the listeners for widget clicks, tab changes, adapter item and child clicks, swipe
 * refresh, the two controllers' condition callbacks and the collection presenter's results, so
 * every one of these events comes back to this fragment.
 */
public class MainHotelRvFragment extends BaseHttpRvFragmentEx<MarketHomeHotel> implements
        ExBaseWidget.OnWidgetViewClickListener,
        MainHotelHeaderWidget.MarketTabChangeListener,
        BaseRvAdapter.OnItemChildClickListener<IMainHotelItem>,
        SwipeRefreshLayout.OnRefreshListener,
        BaseRvAdapter.OnItemClickListener<IMainHotelItem>,
        MainHotelInternalController.InternalCondintionListenter,
        MainHotelInternationalController.InternationalCondintionListenter,
        MainHotelCollectionPresenter.MainHotelCollectionView {

    /**
     * Request code that marks destination-picker results, which SearchHotelActivity returns to
     * onActivityResult.
     */
    private static final int REQUEST_CODE_HOTEL_DEST = 0x65;
    /**
     * Owns the tab switch; getCurrentTab reads it and returns 0 while it is still null.
     */
    private MainHotelHeaderWidget mHeaderWidget;
    /**
     * Overlays the list and repeats the active tab's search condition through refreshSearchInfo.
     */
    private HotelToolBarWidget mHotelToolBarWidget;

    private MainBookHotelRvAdapter mAdapter;
    /**
     * 初始要显示的tab
     */
    private int mShowPosition = -1;
    /**
     * Controller for tab 0; it keeps its own row list, so switching tabs can restore rows without
     * a new request.
     */
    private MainHotelInternalController mInternalHotelController;
    /**
     * Next page to request for tab 0. onRefresh resets it to 1, and each accepted response
     * increments it; getRequest compares it with PAGE_START_INDEX to pick the endpoint.
     */
    private int internalPageIndex = 1;
    /**
     * The four cache keys also act as tags: invalidateContent matches mRequest.getCacheKey()
     * against them to decide which tab a response belongs to and whether it is a first page or a
     * load-more page, so the four values must stay distinct.
     */
    private final String internal = "internal";
    private final String internalLoadMore = "internalLoadMore";
    private MainHotelInternationalController mInternationalHotelController;

    /**
     * Page index for tab 1, kept apart from the tab 0 index so each tab pages on its own.
     */
    private int internationalPageIndex = 1;
    private final String international = "international";
    private final String internationalLoadMore = "internationalLoadMore";
    /**
     * Created in onFragmentFirstVisible and null before that; refreshCollectionAndCoupon checks
     * for null so that early calls skip loading.
     */
    private MainHotelCollectionPresenter mainHotelCollectionPresenter;

    @Override
    protected void onFragmentFirstVisible() {
        // The presenter is attached before the first list request because getRequest calls
        // refreshCollectionAndCoupon, which uses the presenter.
        super.onFragmentFirstVisible();
        mainHotelCollectionPresenter = new MainHotelCollectionPresenter();
        mainHotelCollectionPresenter.attach(this);

        // Both saved conditions have to be loaded before switchTabWithSavedTime compares their
        // save times.
        mInternalHotelController.initHotelSearch();
        mInternationalHotelController.initInternationalHotelSearch();
        // The tab is chosen before the first load, so getRequest builds the request for that tab
        // and not the default one.
        switchTabWithSavedTime();
        launchCacheAndRefreshByNetworkStatus();

        // Popup request that runs on its own, apart from list paging.
        launchActivityData();
    }

    /**
     * Opens the tab whose condition was saved most recently, and a missing condition counts as
     * time 0. Example: a domestic condition saved at 1000 and an international one at 900 selects
     * tab 0. A tie, including both conditions missing, goes to tab 1. The chosen condition is then
     * applied again to its controller and to the toolbar.
     */
    private void switchTabWithSavedTime() {
        long internalTime = mInternalHotelController.getHotelCondition() == null ? 0 :
                mInternalHotelController.getHotelCondition().getTimeWhenSaved();
        long internationalTime = mInternationalHotelController.getHotelCondition() == null ? 0 :
                mInternationalHotelController.getHotelCondition().getTimeWhenSaved();
        if (internalTime > internationalTime) {
            showTab(0);
            mInternalHotelController.configHotelSearch(mInternalHotelController.getHotelCondition());
            mHotelToolBarWidget.refreshSearchInfo(mInternalHotelController.getHotelCondition());
        } else {
            showTab(1);
            mInternationalHotelController.configHotelSearch(mInternationalHotelController.getHotelCondition());
            mHotelToolBarWidget.refreshSearchInfo(mInternationalHotelController.getHotelCondition());
        }
    }

    /**
     * Resumes or pauses the header with visibility. A pending mShowPosition is applied once and
     * reset to -1, so later visibility changes do not force the tab again. Collection and coupon
     * counts reload on every show.
     */
    @Override
    protected void onFragmentVisibleChanged(boolean isVisibleToUser) {
        super.onFragmentVisibleChanged(isVisibleToUser);
        // Visibility can change while the fragment is detached; without an activity the widgets
        // are not touched.
        if (getActivity() == null) {
            return;
        }
        if (isVisibleToUser) {
            mHeaderWidget.onResume();
            if (mShowPosition != -1) {
                //恢复指定的tab
                showTab(mShowPosition);
                mShowPosition = -1;
            }
            refreshCollectionAndCoupon();

        } else {
            mHeaderWidget.onPause();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initContentView() {
        // Registered here and unregistered in onDestroy; onRefreshHeader receives the events.
        EventBus.getDefault().register(this);
        // Keeps focus on the RecyclerView itself so that child views in the rows do not take it.
        getRecyclerView().setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);

        setSwipeRefreshEnable(true);
        setPageLimit(10);
        setOnRefreshListener(this);

        getRecyclerView().setHasFixedSize(true);
        getRecyclerView().setLayoutManager(new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL));
        getRecyclerView().addItemDecoration(new PostItemDecoration(5));
        // Moves the spinner's resting position 15dp below its current end offset. Example: an end
        // offset of 64px at density 2 becomes 64 + 30 = 94px.
        final int topoffset = getSwipeRefreshLayout().getProgressViewEndOffset() + DensityUtil.dip2px(15f);
        getSwipeRefreshLayout().setProgressViewEndTarget(false, topoffset);
        getRecyclerView().setBackgroundColor(getResources().getColor(R.color.bg_filter_item));

        mAdapter = new MainBookHotelRvAdapter(getActivity());
        setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);

        mHeaderWidget = new MainHotelHeaderWidget(getActivity());
        mHeaderWidget.setOnWidgetViewClickListener(this);
        mHeaderWidget.setTabChangeListener(this);
        addHeaderView(mHeaderWidget.getContentView());

        mHotelToolBarWidget = new HotelToolBarWidget(getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        // Added to the content parent with top gravity, so the toolbar stays in place over the
        // list instead of scrolling with it as a header would.
        getContentParent().addView(mHotelToolBarWidget.getContentView(), params);
        mHotelToolBarWidget.setOnWidgetViewClickListener(this);
        // The cast relies on getLayoutManager returning the StaggeredGridLayoutManager set a few
        // lines above.
        mHotelToolBarWidget.addOnScrollListener(getRecyclerView(), (StaggeredGridLayoutManager) getLayoutManager());
        // Both controllers share the header widget and report condition changes back through this
        // fragment's listener callbacks.
        mInternalHotelController = new MainHotelInternalController(mHeaderWidget, this);
        mInternationalHotelController = new MainHotelInternationalController(mHeaderWidget, this);
        // Used by getLocationCity; it is released in onDestroy.
        locationUtil = new LocationUtil(getActivity());
    }

    /**
     * Runs when the header shows tab 0. The list and the load-more flag are shared by both tabs,
     * so the flag is restored from this tab's controller. isFirstShow stays true until the first
     * domestic response arrives; until then showing the tab loads data, and afterwards the
     * controller's cached rows are shown without a request. The condition is stored in MMKV on
     * every show.
     */
    @Override
    public void onShowInternalHotel() {
        QyHotelConfig.getHotelUmeng().onEvent(getActivity(), UmengHotelEvent.HOTEL_DETAIL_RATEPLANORDER_CLICK, "hotel");
        mInternalHotelController.onHotelTabShow();
        setLoadMoreEnable(mInternalHotelController.canLoadMore);
        //避免每次切换tab都刷新数据
        if (mInternalHotelController.isFirstShow) {
            launchCacheAndRefresh();
        } else {
            mAdapter.setData(mInternalHotelController.getRvList());
        }
        mHotelToolBarWidget.refreshSearchInfo(mInternalHotelController.getHotelCondition());
        QyHotelMMKV.getInstance(BaseApplication.getContext()).saveInternalHotelSearchConidtion(mInternalHotelController.getHotelCondition());
    }

    /**
     * Same as onShowInternalHotel for tab 1, using the international controller, MMKV slot and
     * cached rows.
     */
    @Override
    public void onShowInternationalHotel() {
        QyHotelConfig.getHotelUmeng().onEvent(getActivity(), UmengHotelEvent.HOTEL_DETAIL_RATEPLANORDER_CLICK, "hotel");
        mInternationalHotelController.onHotelTabShow();
        setLoadMoreEnable(mInternationalHotelController.canLoadMore);
        if (mInternationalHotelController.isFirstShow) {
            launchCacheAndRefresh();
        } else {
            mAdapter.setData(mInternationalHotelController.getRvList());
        }

        mHotelToolBarWidget.refreshSearchInfo(mInternationalHotelController.getHotelCondition());
        QyHotelMMKV.getInstance(BaseApplication.getContext()).saveInternationalHotelSearchCondition(mInternationalHotelController.getHotelCondition());
    }

    /**
     * Ignores the base class's pageIndex and uses the page index of the current tab. A first page
     * goes to URL_APP_API_FETCH through getMainTabHotel; any later page goes to URL_GET_HOTEL_POST
     * through getHotelPost. Example: after the first domestic response the index is 2, so the next
     * load-more on tab 0 asks for post page 2 under the internalLoadMore key. Each call also
     * reloads the login-dependent header counts.
     */
    @Override
    protected QyerRequest<MarketHomeHotel> getRequest(int pageIndex, int pageSize) {
        // 刷新收藏数量，优惠券数量
        refreshCollectionAndCoupon();

        if (getCurrentTab() == 0) {
            HotelSearchCondition internalCondition = mInternalHotelController.getHotelCondition();
            if (internalPageIndex == PAGE_START_INDEX) {
                QyerRequest<MarketHomeHotel> request = QyerReqFactory.newGet(HotelApi.URL_APP_API_FETCH,
                        MarketHomeHotel.class, HotelHtpUtil.getMainTabHotel(internalPageIndex, pageSize, internalCondition));
                request.setCacheKey(internal);
                return request;
            } else {
                QyerRequest<MarketHomeHotel> request = QyerReqFactory.newGet(HotelApi.URL_GET_HOTEL_POST,
                        MarketHomeHotel.class, HotelHtpUtil.getHotelPost(internalCondition, pageSize, internalPageIndex, true));
                request.setCacheKey(internalLoadMore);
                return request;
            }
        } else {
            HotelSearchCondition internationalCondition = mInternationalHotelController.getHotelCondition();
            if (internationalPageIndex == PAGE_START_INDEX) {
                QyerRequest<MarketHomeHotel> request = QyerReqFactory.newGet(HotelApi.URL_APP_API_FETCH,
                        MarketHomeHotel.class, HotelHtpUtil.getMainTabHotel(internationalPageIndex, pageSize, internationalCondition));
                request.setCacheKey(international);
                return request;
            } else {
                QyerRequest<MarketHomeHotel> request = QyerReqFactory.newGet(HotelApi.URL_GET_HOTEL_POST,
                        MarketHomeHotel.class, HotelHtpUtil.getHotelPost(internationalCondition, pageSize, internationalPageIndex, true));
                request.setCacheKey(internationalLoadMore);
                return request;
            }
        }

    }

    /**
     * Loads counts only when a login service exists and reports a logged-in user; otherwise it
     * clears both header counts so a logged-out user sees none.
     */
    private void refreshCollectionAndCoupon() {
        if (QyHotelConfig.getLoginService() != null && QyHotelConfig.getLoginService().isLogin()) {
            if (mainHotelCollectionPresenter != null) {
                mainHotelCollectionPresenter.loadCoupon();
                mainHotelCollectionPresenter.loadCollectedHotel();
            }
        } else {
            mHeaderWidget.setUserHotel(null);
            mHeaderWidget.setUserCoupon(null);
        }
    }

    @Override
    protected boolean invalidateContent(MarketHomeHotel data) {
        // Any response that carries ads updates the banner, whichever tab or page it belongs to.
        if (data.getAds() != null) {
            mHeaderWidget.invalidateBanner(data.getAds());
        }

        // First page for tab 0: applies the first style entry to the header, or resets it when
        // there is none, then lets the controller rebuild its rows from the response.
        if (TextUtils.equals(mRequest.getCacheKey(), internal)) {
            //国内的
            setLoadMoreEnable(true);
            if (CollectionUtil.isNotEmpty(data.getStyle())) {
                mHeaderWidget.initHeader(data.getStyle().get(0));
            } else {
                mHeaderWidget.resetHeader();
            }
            mInternalHotelController.invalidateData(data);

            List<IMainHotelItem> list = new ArrayList<>(mInternalHotelController.getRvList());

            // The index advances and isFirstShow clears even when tab 1 is showing, so a response
            // that arrives after a tab switch still counts for its own tab; only the adapter swap
            // is skipped.
            internalPageIndex++;
            mInternalHotelController.isFirstShow = false;
            if (getCurrentTab() == 0) {
                //如果不是当前的tab就不替换数据
                mAdapter.setData(list);
                setLoadMoreEnable(mInternalHotelController.canLoadMore);
            }
            // When the controller reports a positive title position and the toolbar is visible,
            // the list jumps to that row.
            mHotelToolBarWidget.setShowSearchBarPos(mInternalHotelController.mTitlePos);
            if (mInternalHotelController.mTitlePos > 0 && ViewUtil.isVisible(mHotelToolBarWidget.getContentView())) {
                getRecyclerView().scrollToPosition(mInternalHotelController.mTitlePos);
            }
        } else if (TextUtils.equals(mRequest.getCacheKey(), internalLoadMore) && CollectionUtil.isNotEmpty(data.getList())) {
            setLoadMoreEnable(true);
            List<IMainHotelItem> originList = mInternalHotelController.getRvList();
            originList.addAll(data.getList());
            internalPageIndex++;
            if (getCurrentTab() == 0) {
                mAdapter.setData(originList);
            }

        } else if (TextUtils.equals(mRequest.getCacheKey(), internalLoadMore) && CollectionUtil.isEmpty(data.getList())) {
            onLoadMoreFinished();
        }

        // Checked separately from the domestic chain, but the keys are distinct, so a response
        // matches at most one branch across both chains.
        if (TextUtils.equals(mRequest.getCacheKey(), international)) {
            //国外的
            if (CollectionUtil.isNotEmpty(data.getStyle())) {
                mHeaderWidget.initHeader(data.getStyle().get(0));
            } else {
                mHeaderWidget.resetHeader();
            }
            mInternationalHotelController.invalidateData(data);

            List<IMainHotelItem> list = new ArrayList<>(mInternationalHotelController.getRvList());
            internationalPageIndex++;
            mInternationalHotelController.isFirstShow = false;
            if (getCurrentTab() == 1) {
                //如果不是当前的tab就不替换数据
                mAdapter.setData(list);
                setLoadMoreEnable(mInternationalHotelController.canLoadMore);
            }
            mHotelToolBarWidget.setShowSearchBarPos(mInternationalHotelController.mTitlePos);
            if (mInternationalHotelController.mTitlePos > 0 && ViewUtil.isVisible(mHotelToolBarWidget.getContentView())) {
                getRecyclerView().scrollToPosition(mInternationalHotelController.mTitlePos);
            }
        } else if (TextUtils.equals(mRequest.getCacheKey(), internationalLoadMore) && CollectionUtil.isNotEmpty(data.getList())) {
            List<IMainHotelItem> originList = mInternationalHotelController.getRvList();
            originList.addAll(data.getList());
            internationalPageIndex++;
            if (getCurrentTab() == 1) {
                mAdapter.setData(originList);
            }
        } else if (TextUtils.equals(mRequest.getCacheKey(), internationalLoadMore) && CollectionUtil.isEmpty(data
                .getList())) {
            onLoadMoreFinished();
        }

        // Returns true for every response, including an empty load-more page.
        return true;
    }

    /**
     * Resets only the current tab's page index, so the other tab keeps its pages. When offline it
     * stops the spinner and shows a toast, leaving the indexes and data unchanged.
     */
    @Override
    public void onRefresh() {
        if (isNetworkEnable()) {
            setRefreshMode(RefreshMode.SWIPE);
            if (getCurrentTab() == 0) {
                internalPageIndex = 1;
            } else {
                internationalPageIndex = 1;
            }
            launchRefreshOnly();
        } else {
            hideSwipeRefresh();
            showToast(R.string.toast_common_no_network);
        }
    }

    @Override
    public void hideLoading() {
        // Also stops the swipe spinner, so any load that ends, by either path, removes it.
        hideSwipeRefresh();
        super.hideLoading();
    }

    /**
     * The first load uses the base class's loading view. Later loads show only the swipe spinner,
     * and only when the base fields mTempIndex and mPageIndex are equal; otherwise no indicator
     * appears.
     */
    @Override
    public void showLoading() {
        if (isFirstVisible()) {
            super.showLoading();
        } else {
            if (mTempIndex == mPageIndex) {
                showSwipeRefresh();
            }
        }
    }

    /**
     * Shared by the header and the toolbar, so ids from both layouts are handled here. The date
     * and headcount pickers open with the current tab's values, but onActivityResult applies what
     * they return to both tabs. Collection and coupon require login; a logged-out user is sent to
     * the login screen instead.
     */
    @Override
    public void onWidgetViewClick(View view) {
        int id = view.getId();
        if (id == R.id.tvDeparture || id == R.id.destTitle) {
            //出发地点击
            onDepartureBtnClick();
        } else if (id == R.id.tvLocate) {
            onLocateBtnClick(getCurrentTab());
        } else if (id == R.id.tvStartDate || id == R.id.tvEndDate || id == R.id.checkLayout) {
            //日期时间筛选
            DateSelectActivity.startActivity4Result(this,
                    getCurrentTab() == 0 ? mInternalHotelController.getHotelCondition().getSelectDates() : mInternationalHotelController.getHotelCondition().getSelectDates());
        } else if (id == R.id.tvSearchAction || id == R.id.bookTv) {
            onSearchBtnClick();
        } else if (id == R.id.numberContainer || id == R.id.searchContainer) {
            NumberOfPeopleSelectActivity.startActivity(MainHotelRvFragment.this,
                    getCurrentTab() == 0 ? mInternalHotelController.getHotelCondition().getPeopleSelectModel() : mInternationalHotelController.getHotelCondition().getPeopleSelectModel());
        } else if (id == R.id.collectionButton) {
            if (QyHotelConfig.getLoginService().isLogin()) {
                HotelCollectActivity.startActivity(getActivity());
            } else {
                QyHotelConfig.getLoginService().startLoginActivity(getActivity());
            }
        } else if (id == R.id.couponButton) {
            if (QyHotelConfig.getLoginService().isLogin()) {
                QyHotelConfig.getQyerRouter().goRouter4Common(getActivity(), "qyer://user/promo");
            } else {
                QyHotelConfig.getLoginService().startLoginActivity(getActivity());
            }
        }
    }

    /**
     * Type 21 rows are treated as channel posts and open their share URL through the router. Type
     * 13 rows are hotels: they open the detail page with the current tab's check-in and check-out
     * dates, or, when isToQyerDetail is false, the first supplier URL if one is present and not
     * empty. Other types do nothing.
     */
    @Override
    public void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable
            IMainHotelItem data) {
        if (data == null) {
            return;
        }
        switch (data.getItemIType()) {
            case 21:
                HotelChannelPostList.HotelChannelPost post = (HotelChannelPostList.HotelChannelPost) data;
                QyHotelConfig.getQyerRouter().goRouter4Common(getActivity(), post.getShare_url());
                break;
            case 13:
                final HotelSubItem hotelSubItem = (HotelSubItem) data;
                HotelSearchCondition condition = null;
                if (getCurrentTab() == 0) {
                    condition = mInternalHotelController.getHotelCondition();
                } else {
                    condition = mInternationalHotelController.getHotelCondition();
                }
                if (QyHotelConfig.isToQyerDetail()) {
                    HotelJumpUtils.goHotelDetail(getActivity(), hotelSubItem.getId(),
                            "", TimeUtil.getSimpleTypeText(condition.getStartDateInMillis()),
                            TimeUtil.getSimpleTypeText(condition.getEndDateInMillis()));
                } else {
                    String url = "";
                    if (CollectionUtil.isNotEmpty(hotelSubItem.getDynamicSuppliersWithoutFull())) {
                        url = hotelSubItem.getDynamicSuppliersWithoutFull().get(0).getUrl();
                    }
                    if (TextUtil.isNotEmpty(url)) {
                        QyHotelConfig.getQyerRouter().goRouter4Common(getActivity(), url);
                    } else {
                        HotelJumpUtils.goHotelDetail(getActivity(), hotelSubItem.getId(),
                                "", TimeUtil.getSimpleTypeText(condition.getStartDateInMillis()),
                                TimeUtil.getSimpleTypeText(condition.getEndDateInMillis()));
                    }

                }
                break;
        }
    }

    /**
     * Child clicks on post rows behave like a row click; hotel rows ignore child clicks.
     */
    @Override
    public void onItemChildClick(BaseRvAdapter adapter, View view, int position,
                                 @Nullable IMainHotelItem data) {
        if (data == null) {
            return;
        }
        switch (data.getItemIType()) {
            case 21:
                HotelChannelPostList.HotelChannelPost post = (HotelChannelPostList.HotelChannelPost) data;
                QyHotelConfig.getQyerRouter().goRouter4Common(getActivity(), post.getShare_url());
                break;
            case 13:
                break;
        }
    }

    /**
     * Returns 0 before the header exists, so early callers fall back to the domestic tab.
     */
    private int getCurrentTab() {
        if (mHeaderWidget == null) {
            return 0;
        }
        return mHeaderWidget.getCurrentTab();
    }

    /**
     * 切换到指定的tab
     */
    private void showTab(int position) {
        // Switches by clicking the tab view, so whatever the header does on a real tap runs as
        // well. Positions other than 0 and 1 are ignored.
        if (mHeaderWidget == null) {
            return;
        }
        if (position == 0) {
            //0是国内
            mHeaderWidget.getInternalHotelTabView().performClick();
        } else if (position == 1) {
            //1是国外
            mHeaderWidget.getInternationalHotelTabView().performClick();
        }
    }

    /**
     * 设置显示页面
     */
    public void setInitialTabPosition(int showPosition) {
        // Only stored here; onFragmentVisibleChanged applies it the next time the fragment becomes
        // visible.
        mShowPosition = showPosition;
    }

    /**
     * Opens the destination search with the current tab's index, its city and country ids, dates
     * and headcount. The pick comes back to onActivityResult under REQUEST_CODE_HOTEL_DEST.
     */
    @CheckForSigned
    public void onDepartureBtnClick() {
        if (getCurrentTab() == 0) {
            SearchHotelActivity.startActivityForResultWithFragment(MainHotelRvFragment.this, 0, new HotelListFilterActivity
                    .HotelListIntentHelper(mInternalHotelController.getHotelCondition().getSearchContent()
                    .getCity_id(), mInternalHotelController.getHotelCondition().getSearchContent()
                    .getCountry_id(), mInternalHotelController.getHotelCondition()
                    .getSearchContent().getHotel_city_id(), mInternalHotelController.getHotelCondition()
                    .getSearchContent().getHotel_country_id(), mInternalHotelController.getHotelCondition()
                    .getSelectDates(), mInternalHotelController.getHotelCondition().getPeopleSelectModel()),
                    REQUEST_CODE_HOTEL_DEST);
        } else {
            SearchHotelActivity.startActivityForResultWithFragment(MainHotelRvFragment.this, 1, new HotelListFilterActivity
                    .HotelListIntentHelper(mInternationalHotelController.getHotelCondition().getSearchContent()
                    .getCity_id(), mInternationalHotelController.getHotelCondition().getSearchContent()
                    .getCountry_id(), mInternationalHotelController.getHotelCondition().getSearchContent()
                    .getHotel_city_id(), mInternationalHotelController.getHotelCondition().getSearchContent().getHotel_country_id(), mInternationalHotelController
                    .getHotelCondition()
                    .getSelectDates(), mInternationalHotelController.getHotelCondition().getPeopleSelectModel()),
                    REQUEST_CODE_HOTEL_DEST);
        }
    }

    /**
     * 跳转到搜索酒店
     */
    private void onSearchBtnClick() {
        QyHotelConfig.getHotelGio().onEvar(getActivity(), "hotelSource_pvar", "酒店频道");
        if (getCurrentTab() == 0) {
            QyHotelConfig.getHotelUmeng().onEvent(getActivity(), UmengHotelEvent.HOTEL_SEARCH_CLICK);
            HotelSearchCondition condition = mInternalHotelController.getHotelCondition();
            HotelJumpUtils.goHotelFilterFromMarket(getActivity(), condition, 0);
        } else {
            QyHotelConfig.getHotelUmeng().onEvent(getActivity(), UmengHotelEvent.HOTEL_SEARCH_CLICK);
            HotelSearchCondition condition = mInternationalHotelController.getHotelCondition();
            HotelJumpUtils.goHotelFilterFromMarket(getActivity(), condition, 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择日期界面返回，人数选择界面返回，地点选择界面返回
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Both extras are read before the switch, but each is used only by its own case; an extra
        // that is absent just comes back null.
        HotelSearchRecommend hotel = data.getParcelableExtra("hotelBean");
        PeopleSelectModel peopleSelectModel = data.getParcelableExtra("NUMBER_OF_PEOPLE");
        // Results can arrive before initContentView has created the controllers.
        if (mInternalHotelController == null || mInternationalHotelController == null) {
            return;
        }
        switch (requestCode) {
            // The chosen dates go to both tabs, so they stay in sync, but only the current tab
            // refreshes its list and toolbar.
            case DateSelectActivity.REQUEST_CODE: {
                //选择日期界面返回
                List dateList = (List) data.getSerializableExtra("data01");
                mInternalHotelController.setSelectDates(dateList);
                mInternationalHotelController.setSelectDates(dateList);
                if (getCurrentTab() == 0) {
                    mInternalHotelController.refresh();
                    mHotelToolBarWidget.refreshSearchInfo(mInternalHotelController.getHotelCondition());
                } else if (getCurrentTab() == 1) {
                    mInternationalHotelController.refresh();
                    mHotelToolBarWidget.refreshSearchInfo(mInternationalHotelController.getHotelCondition());
                }
                break;
            }
            case NumberOfPeopleSelectActivity.REQUEST_CODE: {
                //人数选择界面返回
                if (peopleSelectModel != null) {
                    mInternationalHotelController.setPeopleSelectModel(peopleSelectModel);
                    mInternalHotelController.setPeopleSelectModel(peopleSelectModel);

                    if (getCurrentTab() == 0) {
                        mInternalHotelController.refresh();
                        mHotelToolBarWidget.refreshSearchInfo(mInternalHotelController.getHotelCondition());
                    } else if (getCurrentTab() == 1) {
                        mInternationalHotelController.refresh();
                        mHotelToolBarWidget.refreshSearchInfo(mInternationalHotelController.getHotelCondition());
                    }
                }
                break;
            }
            case REQUEST_CODE_HOTEL_DEST:
                // The picked place decides the tab: isInternal switches to tab 0, otherwise tab 1.
                // The header shows "district · city" for a business district, for example "A · B"
                // when the district is A and the city is B, and the place name otherwise. The list
                // then refreshes, and the condition is stored without triggering a refresh.
                if (hotel != null) {
                    if (hotel.isInternal()) {
                        showTab(0);
                        mInternalHotelController.getHotelCondition().setSearchContent(hotel);
                        mHeaderWidget.setInternalHotelSearchName(hotel.isBusiness_district() ? String.format("%s · " +
                                        "%s", hotel.getBusiness_district_name(), hotel.getCity_name()) : hotel.getName(),
                                true);
                        mHotelToolBarWidget.refreshSearchInfo(mInternalHotelController.getHotelCondition());
                        onRefresh();
                        LatestVisitHotelUtil.saveHotelSearchConditionWithoutRefresh(mInternalHotelController
                                .getHotelCondition(), 0);
                        break;
                    } else {
                        showTab(1);
                        mInternationalHotelController.getHotelCondition().setSearchContent(hotel);
                        mHeaderWidget.setInternationalHotelSearchName(hotel.isBusiness_district() ? String.format(
                                "%s · " +
                                        "%s", hotel.getBusiness_district_name(), hotel.getCity_name()) : hotel.getName(),
                                true);
                        mHotelToolBarWidget.refreshSearchInfo(mInternationalHotelController.getHotelCondition());
                        onRefresh();
                        LatestVisitHotelUtil.saveHotelSearchConditionWithoutRefresh(mInternationalHotelController
                                .getHotelCondition(), 1);
                        break;
                    }
                }
                break;

        }

    }

    /**
     * 定位部分
     */
    private int tempClickLocateTab;
    private LocationUtil locationUtil;
    private static final String LOCATE_ERROR_MSG = "定位失败，请开启定位服务";

    @CheckForSigned
    private void onLocateBtnClick(int currentTab) {
        this.tempClickLocateTab = currentTab;
        getLocationCity();
    }

    /**
     * 定位得到城市信息
     */
    private void getLocationCity() {
        // A cached city with a non-empty name is reused after a 200 ms post, with no new location
        // lookup; otherwise it asks for location, and permission if needed.
        MarketSearchCity cachedCity = QyHotelMMKV.getInstance(getActivity()).getCachedLocateCity();
        if (cachedCity != null && TextUtil.isNotEmpty(cachedCity.getName())) {
            getContentView().postDelayed(() -> {
                switchTabWithLocation(cachedCity);
            }, 200);
        } else {
            locationUtil.getLocationWithPermission(getActivity(), locationListener);
        }
    }

    /**
     * 定位成功，失败，进行中
     */
    private LocationUtil.QyerLocationListener locationListener = new LocationUtil.QyerLocationListener() {
        @Override
        public void onLocationSuccess(AMapLocation location) {
            //如果拿到定位信息了，就进行切换
            getCityInfoByLocation(location);
        }

        @Override
        public void onLocationFailed(int error) {
            showToast(LOCATE_ERROR_MSG);
            clearHeaderDepartureText();
        }

        @Override
        public void onLocationStart() {
            setHeaderDepartureText("定位中...", false);
        }
    };

    /**
     * 在获取定位的位置后，切换到指定tab
     */
    private void switchTabWithLocation(MarketSearchCity city) {
        // Domestic cities use the fixed country id "11", while international cities pass their own
        // country id. Both paths then refresh the list and store the condition with the refresh
        // variant.
        if (city.isInternal()) {
            showTab(0);
            mInternalHotelController.configHotelSearchConditionByCityInfo(city.getId(),
                    city.getHotelCityId(), "11", city.getName());
            mHotelToolBarWidget.refreshSearchInfo(mInternalHotelController.getHotelCondition());
            onRefresh();
            LatestVisitHotelUtil.saveHotelSearchConditionWithRefresh(mInternalHotelController.getHotelCondition(), 0);
        } else {
            showTab(1);
            mInternationalHotelController.configHotelSearchConditionByCityInfo(city.getId(),
                    city.getHotelCityId(), city.getCountry_id(), city.getName());
            mHotelToolBarWidget.refreshSearchInfo(mInternationalHotelController.getHotelCondition());
            onRefresh();
            LatestVisitHotelUtil.saveHotelSearchConditionWithRefresh(mInternationalHotelController.getHotelCondition(), 1);
        }
    }

    /**
     * 设置定位搜索项文字
     */
    private void setHeaderDepartureText(String text, boolean canSelect) {
        // Only tabs 0 and 1 are updated; any other value of tempClickLocateTab changes nothing.
        if (tempClickLocateTab == 0) {
            mHeaderWidget.setInternalHotelSearchName(text, canSelect);
        } else if (tempClickLocateTab == 1) {
            mHeaderWidget.setInternationalHotelSearchName(text, canSelect);
        }
    }

    /**
     * 清除定位搜索项文字
     */
    private void clearHeaderDepartureText() {
        if (tempClickLocateTab == 0) {
            mHeaderWidget.restoreInternalHotelSearchName();
        } else if (tempClickLocateTab == 1) {
            mHeaderWidget.restoreInternationalHotelSearchName();
        }
    }

    /**
     * 根据定位信息获取国内外城市info
     */
    private void getCityInfoByLocation(Location location) {
        // Offline, it shows a toast and returns without making the request.
        if (!isNetworkEnable()) {
            showToast(R.string.toast_common_network_failed_try);
            return;
        }
        Map<String, String> params = HotelHtpUtil.getDefaultParams();
        // Coordinates are sent as decimal strings built by concatenation.
        params.put("lat", location.getLatitude() + "");
        params.put("lng", location.getLongitude() + "");

        QyerRequest<MarketSearchCity> request = QyerReqFactory.newGet(
                HotelApi.URL_MARKET_FLIGHT_SEARCH_CITY, MarketSearchCity.class, params);
        // Bound until DESTROY, so no callback touches the views after the fragment is destroyed.
        JoyHttp.getLauncher().launchRefreshOnly(request)
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Action1<MarketSearchCity>() {
                    @Override
                    public void call(MarketSearchCity city) {
                        // A city with a name is cached for later taps and then applied; an empty
                        // name is treated as a failure, like a request error.
                        if (TextUtil.isNotEmpty(city.getName())) {
                            QyHotelMMKV.getInstance(getActivity()).saveLocateCity(city);
                            switchTabWithLocation(city);

                        } else {
                            ToastUtil.showToast(R.string.map_location_fail);
                            clearHeaderDepartureText();
                        }
                    }
                }, new JoyErrorAction() {
                    @Override
                    public void call(Throwable e) {
                        super.call(e);
                        ToastUtil.showToast(R.string.map_location_fail);
                        clearHeaderDepartureText();
                    }
                });
    }

    /**
     * Shows the promotional popup once for each version. It skips a null response, a blank cover
     * or URL, and a version equal to the stored one. The new version is saved before the dialog
     * opens, so later launches do not show that version again whether or not the user taps it.
     */
    private void launchActivityData() {
        Map<String, String> params = HotelHtpUtil.getDefaultParams();
        QyerRequest<AdHasVersionInfo> request = QyerReqFactory.newGet(HotelApi.URL_MAIN_HOTEL_ACTIVITY, AdHasVersionInfo.class,
                params);
        JoyHttp.getLauncher().launchRefreshOnly(request)
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Action1<AdHasVersionInfo>() {
                    @Override
                    public void call(final AdHasVersionInfo adverInfo) {
                        if (adverInfo == null || TextUtil.isEmptyTrim(adverInfo.getCover()) || TextUtil.isEmptyTrim(adverInfo.getUrl())) {
                            return;
                        }

                        QyHotelMMKV qyHotelMMKV = QyHotelMMKV.getInstance(getContext());
                        String verson = qyHotelMMKV.getLastMainHotelActivityVersion();
                        if (verson != null && verson.equals(adverInfo.getVersion())) {
                            return;
                        }

                        qyHotelMMKV.saveLastMainHotelActivityVersion(adverInfo.getVersion());

                        QaAdImageDialog qaAdImageDialog = new QaAdImageDialog(getContext(), adverInfo.getCover(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                QyHotelConfig.getQyerRouter().goRouter4Common(getActivity(), adverInfo.getUrl());
                            }
                        });
                        qaAdImageDialog.show();
                    }
                }, new JoyErrorAction() {
                    @Override
                    public void call(JoyError e) {
                        super.call(e);
                    }
                });
    }

    public static MainHotelRvFragment instantiate(FragmentActivity activity) {
        // Creates the fragment through the framework with an empty argument bundle.
        return (MainHotelRvFragment) Fragment.instantiate(activity, MainHotelRvFragment.class.getName(), new Bundle());

    }

    /**
     * Condition changes made inside either controller restart paging for the current tab.
     */
    @Override
    public void internalConditionRefresh() {
        onRefresh();
    }

    @Override
    public void internationalConditionRefresh() {
        onRefresh();
    }

    /**
     * Presenter callbacks only pass the loaded counts on to the header.
     */
    @Override
    public void onLoadCollectionNumSuccess(UserHotel userHotel) {
        mHeaderWidget.setUserHotel(userHotel);
    }

    @Override
    public void onLoadCouponNumSuccess(UserCoupon userCoupon) {
        mHeaderWidget.setUserCoupon(userCoupon);
    }

    /**
     * Rebuilds both conditions from the latest-visit store, configuring the controller of the
     * shown tab last. Then switchTabWithSavedTime picks the tab again and onRefresh reloads it.
     * Events that arrive before the controllers exist are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshHeader(RefreshHotelTabEvent event) {
        if (mInternalHotelController == null || mInternationalHotelController == null) {
            return;
        }
        //判断是暂停期间，是否相关条件更改
        if (getCurrentTab() == 0) {
            mInternationalHotelController.configHotelSearch(LatestVisitHotelUtil.getLastHotelSearchCondition(1));
            mInternalHotelController.configHotelSearch(LatestVisitHotelUtil.getLastHotelSearchCondition(0));
        } else {
            mInternalHotelController.configHotelSearch(LatestVisitHotelUtil.getLastHotelSearchCondition(0));
            mInternationalHotelController.configHotelSearch(LatestVisitHotelUtil.getLastHotelSearchCondition(1));
        }
        switchTabWithSavedTime();
        onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the listener before releasing, so a location callback that arrives late cannot
        // reach this destroyed fragment.
        if (locationUtil != null) {
            locationUtil.removeQyerLocationListener(locationListener);
            locationUtil.release();
        }
        // Pairs with the registration in initContentView.
        EventBus.getDefault().unregister(this);
    }
}
