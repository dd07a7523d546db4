/*
 * Shows one hotel's detail screen as a single RecyclerView list and runs the supplier price,
 * nearby-hotel and order-confirm requests behind it. The detail fetch from getRequest arrives in
 * invalidateContent, which flattens it through convert2RvList and then starts the supplier price
 * request (launchMultiPrice) and the nearby-hotel request; their responses splice rows into the
 * adapter data in place or rebuild it. The dates and guest counts live in mParamsHelper and are
 * mirrored into mSelectDateItem and the activity-scoped HotelDetailSuppliersViewModel, so picker
 * results in onActivityResult re-run the price requests. Row taps dispatch on each item's
 * getItemIType, expanding supplier rows inline, opening the plan list fragment or confirming an
 * order, while a bottom booking bar follows the lowest-priced supplier.
 */
package com.torbelio.android.hotel.activity.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.torbelio.library.qycamera.base.widget.LoadingUtil;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyErrorAction;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.http.volley.ObjectRequest;
import com.ixletro.ui.extension.BaseHttpRvActivityEx;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.utils.DimenCons;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.MathUtil;
import com.ixletro.utils.StatusBarUtil;
import com.ixletro.utils.TextUtil;
import com.ixletro.utils.TimeUtil;
import com.ixletro.utils.ViewUtil;
import com.torbelio.android.hotel.HotelModuleConsts;
import com.torbelio.android.hotel.QyHotelConfig;
import com.torbelio.android.hotel.R;
import com.torbelio.android.hotel.UmengHotelEvent;
import com.torbelio.android.hotel.activity.MultiRealTimePresenter;
import com.torbelio.android.hotel.activity.common.DateSelectActivity;
import com.torbelio.android.hotel.activity.common.NumberOfPeopleSelectActivity;
import com.torbelio.android.hotel.activity.detail.widget.HotelDetailToolbarWidget;
import com.torbelio.android.hotel.adapter.detail.HotelDetailRvAdapter;
import com.torbelio.android.hotel.adapter.provider.HotelDetailTabProvider;
import com.torbelio.android.hotel.adapter.provider.common.CommonChangelessViewProvider;
import com.torbelio.android.hotel.bean.HotelDetailBasicInfo;
import com.torbelio.android.hotel.bean.HotelDetailExpandableTitle;
import com.torbelio.android.hotel.bean.HotelDetailFetch;
import com.torbelio.android.hotel.bean.HotelDetailSelectionInfo;
import com.torbelio.android.hotel.bean.HotelGuideData;
import com.torbelio.android.hotel.bean.HotelNearbyBean;
import com.torbelio.android.hotel.bean.HotelSubItem;
import com.torbelio.android.hotel.bean.IMainHotelItem;
import com.torbelio.android.hotel.bean.common.CommonDividerEntity;
import com.torbelio.android.hotel.bean.common.CommonImage;
import com.torbelio.android.hotel.bean.common.CommonTitleEntity;
import com.torbelio.android.hotel.bean.hotel.HotelDetailMapInfo;
import com.torbelio.android.hotel.bean.hotel.HotelDetailOrderConfirm;
import com.torbelio.android.hotel.bean.hotel.HotelDetailParamsHelper;
import com.torbelio.android.hotel.bean.hotel.HotelDetailPostBiu;
import com.torbelio.android.hotel.bean.hotel.HotelDetailRatePlan;
import com.torbelio.android.hotel.bean.hotel.HotelDetailRoomBean;
import com.torbelio.android.hotel.bean.hotel.HotelDetailSelectDateEntity;
import com.torbelio.android.hotel.bean.hotel.HotelDetailSuppliersFetch;
import com.torbelio.android.hotel.bean.hotel.Supplier;
import com.torbelio.android.hotel.bean.post.TagSearch;
import com.torbelio.android.hotel.bean.product.HotelProduct;
import com.torbelio.android.hotel.bean.product.IHotelProduct;
import com.torbelio.android.hotel.bean.product.MoreFooter;
import com.torbelio.android.hotel.bean.product.Product;
import com.torbelio.android.hotel.bean.user.PeopleSelectModel;
import com.torbelio.android.hotel.event.GioJson;
import com.torbelio.android.hotel.http.HotelApi;
import com.torbelio.android.hotel.http.HotelHtpUtil;
import com.torbelio.android.hotel.share.HotelPicShareDialog;
import com.torbelio.android.hotel.utils.HotelJumpUtils;
import com.torbelio.android.hotel.utils.LatestVisitHotelUtil;
import com.torbelio.android.hotel.view.pullzoom.PullZoomRecyclerView;
import com.torbelio.android.hotel.view.stickyLayoutManager.StickyHeadersLinearLayoutManager;
import com.torbelio.android.hotel.widget.HotelBottomBookWidget;
import com.torbelio.android.order.view.ExBaseWidget;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Typed on Object because the detail response and the adapter list both carry many item kinds; the
 * class also receives realtime price results as a MultiRealTimeView and bottom-bar taps as an
 * OnWidgetViewClickListener.
 */
public class HotelDetailActivity extends BaseHttpRvActivityEx<Object>
        implements MultiRealTimePresenter.MultiRealTimeView,
        ExBaseWidget.OnWidgetViewClickListener {

    /**
     * Extra keys shared by startActivity and initData; a value written under one key must be read
     * back under the same key, so a renamed key must change in both places.
     */
    private static final String INTENT_HOTEL_ID    = "id";
    private static final String INTENT_CHECK_IN    = "data01";
    private static final String INTENT_CHECK_OUT   = "data02";
    private static final String INTENT_FROM_KEY    = "data03";
    private static final String INTENT_PEOPLE      = "data04";
    private static final String INTENT_PLAN_ID     = "data05";
    private              String TAG                = "HotelDetailActivity";
    protected            HotelDetailToolbarWidget mToolbarWidget;
    protected            HotelDetailFetch         mHotelFetchData;
    protected            CoordinatorLayout        snackView;
    private              ImageButton              shareIcon;
    private              HotelBottomBookWidget    mLowestPriceWidget;
    private              List<Supplier>           mSuppliers;
    private              Supplier                 mLowestPrice;
    private              HotelDetailRvAdapter     mAdapter;
    /**
     * 日期、条件信息
     */
    private              int                      mSelectDateItemPosition;
    /**
     * mSelectDateItem is the date and guest row kept in the adapter data at
     * mSelectDateItemPosition. That position is set only by convert2RvList, and at least five rows
     * are always added before it, so a value of 0 means the list has not been built yet; every
     * price callback checks for that before notifying the adapter.
     */
    private              HotelDetailSelectDateEntity mSelectDateItem;
    /**
     * Guest selection passed to the guest picker; when the intent carries none, initData replaces
     * it with PeopleSelectModel(2).
     */
    private              PeopleSelectModel           mPeopleModel;
    /**
     * Holds the query parameters for every request built here: hotel id, dates as strings and as
     * millis, guest counts and fromKey. Created first in initData, because initSelectDateRvItem
     * and the adapter built in initContentView both read it.
     */
    private              HotelDetailParamsHelper     mParamsHelper;
    /**
     * 实时价格
     */
    private                  MultiRealTimePresenter  multiRealTimePresenter;
    /**
     * Nearby hotels keyed by id, filled by loadRealTimePrice and handed to the realtime price
     * presenter; refreshMultiPrice reuses the same map after a date or guest change so those rows
     * are re-priced for the new search.
     */
    private                  HashMap<String, HotelSubItem> hotelHashMap;
    /**
     * Kept so launchMultiPrice can abort the request still running for an earlier search before it
     * starts the next one.
     */
    private QyerRequest<HashMap<String, JSONObject>> mMultiPriceRequest;
    /**
     * 供应商
     */
    private              int                     mExpandedSupplierPosition = -1; //当前展开的供应商位置
    /**
     * Toolbar height plus status bar height, set in initContentView and used as both the
     * sticky-header translation and the scroll offset, so target rows land just below the toolbar
     * that overlays the list. Example: a 56 px toolbar and a 24 px status bar give 80.
     * mExpandedSupplierPosition, declared just above, is the data index of the single supplier
     * expanded inline, or -1 when none is.
     */
    private              int                     mRecyclerViewTopOffset;
    /**
     * A single scroller reused by scrollToPositionWithOffset; its target and offset are set again
     * before every scroll.
     */
    private              HotelDetailTabProvider.TopSmoothScroller mSmoothScroller;
    /**
     * Filled from basic_info in invalidateContent. The name and city id feed the analytics events
     * and the ViewModel, and mCountryID picks the flag passed to LatestVisitHotelUtil in
     * onActivityResult.
     */
    private String mHotelCnName = "";
    private String mCityId      = "";
    private String mCountryID   = "";


    /**
     * 供应商列表下方的分隔
     */
    private IMainHotelItem    mUnderSupplierItem;
    /**
     * 计划列表页 Fragment
     */
    private HotelPlanListFragment mPriceFragment;

    /**
     * Obtained through ViewModelProviders.of(this), so it is scoped to the activity and any
     * fragment asking the activity for it sees the same date, supplier and fragment-visibility
     * values set here.
     */
    private HotelDetailSuppliersViewModel mSuppliersViewModel;
    /**
     * Plan id from the intent; when it is non-empty, refreshBottomBookView shows the bottom bar
     * even without a lowest-priced supplier.
     */
    private String                        mPlanId = "";

    /**
     * An empty hotel id returns without launching anything. Every other extra, including a null
     * people model and empty dates, is passed through as given and normalized later in initData.
     */
    public static void startActivity(final Activity activity, final String id, final String checkIn,
                                     final String checkOut, final String fromkey, final PeopleSelectModel peoplemodel, final String planId) {
        if (TextUtil.isEmpty(id)) {
            return;
        }
        final Intent it = new Intent(activity, HotelDetailActivity.class);
        it.putExtra(INTENT_HOTEL_ID, id);
        it.putExtra(INTENT_CHECK_IN, checkIn);
        it.putExtra(INTENT_CHECK_OUT, checkOut);
        it.putExtra(INTENT_FROM_KEY, fromkey);
        it.putExtra(INTENT_PEOPLE, peoplemodel);
        it.putExtra(INTENT_PLAN_ID, planId);
        activity.startActivity(it);
    }

    /**
     * Opens the screen for a plan only: dates and fromKey are empty and the people model null, so
     * initData relies on checkDate for the dates, the default fromKey and a PeopleSelectModel(2).
     */
    public static void startActivity4Plan(final Activity activity, final String id, final String planId) {
        startActivity(activity, id, "", "", "", null, planId);
    }

    /**
     * Same as the plan-only entry, but with caller-supplied check-in and check-out strings, which
     * still go through checkDate in initData.
     */
    public static void startActivity4Plan(final Activity activity, final String id, final String planId, String checkIn, String checkOut) {
        startActivity(activity, id, checkIn, checkOut, "", null, planId);
    }

    /**
     * The content is laid out under a transparent status bar, which is why mRecyclerViewTopOffset
     * adds the status bar height; launchRefreshOnly then starts the detail load whose request
     * getRequest builds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //沉浸式状态栏
        getContentParent().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        launchRefreshOnly();
    }

    /**
     * Handles the two picker results only on RESULT_OK with data. Either one updates mParamsHelper
     * and mSelectDateItem, then re-runs refreshMultiPrice and refreshBottomBookView so the
     * supplier prices and the bar match the new search.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }

        switch (requestCode) {
            case DateSelectActivity.REQUEST_CODE:
                final List<Date> dates = (List<Date>) data.getSerializableExtra("data01");
                // Exactly two dates, check-in then check-out, are required; any other count leaves
                // the current search untouched.
                if (CollectionUtil.size(dates) == 2) {
                    mParamsHelper.checkIn = TimeUtil.getSimpleTypeText(dates.get(0).getTime());
                    mParamsHelper.checkOut = TimeUtil.getSimpleTypeText(dates.get(1).getTime());

                    // checkDate may return a corrected pair; only a two-element result replaces
                    // the formatted strings, and setDateToMillis then derives the millis from
                    // whichever strings remain. mSelectDateItem, in contrast, takes the millis of
                    // the picked dates directly.
                    final List<String> params = HotelDetailParamsHelper.checkDate(mParamsHelper.checkIn, mParamsHelper
                            .checkOut);
                    if (CollectionUtil.size(params) == 2) {
                        mParamsHelper.checkIn = params.get(0);
                        mParamsHelper.checkOut = params.get(1);
                    }
                    mParamsHelper.setDateToMillis(mParamsHelper.checkIn, mParamsHelper.checkOut);

                    mSelectDateItem.setI_startDateInMillis(dates.get(0).getTime());
                    mSelectDateItem.setI_endDateInMillis(dates.get(1).getTime());
                    refreshMultiPrice();
                    refreshBottomBookView();
                    // Saves the dates into the latest-visit search condition: a country id equal
                    // to "11" passes 0, and any other id, including the empty default used before
                    // the detail loads, passes 1.
                    if (TextUtils.equals(mCountryID, "11")) {
                        LatestVisitHotelUtil.changeHotelSearchConditionDate(mParamsHelper.startDateInMillis,
                                mParamsHelper.endDateInMillis, 0);
                    } else {
                        LatestVisitHotelUtil.changeHotelSearchConditionDate(mParamsHelper.startDateInMillis,
                                mParamsHelper.endDateInMillis, 1);
                    }
                }
                break;
            case NumberOfPeopleSelectActivity.REQUEST_CODE:
                mPeopleModel = data.getParcelableExtra("NUMBER_OF_PEOPLE");
                if (mPeopleModel != null) {
                    // Counts that cannot be parsed fall back to 2 adults and 0 children, the same
                    // defaults as initData.
                    mParamsHelper.adultCount = MathUtil.parseInt(mPeopleModel.getAdultCount(), 2);
                    mParamsHelper.childrenCount = MathUtil.parseInt(mPeopleModel.getChildrenCount(), 0);
                    mParamsHelper.childrenDetail = mPeopleModel.getChildrenDetail();

                    mSelectDateItem.setAdultCount(mParamsHelper.adultCount);
                    mSelectDateItem.setChildrenCount(mParamsHelper.childrenCount);
                    refreshMultiPrice();
                    refreshBottomBookView();
                    // Saves the guest choice into the latest-visit condition with the same
                    // country-based 0 or 1 flag as the date branch.
                    if (TextUtils.equals(mCountryID, "11")) {
                        LatestVisitHotelUtil.changeHotelSearchConditionNumber(mPeopleModel, 0);
                    } else {
                        LatestVisitHotelUtil.changeHotelSearchConditionNumber(mPeopleModel, 1);
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAdapter.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mAdapter.onStop();
    }

    /**
     * The bottom widget is only created in refreshBottomBookView, so it can still be null when the
     * activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (null != mLowestPriceWidget) {
            mLowestPriceWidget.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Must run before initContentView, which builds the adapter from mParamsHelper.getHotelId().
     * Intent values are normalized here: dates through checkDate and setDateToMillis, guest counts
     * with defaults of 2 and 0, and a people model created when none was passed.
     */
    @Override
    protected void initData() {
        super.initData();
        //参数
        mParamsHelper = new HotelDetailParamsHelper();
        if (null != getIntent()) {
            mPlanId = getIntent().getStringExtra(INTENT_PLAN_ID);
            mParamsHelper.hotelId = getIntent().getStringExtra(INTENT_HOTEL_ID);
            mParamsHelper.checkIn = getIntent().getStringExtra(INTENT_CHECK_IN);
            mParamsHelper.checkOut = getIntent().getStringExtra(INTENT_CHECK_OUT);

            final List<String> params = HotelDetailParamsHelper.checkDate(mParamsHelper.checkIn, mParamsHelper
                    .checkOut);
            if (CollectionUtil.size(params) == 2) {
                mParamsHelper.checkIn = params.get(0);
                mParamsHelper.checkOut = params.get(1);
            }
            mParamsHelper.setDateToMillis(mParamsHelper.checkIn, mParamsHelper.checkOut);

            mParamsHelper.fromKey = getIntent().getStringExtra(INTENT_FROM_KEY);
            mPeopleModel = getIntent().getParcelableExtra(INTENT_PEOPLE);
            if (mPeopleModel != null) {
                mParamsHelper.adultCount = MathUtil.parseInt(mPeopleModel.getAdultCount(), 2);
                mParamsHelper.childrenCount = MathUtil.parseInt(mPeopleModel.getChildrenCount(), 0);
                mParamsHelper.childrenDetail = mPeopleModel.getChildrenDetail();
            } else {
                mPeopleModel = new PeopleSelectModel(2);
            }
        }

        // An empty fromKey falls back to the detail-supplier key, so the event below and the later
        // supplier request always carry a source value.
        if (TextUtil.isEmpty(mParamsHelper.fromKey)) {
            mParamsHelper.fromKey = HotelModuleConsts.HOTEL_FROM_HOTEL_DETAIL_SUPPLIER;
        }
        QyHotelConfig.getHotelUmeng().onEvent(this, mParamsHelper.fromKey);


        // initSelectDateRvItem reads mParamsHelper, so it must come after the intent parsing above
        // and before the ViewModel is seeded with the row below.
        initSelectDateRvItem();

        mSuppliersViewModel = ViewModelProviders.of(this).get(HotelDetailSuppliersViewModel.class);
        mSuppliersViewModel.dateLiveData.setValue(mSelectDateItem);
        // Status bar mode follows the plan fragment and the toolbar: setLightMode while the
        // fragment is shown or the toolbar has opened after scrolling up, setDarkMode over the
        // header otherwise. onBackPressed and the supplier tap both drive this by setting the
        // LiveData.
        mSuppliersViewModel.priceFragmentVisibleLiveData
                .observe(this, b -> {
                    if (!b) {
                        if (mToolbarWidget.isOpen()) {
                            //已经向上滚动
                            StatusBarUtil.setLightMode(HotelDetailActivity.this);
                        } else {
                            //向下滚动
                            StatusBarUtil.setDarkMode(HotelDetailActivity.this);
                        }
                    } else {
                        StatusBarUtil.setLightMode(HotelDetailActivity.this);
                    }
                });
    }

    /**
     * While the plan list fragment is visible, Back hides it, keeping the instance for reuse on
     * the next supplier tap, and sets the visibility LiveData to false, which resets the status
     * bar through the observer in initData. The activity only closes when the fragment is not
     * showing.
     */
    @Override
    public void onBackPressed() {
        final Boolean isPriceVisible = mSuppliersViewModel.priceFragmentVisibleLiveData.getValue();
        if (isPriceVisible != null && isPriceVisible) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                    .hide(mPriceFragment)
                    .commit();
            mSuppliersViewModel.priceFragmentVisibleLiveData.setValue(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
    }

    /**
     * Puts a PullZoomRecyclerView inside the swipe layout and points mRecyclerView at its inner
     * list. The layout manager set here is replaced by the sticky-header manager in
     * initContentView, and swipe refresh is disabled there too.
     */
    @Override
    public View wrapSwipeRefresh() {
        mSwipeRl = new SwipeRefreshLayout(this);
        mSwipeRl.setId(R.id.root_swiperefreshlayout);
        mSwipeRl.setColorSchemeResources(R.color.color_accent);

        final PullZoomRecyclerView pullZoomRecyclerView = new PullZoomRecyclerView(this);
        pullZoomRecyclerView.setId(R.id.root_pull_zoom_recycler_view);
        mRecyclerView = pullZoomRecyclerView.getRecyclerView();
        mRecyclerView.setId(R.id.root_recyclerview);
        mRecyclerView.setLayoutManager(provideLayoutManager());
        mSwipeRl.addView(pullZoomRecyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        return mSwipeRl;
    }

    @Override
    protected void initContentView() {
        super.initContentView();

        // A 120 dp strip pinned to the bottom and lifted by 67 dp, the height of the bottom
        // booking bar; refreshBottomBookView and the show and hide methods move its margin between
        // 0 and 67 dp together with the bar.
        snackView = new CoordinatorLayout(this);
        final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, DensityUtil
                .dip2px(120));
        lp.gravity = Gravity.BOTTOM;
        lp.bottomMargin = DimenCons.DP(67);
        getContentParent().addView(snackView, CoordinatorLayout.LayoutParams.MATCH_PARENT, lp);

        // The toolbar widget tracks scrolling and reports isOpen, which the status bar observer
        // and the share icon both read.
        mToolbarWidget = new HotelDetailToolbarWidget(this, snackView, getToolbar());

        // The map and presenter must exist before the first refreshMultiPrice, which
        // invalidateContent runs as soon as the detail arrives.
        hotelHashMap = new HashMap<>();
        multiRealTimePresenter = new MultiRealTimePresenter();
        multiRealTimePresenter.attach(this);
        //recyclerView
        mAdapter = new HotelDetailRvAdapter(this, mParamsHelper.getHotelId());
        // Row taps and taps on views inside rows go to two separate dispatchers, both keyed by the
        // item's getItemIType.
        mAdapter.setOnItemClickListener(this::callbackRvAdapterItemClickListener);
        mAdapter.setOnItemChildClickListener(this::callbackRvAdapterItemChildClickListener);
        setAdapter(mAdapter);
        // Paging and pull-to-refresh are off: the detail is a single request and further data
        // arrives through the price and nearby requests.
        setLoadMoreEnable(false);
        setSwipeRefreshEnable(false);
        // Each scroll updates the toolbar's open state and, while a supplier is expanded, decides
        // whether the bottom bar should be visible.
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                mToolbarWidget.onScrolled(recyclerView, dx, dy);
                changeBottomViewStatusOnScroll(recyclerView);
            }
        });
        // Sticky headers are moved down by the toolbar plus status bar height so they stick just
        // below the overlaid toolbar rather than behind it.
        StickyHeadersLinearLayoutManager<HotelDetailRvAdapter> layoutManager = new StickyHeadersLinearLayoutManager
                <>(this);
        mRecyclerViewTopOffset = getToolbarHeight() + StatusBarUtil.getStatusBarHeight(this);
        layoutManager.setStickyHeaderTranslationY(mRecyclerViewTopOffset);
        getRecyclerView().setLayoutManager(layoutManager);

        // Share does nothing until the detail has loaded, since the dialog needs basic_info
        // together with the current dates.
        shareIcon = addTitleRightView(R.drawable.qh_ic_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHotelFetchData != null) {
                    HotelPicShareDialog shareDialog = new HotelPicShareDialog(HotelDetailActivity.this,
                            mParamsHelper.checkIn, mParamsHelper.checkOut, mHotelFetchData.getBasic_info());
                    shareDialog.show();
                }
            }
        });
        // Narrows the share button to size_38 and pulls it 4 dp from the edge.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) shareIcon.getLayoutParams();
        layoutParams.width = (int) getResources().getDimension(R.dimen.size_38);
        layoutParams.rightMargin = DensityUtil.dip2px(4);
        // When the toolbar animation ends, the share icon switches to the black variant over an
        // opened toolbar and back to the default one over the header.
        mToolbarWidget.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                shareIcon.setImageResource(mToolbarWidget.isOpen() ? R.drawable.qh_ic_share_black : R.drawable.qh_ic_share);
            }
        });
        mSmoothScroller = new HotelDetailTabProvider.TopSmoothScroller(this);
    }

    /**
     * Paging arguments are ignored: the detail is one GET keyed only by the hotel id.
     */
    @Override
    protected ObjectRequest<Object> getRequest(int page, int pageSize) {
        return QyerReqFactory.newGet(
                HotelApi.URL_APP_API_FETCH,
                HotelDetailFetch.class,
                HotelHtpUtil.getHotelDetailFetchParams(mParamsHelper.hotelId));
    }

    /**
     * A retry reloads the detail and the supplier prices together; launchMultiPrice still returns
     * early while the detail has not been fetched.
     */
    @Override
    public void doOnRetry() {
        launchRefreshOnly();
        refreshMultiPrice();
    }

    /**
     * Only a HotelDetailFetch is handled here. It stores the names and ids, rebuilds the list,
     * then starts the supplier prices and the nearby hotels. mHotelFetchData is assigned inside
     * the convert2RvList call, so the calls after it and all later request callbacks can read it.
     */
    @Override
    protected boolean invalidateContent(Object response) {
        if (response instanceof HotelDetailFetch) {
            final HotelDetailFetch fetch = (HotelDetailFetch) response;
            mHotelCnName = fetch.getBasic_info().getName();
            String enName = fetch.getBasic_info().getEn_name();
            mCityId = fetch.getBasic_info().getCity_id();
            mCountryID = fetch.getBasic_info().getCountry_id();

            mToolbarWidget.setHotelName(mHotelCnName, enName);
            //RecyclerView赋值
            mAdapter.setData(convert2RvList(mHotelFetchData = fetch));
            mToolbarWidget.setHotelDetailBasicInfo(mHotelFetchData.getBasic_info());
            mSuppliersViewModel.setHotelInfo(mParamsHelper.getHotelId(), mHotelCnName, enName);
            //实时价格
            refreshMultiPrice();
            //附近的酒店
            launchNearbyHotelListRequest();
            return true;
        }
        return super.invalidateContent(response);
    }

    /**
     * Skipped when basic_info or its city id is missing. On success the nearby list is stored on
     * mHotelFetchData and the whole adapter list is rebuilt, which places any supplier rows
     * already in mSuppliers again and recomputes mSelectDateItemPosition; realtime prices for the
     * nearby hotels follow. Errors other than cancellation are shown as a toast.
     */
    private void launchNearbyHotelListRequest() {
        if (null == mHotelFetchData.getBasic_info() || TextUtil.isEmpty(mHotelFetchData.getBasic_info().getCity_id()
        )) {
            return;
        }
        final QyerRequest<HotelNearbyBean> request = QyerReqFactory.newGet(
                HotelApi.URL_NEAR_MAP_WITH_HOTLE_SERVICE,
                HotelNearbyBean.class,
                HotelHtpUtil.getSearchHotelNearbyParams((mHotelFetchData.getBasic_info().getCity_id()),
                        (mHotelFetchData.getBasic_info().getHotel_city_id()),
                        mParamsHelper.checkIn, mParamsHelper.checkOut, String.valueOf(mHotelFetchData.getBasic_info()
                        .getLat
                                ()),
                        String.valueOf(mHotelFetchData.getBasic_info().getLon()), 10,
                        1));

        // bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed, so the
        // callbacks below do not run after that.
        JoyHttp.getLauncher().launchRefreshOnly(request)
                .compose(this.<HotelNearbyBean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<HotelNearbyBean>() {
                    @Override
                    public void call(HotelNearbyBean hotelNearbyBean) {
                        hideLoading();
                        mHotelFetchData.setHotelNearby(hotelNearbyBean);
                        mAdapter.setData(convert2RvList(mHotelFetchData));
                        loadRealTimePrice(hotelNearbyBean);
                    }
                }, new JoyErrorAction() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        super.call(throwable);
                    }

                    @Override
                    public void call(JoyError joyError) {
                        super.call(joyError);
                        if (!joyError.isCancelCaused()) {
                            showToast(joyError.getMessage());
                        }
                    }
                });
    }

    /**
     * Registers each nearby hotel by id in hotelHashMap, replacing entries from an earlier load
     * with the same id, then asks the presenter for realtime prices with the nearby-source key and
     * the list itself. Returns early when the response has no hotels.
     */
    private void loadRealTimePrice(HotelNearbyBean hotelNearbyBean) {
        List<HotelNearbyBean.HotelNearbyData> nearbyHotel = (hotelNearbyBean.getList());
        if (!CollectionUtil.isNotEmpty(nearbyHotel)) {
            return;
        }
        for (int i = 0; i < nearbyHotel.size(); i++) {
            HotelNearbyBean.HotelNearbyData bean = nearbyHotel.get(i);
            hotelHashMap.put(bean.getId(), bean);
        }
        multiRealTimePresenter.loadRealTimePrice(
                hotelHashMap,
                HotelHtpUtil.hotelMultiPriceListParams(
                        mParamsHelper.hotelId,
                        mParamsHelper.checkIn,
                        mParamsHelper.checkOut,
                        mParamsHelper.adultCount,
                        mParamsHelper.childrenCount,
                        mParamsHelper.childrenDetail,
                        HotelModuleConsts.HOTEL_FROM_HOTEL_DETAIL_NEADBY),
                nearbyHotel);
    }

    /**
     * Seeds the date and guest row from mParamsHelper; it starts flagged as having no suppliers
     * until a price response says otherwise.
     */
    private void initSelectDateRvItem() {
        mSelectDateItem = new HotelDetailSelectDateEntity();
        mSelectDateItem.setI_startDateInMillis(mParamsHelper.startDateInMillis);
        mSelectDateItem.setI_endDateInMillis(mParamsHelper.endDateInMillis);
        mSelectDateItem.setAdultCount(mParamsHelper.adultCount);
        mSelectDateItem.setChildrenCount(mParamsHelper.childrenCount);
        mSelectDateItem.setI_emptySupplier(true);
    }


    /**
     * Offline, it only shows a toast and leaves the current suppliers in place. Otherwise it marks
     * the date row as loading, removes the current supplier rows, starts launchMultiPrice to
     * insert fresh ones, and reloads realtime prices for the nearby hotels already in
     * hotelHashMap.
     */
    private void refreshMultiPrice() {
        if (!isNetworkEnable()) {
            showToast(R.string.toast_common_no_network);
            return;
        }
        mSelectDateItem.setI_loading(true);
        mSuppliersViewModel.dateLiveData.setValue(mSelectDateItem);
        // The row is only notified once convert2RvList has placed it, that is when its position is
        // non-zero.
        if (mAdapter != null && mSelectDateItemPosition != 0) {
            mAdapter.refreshNotifyItemChanged(mSelectDateItemPosition);
        }
        // Removal has to come first: removeAllSuppliers finds the old rows through the objects
        // still held in mSuppliers, which the new response replaces.
        removeAllSuppliers();
        launchMultiPrice();
        multiRealTimePresenter.loadRealTimePrice(
                hotelHashMap,
                HotelHtpUtil.hotelMultiPriceListParams(
                        mParamsHelper.hotelId,
                        mParamsHelper.checkIn,
                        mParamsHelper.checkOut,
                        mParamsHelper.adultCount,
                        mParamsHelper.childrenCount,
                        mParamsHelper.childrenDetail,
                        HotelModuleConsts.HOTEL_FROM_HOTEL_DETAIL_NEADBY));
    }

    /**
     * Needs the detail, because the request includes its channel list from
     * getNeedFetchHotelChannel. The response map becomes a HotelDetailSuppliersFetch, room data
     * and prices are attached, suppliers are ordered so the cheapest priced one comes first and is
     * flagged lowest, and the subscriber, moved to the main thread, splices the rows into the
     * list.
     */
    private void launchMultiPrice() {
        if (mHotelFetchData == null) {
            return;
        }

        if (mMultiPriceRequest != null) {
            JoyHttp.getLauncher().abort(mMultiPriceRequest);
        }
        mMultiPriceRequest = QyerReqFactory.newGet(HotelApi.URL_APP_API_FETCH, Map.class, HotelHtpUtil
                .fetchHotelMultiPriceParams(mParamsHelper.hotelId, mParamsHelper.checkIn, mParamsHelper.checkOut,
                        mParamsHelper.adultCount, mParamsHelper.childrenCount, mParamsHelper.roomCount, mParamsHelper
                                .childrenDetail, HotelModuleConsts.HOTEL_FROM_HOTEL_DETAIL_SUPPLIER, mParamsHelper
                                .fromKey, mHotelFetchData.getNeedFetchHotelChannel()));

        JoyHttp.getLauncher().launchRefreshOnly(mMultiPriceRequest)
                .compose(this.<HashMap<String, JSONObject>>bindUntilEvent(ActivityEvent.DESTROY))
                .map(new Func1<HashMap<String, JSONObject>, HotelDetailSuppliersFetch>() {
                    @Override
                    public HotelDetailSuppliersFetch call(HashMap<String, JSONObject> stringJSONObjectHashMap) {
                        // The same raw map feeds both the supplier price list and the per-channel
                        // room data.
                        final HotelDetailSuppliersFetch fetchData = new HotelDetailSuppliersFetch();
                        fetchData.setSupplier_priceJson(stringJSONObjectHashMap);
                        fetchData.setQyerRoomPriceBeanHashMapJson(stringJSONObjectHashMap);
                        fetchData.setChannels(mHotelFetchData.getNeedFetchHotelChannel());
                        return fetchData;
                    }
                })
                .map(new Func1<HotelDetailSuppliersFetch, HotelDetailSuppliersFetch>() {
                    @Override
                    public HotelDetailSuppliersFetch call(HotelDetailSuppliersFetch fetchData) {
                        // addSupplierRoomData must run before sorting, because it sets the prices
                        // of room-fetching suppliers, including "0" for those without rooms.
                        addSupplierRoomData(fetchData);
                        if (fetchData.getSupplier_price() != null && CollectionUtil.isNotEmpty(fetchData
                                .getSupplier_price().getFirstHotelSuppliers())) {
                            List<Supplier> list = fetchData.getSupplier_price().getFirstHotelSuppliers();
                            // Sorted by Supplier's own compareTo; the loop below then moves the
                            // zero-priced entries before the first priced one to the back.
                            // Example: sorted prices [0, 0, 120, 150] give minIndex 2, two moves
                            // produce [120, 150, 0, 0], and the 120 supplier is flagged lowest.
                            // When every price is zero the list is cleared at the last index,
                            // leaving no supplier rows.
                            Collections.sort(list);

                            int minIndex = -1;
                            for (int i = 0; i < list.size(); i++) {
                                if (!TextUtil.isZero(list.get(i).getPrice())) {
                                    minIndex = i;
                                    break;
                                }
                                if (i == list.size() - 1) {
                                    list.clear();
                                }
                            }

                            if (minIndex > 0) {
                                for (int i = 0; i < minIndex; i++) {
                                    list.add(list.remove(0));
                                }
                            }

                            if (CollectionUtil.isNotEmpty(list)) {
                                list.get(0).set_isLowest(true);
                            }
                        }
                        return fetchData;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HotelDetailSuppliersFetch>() {
                    @Override
                    public void call(HotelDetailSuppliersFetch fetchData) {
                        // A missing supplier_price counts as a failure and leaves the loading
                        // state through onMultiPriceLoadError.
                        if (fetchData != null && fetchData.getSupplier_price() != null) {
                            // mSuppliers now holds the same objects that are inserted into the
                            // adapter, which removeAllSuppliers later relies on to find them by
                            // indexOf.
                            mSuppliers = fetchData.getSupplier_price().getFirstHotelSuppliers();
                            changeMultiPriceRvItem();
                            if (mParamsHelper != null) {
                                QyHotelConfig.getHotelGio().onEvent(HotelDetailActivity.this, "hotelDetail_event",
                                        new GioJson()
                                                .putHotel(mHotelCnName, mParamsHelper.getHotelId(), CollectionUtil
                                                        .isEmpty(
                                                                mSuppliers))
                                                .put("cityID_var", mCityId)
                                                .putHotelFromKey(mParamsHelper.getFromKey())
                                                .build());
                            }

                            // When a supplier name is already chosen in the ViewModel, the
                            // matching supplier from the new response is republished by name, or
                            // null when that supplier is no longer returned, so observers of
                            // supplierLiveData receive the current object.
                            String orderSupplier = mSuppliersViewModel.getSupplierName();
                            if (null != orderSupplier) {
                                boolean has = false;
                                for (Supplier supplier : mSuppliers != null ? mSuppliers : Collections.<Supplier>emptyList()) {
                                    if (supplier.getSupplierName().equals(orderSupplier)) {
                                        has = true;
                                        mSuppliersViewModel.supplierLiveData.setValue(supplier);
                                        break;
                                    }
                                }
                                if (!has) {
                                    mSuppliersViewModel.supplierLiveData.setValue(null);
                                }
                            }
                        } else {
                            onMultiPriceLoadError();
                        }
                    }
                }, new JoyErrorAction() {
                    @Override
                    public void call(JoyError joyError) {
                        // The base error handler runs first, then the date row leaves its loading
                        // state.
                        super.call(joyError);
                        onMultiPriceLoadError();
                    }
                });
    }


    /**
     * Clears the loading flag on the date row only once the list has been built, then shows a
     * fixed failure toast in every case.
     */
    private void onMultiPriceLoadError() {
        if (mSelectDateItem != null && mSelectDateItemPosition != 0) {
            mSelectDateItem.setI_loading(false);
            mAdapter.refreshNotifyItemChanged(mSelectDateItemPosition);
            mSuppliersViewModel.dateLiveData.setValue(mSelectDateItem);
        }
        showToast("更新失败，清稍后再试");
    }

    /**
     * Removes the block from the first supplier through mUnderSupplierItem, the divider that
     * closes it. Example: suppliers at data index 8 to 10, the divider at 11 and one header view
     * clear four items, notified from adapter position 9. mSuppliers is set to null in every case,
     * and mExpandedSupplierPosition resets because no supplier row remains.
     */
    private void removeAllSuppliers() {
        if (mAdapter != null && mAdapter.getData() != null) {
            if (CollectionUtil.isNotEmpty(mSuppliers)) {
                int startIndex = mAdapter.getData().indexOf(mSuppliers.get(0));
                int endIndex = mAdapter.getData().indexOf(mUnderSupplierItem);
                if (startIndex != -1) {
                    mAdapter.getData().subList(startIndex, endIndex + 1).clear();
                    mAdapter.notifyItemRangeRemoved(mAdapter.getHeaderLayoutCount() + startIndex, endIndex -
                            startIndex + 1);
                    mExpandedSupplierPosition = -1;
                }
            }
        }
        mSuppliers = null;
    }

    /**
     * Only suppliers flagged isFetch_room get room data. A channel with no room entry or an empty
     * price list gets the price "0", which the sort step then moves to the back; otherwise the
     * first room's min price becomes the supplier price, the price list becomes its expandable
     * sub-items, and a recommended room with rate plans is put first. Each such supplier also
     * takes isNewPageOpenPlanList from basic_info, which decides between inline expansion and the
     * plan page.
     */
    private void addSupplierRoomData(HotelDetailSuppliersFetch fetchData) {
        if (fetchData == null || fetchData.getSupplier_price() == null || fetchData.getSupplier_price()
                .getFirstHotelSuppliers() == null) {
            return;
        }
        for (Supplier item : fetchData.getSupplier_price().getFirstHotelSuppliers()) {
            if (item.isFetch_room()) {
                //根据数据判断是否新开选择房型列表页
                item.set_ratePlanNewPage(mHotelFetchData.getBasic_info().isNewPageOpenPlanList());
                if ((fetchData.getQyerRoomBeanByChannel(item.getSupplier()) == null)
                        || CollectionUtil.isEmpty(fetchData.getQyerRoomBeanByChannel(item.getSupplier()).getPrice_list
                        ())) {
                    item.setPrice("0");

                } else {
                    HotelDetailRoomBean robBe = fetchData.getQyerRoomBeanByChannel(item.getSupplier()).getRecommend();
                    List<HotelDetailRoomBean> roomBeans = fetchData.getQyerRoomBeanByChannel(item.getSupplier())
                            .getPrice_list();
                    final HotelDetailRoomBean roomBean = roomBeans.get(0);
                    if (roomBean != null) {
                        item.setPrice(roomBean.getMin_price());
                    }
                    item.set_subItems(roomBeans);
                    if (robBe != null && CollectionUtil.isNotEmpty(robBe.getRatePlan())) {
                        item.get_subItems().add(0, robBe);
                    }
                }
            }
        }
    }

    /**
     * 更新List
     */
    private synchronized void changeMultiPriceRvItem() {
        // Clears the loading state and records whether any supplier came back, then, once the list
        // exists, inserts the suppliers right after the date row followed by a new closing
        // divider. Example: date row at 7, three suppliers and one header view put suppliers at
        // data 8 to 10 and the divider at 11, and notify four insertions from adapter position 9.
        mSelectDateItem.setI_loading(false);
        mSelectDateItem.setI_emptySupplier(CollectionUtil.isEmpty(mSuppliers));
        if (mAdapter.getData() != null && mSelectDateItemPosition != 0) {

            mAdapter.refreshNotifyItemChanged(mSelectDateItemPosition);

            if (CollectionUtil.isNotEmpty(mSuppliers)) {
                mAdapter.getData().addAll(mSelectDateItemPosition + 1, mSuppliers);

                mUnderSupplierItem = new CommonDividerEntity(6)
                        .color(R.color.white_normal)
                        .set_level(0)
                        .height(DensityUtil.dip2px(14));
                mAdapter.getData().add(mSelectDateItemPosition + 1 + mSuppliers.size(), mUnderSupplierItem);

                mAdapter.notifyItemRangeInserted(mSelectDateItemPosition + 1 + mAdapter.getHeaderLayoutCount(),
                        mSuppliers.size() + 1);
            }
        }

        // After the rotation in launchMultiPrice the first supplier is the lowest priced one, so
        // it drives the bottom bar and the policy screens.
        if (CollectionUtil.isNotEmpty(mSuppliers)) {
            mLowestPrice = mSuppliers.get(0);
        } else {
            mLowestPrice = null;
        }
        //更新底部View
        refreshBottomBookView();
        mSuppliersViewModel.dateLiveData.setValue(mSelectDateItem);
    }

    /**
     * 解析数据添加到List
     *
     * @param fetch
     * @return
     */
    private List<IMainHotelItem> convert2RvList(HotelDetailFetch fetch) {
        // Builds the whole list in display order: basic info, map, optional selection, optional
        // banner, combos, the date row with any loaded suppliers, posts, policy guide, post entry,
        // nearby hotels and booking tips. It also records mSelectDateItemPosition and publishes
        // the date row to the ViewModel, so callers must treat it as changing state, not as a pure
        // conversion.
        final int headerAndFooterMargin = DensityUtil.dip2px(10);
        final int itemMargin = DensityUtil.dip2px(14);
        final List<IMainHotelItem> rvList = new ArrayList<>();
        final HotelDetailBasicInfo basicInfo = fetch.getBasic_info();
        rvList.add(basicInfo);

        //分隔
        rvList.add(new CommonDividerEntity(6)
                .color(R.color.white_normal)
                .set_level(0)
                .height(headerAndFooterMargin));

        //地图
        rvList.add(new HotelDetailMapInfo(
                basicInfo.getId(),
                basicInfo.getAddress(),
                CollectionUtil.isNotEmpty(basicInfo.getPois()) ? basicInfo.getPois().get(0) : null)
                .setLat(basicInfo.getLat())
                .setLng(basicInfo.getLon())
                .setName(basicInfo.getName())
                .setPhoto(basicInfo.getCover())
                .setPosition(basicInfo.getPosition_desc()));

        //优选
        if (fetch.getSelection() != null
                && fetch.getSelection().getInfo() != null
                && TextUtil.isNotEmpty(fetch.getSelection().getInfo().getSelection_id())) {
            // The selection block, with its own leading divider, appears only when a selection id
            // is present.
            rvList.add(new CommonDividerEntity(6)
                    .color(R.color.white_normal)
                    .set_level(0)
                    .height(headerAndFooterMargin));
            rvList.add(fetch.getSelection());
        }

        //分隔
        rvList.add(new CommonDividerEntity(6)
                .color(R.color.white_normal)
                .set_level(0)
                .height(itemMargin));

        //banner
        if (basicInfo.getBanner() != null && TextUtil.isNotEmpty(basicInfo.getBanner().getImage())) {
            rvList.add(basicInfo.getBanner());
        }

        rvList.add(new CommonDividerEntity(6));

        // Combo block: a title row followed by one HotelProduct row that holds the products.
        if (CollectionUtil.isNotEmpty(fetch.getBasic_info().getHp_list())) {

            List<Product> productList = fetch.getBasic_info().getHp_list();
            rvList.add(new CommonTitleEntity(11)
                    .title(getString(R.string.qh_hotel_combo)).titleSize(18)
                    .topPadding(itemMargin).bottomPadding(0).bold(true)
                    .showMore(false)
                    .parentIType(26));

            // Example: five products give the first two as rows plus a MoreFooter holding the
            // remaining three; two or fewer are all shown directly.
            List<IHotelProduct> productLists = new ArrayList<>();
            //超过2个只展示前2个，其余收进更多
            if (CollectionUtil.size(productList) > 2) {
                productLists.addAll(productList.subList(0, 2));
                productLists.add(new MoreFooter(productList.subList(2, CollectionUtil.size(productList))));
            } else {
                productLists.addAll(productList);
            }

            rvList.add(new HotelProduct(productLists));
            rvList.add(new CommonDividerEntity(6));
        }
        //多价格
        mSelectDateItemPosition = rvList.size();
        // On a rebuild after prices arrived, the row is not marked loading and the suppliers with
        // their divider are placed right after it; while mSuppliers is empty the row shows loading
        // until launchMultiPrice answers.
        mSelectDateItem.setI_loading(CollectionUtil.isEmpty(mSuppliers));
        mSelectDateItem.setI_emptySupplier(CollectionUtil.isEmpty(mSuppliers));
        mSuppliersViewModel.dateLiveData.setValue(mSelectDateItem);

        rvList.add(mSelectDateItem);

        if (CollectionUtil.isNotEmpty(mSuppliers)) {
            rvList.addAll(mSuppliers);
            mUnderSupplierItem = new CommonDividerEntity(6)
                    .color(R.color.white_normal)
                    .set_level(0)
                    .height(itemMargin);
            rvList.add(mUnderSupplierItem);
        }

        //精彩UGC
        if (fetch.getHotel_post() != null && CollectionUtil.isNotEmpty(fetch.getHotel_post().getList())) {
            // The posts title shows its "more" link only when the post total is non-zero, and its
            // parentIType 23 routes that tap in doMoreItemClick.
            rvList.add(new CommonDividerEntity(6));
            rvList.add(new CommonTitleEntity(11)
                    .title(getString(R.string.qh_hotel_post)).titleSize(18)
                    .topPadding(itemMargin).bottomPadding(0).bold(true)
                    .more_Text_Color_Icon("全部", getResources().getColor(R.color.black_trans60), R.drawable
                            .ic_arrow_right_gray)
                    .showMore(fetch.getHotel_post() != null && !TextUtil.isZero(fetch.getHotel_post().getTotal() + ""))
                    .parentIType(23));
            rvList.add(fetch.getHotel_post());
        }

        //规格指南
        rvList.add(new CommonDividerEntity(6));
        // The guide title carries basic_info and the selection info as objects [0] and [1], which
        // doMoreItemClick reads back by index.
        rvList.add(new CommonTitleEntity(11)
                .title(getString(R.string.hotel_guide)).titleSize(18)
                .topPadding(itemMargin).bottomPadding(itemMargin).bold(true)
                .more_Text_Color_Icon("全部酒店政策", getResources().getColor(R.color.black_trans60), R.drawable
                        .ic_arrow_right_gray)
                .showMore(true).objects(fetch.getBasic_info(), fetch.getSelection() == null ? null : fetch.getSelection().getInfo())
                .parentIType(8));

        // The guide data row is added only when at least one of the check-in, check-out, opening
        // or decoration fields or the policy list is present.
        if (fetch.getBasic_info() != null && (TextUtil.isNotEmpty(fetch.getBasic_info().getCheck_in())
                || TextUtil.isNotEmpty(fetch.getBasic_info().getCheck_out())
                || TextUtil.isNotEmpty(fetch.getBasic_info().getOpen_year())
                || TextUtil.isNotEmpty(fetch.getBasic_info().getDecorate_year())
                || CollectionUtil.isNotEmpty(fetch.getBasic_info().getPolicy()))) {
            rvList.add(new HotelGuideData(fetch.getBasic_info(), fetch.getSelection() == null ? null : fetch.getSelection().getInfo()));
        }

        // The post-entry row takes the place of the posts block, under exactly the opposite
        // condition.
        if (fetch.getHotel_post() == null || CollectionUtil.isEmpty(fetch.getHotel_post().getList())) {
            rvList.add(new CommonDividerEntity(6));
            rvList.add(new HotelDetailPostBiu());
        }

        rvList.add(new CommonDividerEntity(6));
        // The nearby title carries a map info only when basic_info has POIs; the nearby hotels
        // appear after the nearby response rebuilds the list.
        rvList.add(new CommonTitleEntity(11)
                .title(getString(R.string.nearby_similar_hotel)).titleSize(18)
                .topPadding(itemMargin).bottomPadding(itemMargin).bold(true)
                .bottomPadding(0).showMore(false)
                .objects(CollectionUtil.isNotEmpty(basicInfo.getPois()) ? new HotelDetailMapInfo

                        (basicInfo.getId(),
                                basicInfo.getAddress(), basicInfo.getPois().get(0))
                        .setLat(basicInfo.getLat()).setLng(basicInfo.getLon()).setName
                                (basicInfo.getName())
                        .setPhoto(basicInfo.getCover()) : null)
                .parentIType(10));
        if (fetch.getHotelNearby() != null && CollectionUtil.isNotEmpty(fetch.getHotelNearby().getList())) {
            rvList.addAll((fetch.getHotelNearby()
                    .getList()));
        }

        //预订须知
        CommonChangelessViewProvider.ChangelessViewBean viewProvider = new CommonChangelessViewProvider.ChangelessViewBean(
                R.layout.qh_view_hotel_booking_tip,
                new ColorDrawable(getResources().getColor(R.color.bg_f5f5f5)), itemMargin, DensityUtil.dip2px(8),
                itemMargin, itemMargin);
        rvList.add(viewProvider);

        return rvList;
    }

    /**
     * Dispatches row taps by getItemIType, casting each item to the type that list building puts
     * under that value. onWidgetViewClick also calls it directly with a null view, so no branch
     * may read the view.
     */
    public void callbackRvAdapterItemClickListener(BaseRvAdapter adapter, View view, int position,
                                                   IMainHotelItem item) {
        if (item == null) {
            return;
        }
        switch (item.getItemIType()) {
            case 1:
                final HotelDetailSelectionInfo choiceInfo = (HotelDetailSelectionInfo) item;
                HotelJumpUtils.goHotelSelectionByCity(this, choiceInfo.getInfo().getSelection_id(),
                        choiceInfo.getInfo().getCity_id(), "");
                break;
            case 2:
                toMapHotelDetail((HotelDetailMapInfo) item);
                break;
            case 3:

                CommonImage commonImage = (CommonImage) item;
                QyHotelConfig.getQyerRouter().goRouter4Common(this, commonImage.getUrl());

                break;
            case 5:
                // Supplier rows: with sub-items they expand inline or open the plan page; without
                // sub-items a priced supplier opens its url through the router.
                final Supplier price = (Supplier) item;
                QyHotelConfig.getHotelUmeng().onEvent(this, UmengHotelEvent.hotelDetailChannelClick,
                        price.getSupplier());

                if (CollectionUtil.isNotEmpty(price.get_subItems())) {
                    // Plan-page suppliers: the fragment is added once and then shown on every tap,
                    // and the return skips the inline expansion below. onBackPressed hides it
                    // again.
                    if (price.is_ratePlanNewPage()) {
                        //在新页面中显示价格计划列表
                        mSuppliersViewModel.setSupplier(price.getSupplierName(), price.getIcon());
                        mSuppliersViewModel.supplierLiveData.setValue(price);
                        if (mPriceFragment == null) {
                            mPriceFragment = (HotelPlanListFragment) getSupportFragmentManager()
                                    .getFragmentFactory()
                                    .instantiate(getClassLoader(), HotelPlanListFragment.class.getName());
                            getSupportFragmentManager()
                                    .beginTransaction()
                                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                    .add(android.R.id.content, mPriceFragment)
                                    .commit();
                        }
                        getSupportFragmentManager()
                                .beginTransaction()
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                                .show(mPriceFragment)
                                .commit();
                        mSuppliersViewModel.priceFragmentVisibleLiveData.setValue(true);
                        return;
                    }
                    // Only one supplier stays expanded; tapping the expanded one collapses it and
                    // restores the bottom bar.
                    if (price.isExpanded()) {
                        mAdapter.collapse(position);
                        //收起房型
                        mExpandedSupplierPosition = -1;
                        //底部
                        refreshBottomBookView();
                    } else {
                        if (mParamsHelper != null) {
                            QyHotelConfig.getHotelGio().onEvent(HotelDetailActivity.this,
                                    "hotelDetailChannelClick_event",
                                    new GioJson()
                                            .put("lowestPrice_var", price.is_isLowest() ? "是" : "否")
                                            .putHotel(mHotelCnName, mParamsHelper.getHotelId())
                                            .putHotelChannel(price.getSupplier(), price.getPriceDouble())
                                            .put("cityID_var", mCityId)
                                            .build());
                        }
                        //展开房型
                        if (mExpandedSupplierPosition != -1) {
                            //有列表另一个渠道在展开中
                            if (mExpandedSupplierPosition > position) {
                                //前一个渠道在后面展开，需要先收起，再展开
                                mAdapter.collapse(mExpandedSupplierPosition);
                                // The open supplier lies below the tapped one, so collapsing it
                                // first leaves the tapped position unchanged.
                                mAdapter.expand(position);
                                mExpandedSupplierPosition = position;
                            } else {
                                //前一个渠道在前面展开，先展开，在收起
                                int headViewCount = 0;
                                // The open supplier lies above, so expanding first keeps its index
                                // valid, and collapsing it then moves the tapped row up by the
                                // returned count. Example: open at 8 with four children and a tap
                                // at 13: expanding 13 and collapsing 8 returns 4, so the new
                                // position is 9.
                                mAdapter.expand(position);
                                int collapseItemCount = mAdapter.collapse(mExpandedSupplierPosition);
                                mExpandedSupplierPosition = position - (collapseItemCount + headViewCount);
                            }
                        } else {
                            mAdapter.expand(position);
                            mExpandedSupplierPosition = position;
                        }
                        // After 200 ms the expanded supplier is scrolled under the toolbar,
                        // provided it lies below the date row and inside the data, and the bottom
                        // bar is hidden.
                        getContentView().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                if (mExpandedSupplierPosition > mSelectDateItemPosition && mExpandedSupplierPosition
                                        < CollectionUtil.size(mAdapter.getData())) {
                                    scrollToPositionWithOffset(mExpandedSupplierPosition, mRecyclerViewTopOffset);
                                }
                                hideBottomView();
                            }
                        }, 200);

                        // When the first sub-item is a room of type 15, that room is expanded as
                        // well, one row below the supplier.
                        if (CollectionUtil.isNotEmpty(price.getSubItems())) {
                            final HotelDetailRoomBean room = price.getSubItems().get(0);
                            if (room != null && room.getItemIType() == 15) {
                                mAdapter.expand(mExpandedSupplierPosition + 1);
                            }
                        }
                    }
                } else {
                    // A zero price, which addSupplierRoomData sets when a channel has no rooms,
                    // makes the tap a no-op.
                    if (TextUtil.isZero(price.getPrice())) {
                        return;
                    }
                    if (mParamsHelper != null) {
                        QyHotelConfig.getHotelGio().onEvent(HotelDetailActivity.this,
                                "hotelDetailChannelClick_event",
                                new GioJson()
                                        .put("lowestPrice_var", price.is_isLowest() ? "是" : "否")
                                        .putHotel(mHotelCnName, mParamsHelper.getHotelId())
                                        .putHotelChannel(price.getSupplier(), price.getPriceDouble())
                                        .put("cityID_var", mCityId)
                                        .build());
                    }
                    QyHotelConfig.getQyerRouter().goRouter4Common(this, price.getUrl());
                }

                break;
            case 8:
                // Guide rows open the policy screen together with the lowest-priced supplier.
                final HotelGuideData guideItem = (HotelGuideData) item;
                HotelBaseInfoActivity.startActivity(this, 1, guideItem.getBasicInfo(), mLowestPrice,
                        guideItem.getSelectionInfo());
                break;
            case 10:

                final HotelSubItem subItem = (HotelSubItem) item;
                final PeopleSelectModel peopleSelectModel = new PeopleSelectModel(mParamsHelper.adultCount,
                        mParamsHelper.childrenCount, mParamsHelper.childrenDetail);

                // Nearby hotel: when isToQyerDetail is set and the hotel has a dynamic supplier
                // url, that url is opened; otherwise another detail screen starts with the current
                // dates and guests.
                if (QyHotelConfig.isToQyerDetail()) {
                    String url = "";
                    if (CollectionUtil.isNotEmpty(subItem.getDynamicSuppliersWithoutFull())) {
                        url = subItem.getDynamicSuppliersWithoutFull().get(0).getUrl();
                    }
                    if (TextUtil.isNotEmpty(url)) {
                        QyHotelConfig.getQyerRouter().goRouter4Common(this, url);
                    } else {
                        HotelJumpUtils.goHotelDetail(this, subItem.getId(), "", mParamsHelper.checkIn, mParamsHelper.checkOut,
                                peopleSelectModel);
                    }
                } else {
                    //打开酒店详情页
                    HotelJumpUtils.goHotelDetail(this, subItem.getId(), "", mParamsHelper.checkIn, mParamsHelper
                            .checkOut, peopleSelectModel);
                }
                break;
            case 11:
                CommonTitleEntity titleItem = (CommonTitleEntity) item;
                doMoreItemClick(position, titleItem);
                break;
            case 15:
                // Room rows toggle their rate plans only when they have any.
                final HotelDetailRoomBean roomBean = (HotelDetailRoomBean) item;
                if (CollectionUtil.isNotEmpty(roomBean.getSubItems())) {
                    if (roomBean.isExpanded()) {
                        mAdapter.collapse(position);
                    } else {
                        mAdapter.expand(position);
                    }
                }
                break;
            case 16:
                // A room caption opens the room info screen with its first rate plan, or null when
                // it has none.
                final HotelDetailRoomBean caption = (HotelDetailRoomBean) item;
                HotelRoomInfoActivity.startActivity(this, caption, CollectionUtil.isNotEmpty(caption.getRatePlan()) ? caption
                        .getRatePlan().get(0) : null);
                break;
            case 17:
                // Rate plan rows open the room info screen for their parent room, found through
                // the adapter; nothing happens when the parent is missing or is not a room.
                final int parentPosition = mAdapter.getParentPosition(item);
                if (parentPosition != -1) {
                    final Object data = mAdapter.getItem(parentPosition);
                    if (data instanceof HotelDetailRoomBean) {
                        final HotelDetailRoomBean parentRoomBean = (HotelDetailRoomBean) data;
                        HotelRoomInfoActivity.startActivity(this, parentRoomBean, (HotelDetailRatePlan) item);
                    }
                }
                break;
            case 19:
                if (!((HotelDetailExpandableTitle) item).isExpanded()) {
                    mAdapter.expand(mExpandedSupplierPosition);
                    mAdapter.remove(mExpandedSupplierPosition);
                }
                break;
        }
    }

    /**
     * Handles taps on views inside rows. Unlike the row dispatcher, some branches read the view
     * id, so it must only be called by the adapter.
     */
    void callbackRvAdapterItemChildClickListener(BaseRvAdapter adapter, View view, int position,
                                                 IMainHotelItem item) {
        if (item == null) {
            return;
        }
        switch (item.getItemIType()) {
            case 0:
                // The header's tap opens the policy screen with basic_info, the lowest supplier
                // and the selection info when present.
                HotelBaseInfoActivity.startActivity(this, mHotelFetchData.getBasic_info(), mLowestPrice,
                        mHotelFetchData.getSelection() == null ? null : mHotelFetchData.getSelection().getInfo());
                break;
            case 24:
                onPostBiuClick();
                break;
            case 16:
                QyHotelConfig.getHotelUmeng().onEvent(this, UmengHotelEvent.HOTEL_DETAIL_RATEPLANORDER_CLICK);
                HotelDetailRoomBean bean = (HotelDetailRoomBean) item;
                // A room's book button books its first rate plan; rooms without plans ignore the
                // tap.
                if (CollectionUtil.isNotEmpty(bean.getRatePlan())) {
                    onBookBtnClick(adapter, position, bean.getRatePlan().get(0));
                }
                break;
            case 8:
                final HotelGuideData guideData = (HotelGuideData) item;
                HotelBaseInfoActivity.startActivity(HotelDetailActivity.this,
                        1, guideData
                                .getBasicInfo(), mLowestPrice, guideData.getSelectionInfo());
                break;
            case 4:
                // Date row: the guest area opens the guest picker with mPeopleModel and the date
                // area opens the date picker with the current millis; both answer in
                // onActivityResult.
                if (view.getId() == R.id.llCounts) {
                    NumberOfPeopleSelectActivity.startActivity(HotelDetailActivity.this, mPeopleModel);
                } else if (view.getId() == R.id.llSelectDate) {
                    final List<Date> selectDate = new ArrayList<>();
                    selectDate.add(new Date(mParamsHelper.startDateInMillis));
                    selectDate.add(new Date(mParamsHelper.endDateInMillis));
                    DateSelectActivity.startActivity4Result(HotelDetailActivity.this, selectDate);
                }
                break;
            case 10:
                final HotelSubItem tmp = (HotelSubItem) item;
                // See-more only switches on once, and the payload notify rebinds just that change
                // on the row.
                if (view.getId() == R.id.rlBottom) {
                    if (!tmp.isSeeMore()) {
                        tmp.setSeeMore(true);
                        mAdapter.notifyItemChanged(position, tmp);
                    }
                }
                break;
            case 15:
                HotelRoomInfoActivity.startActivity(HotelDetailActivity.this, (HotelDetailRoomBean) item, null);
                break;
            case 17://RatePlan的预定按钮
                QyHotelConfig.getHotelUmeng().onEvent(this, UmengHotelEvent.HOTEL_DETAIL_RATEPLANORDER_CLICK);
                onBookBtnClick(adapter, position, (HotelDetailRatePlan) item);
                break;
        }
    }

    /**
     * Handles title "more" taps by the parentIType set in convert2RvList: 8 opens the policy
     * screen with the objects stored on the title, and 23 opens the tag page for the hotel's biu
     * tag id with showenter 0.
     */
    private void doMoreItemClick(int postion, CommonTitleEntity titleItem) {
        switch (titleItem.getParentIType()) {
            case 8:
                if (titleItem.getObjects() != null) {
                    HotelBaseInfoActivity.startActivity(HotelDetailActivity.this,
                            1, (HotelDetailBasicInfo) titleItem.getObjects()
                                    [0], mLowestPrice, (HotelDetailSelectionInfo.SelectionInfo) titleItem.getObjects()
                                    [1]);
                }
                break;
            case 23:
                String url = String.format("qyer://tag/detail?id=%s&showenter=%d", mHotelFetchData.getBasic_info().getBiu_tagid(), 0);
                QyHotelConfig.getQyerRouter().goRouter4Common(HotelDetailActivity.this, url);
                break;
        }
    }

    /**
     * Books a rate plan. It does nothing offline or when the plan is already marked as no-room,
     * and opens login when the user is signed out. Signed in, it posts an order confirm built from
     * the plan url's query and then opens either that url or a group plan url with confirm_id
     * appended; the submit result is reported as an analytics event.
     */
    private void onBookBtnClick(BaseRvAdapter adapter, int positon, HotelDetailRatePlan bean) {
        if (!isNetworkEnable()) {
            showToast(R.string.toast_common_no_network);
            return;
        }
        if (bean.is_isNoRoom()) {
            return;
        }
        final String urlOfPrice = bean.getUrl();
        HashMap<String, String> group_rate_plan = new HashMap<>();
        if (!QyHotelConfig.getLoginService().isLogin()) {
            QyHotelConfig.getLoginService().startLoginActivity(HotelDetailActivity.this);
        } else {
            Map<String, String> param = getOrderParams(urlOfPrice);
            // Group plans replace rateplanid with all their ids joined by commas and keep each
            // id's url for the response. Example: ids a and b give rateplanid "a,b"; a response
            // rateplanid of b opens b's url, and an empty one opens the plan's own url.
            if (param != null && CollectionUtil.isNotEmpty(bean.getGroup_rate_plan())) {
                StringBuilder sb = new StringBuilder();
                int size = bean.getGroup_rate_plan().size();
                for (int i = 0; i < size; i++) {
                    HotelDetailRatePlan.RateplanGroupItem item = bean.getGroup_rate_plan().get(i);
                    sb.append(item.getRate_plan_id());
                    if (i != size - 1) {
                        sb.append(",");
                    }
                    group_rate_plan.put(item.getRate_plan_id(), item.getUrl());
                }
                param.put("rateplanid", sb.toString());
            }
            if (param != null) {
                // The loading dialog shown here is hidden in both the success and the throwable
                // callbacks.
                LoadingUtil.show(this);
                final QyerRequest<HotelDetailOrderConfirm> request = QyerReqFactory.newPost(HotelApi.URL_HOTEL_ORDER_CONFIRM, HotelDetailOrderConfirm.class, param);
                JoyHttp.getLauncher().launchRefreshOnly(request)
                        .compose(this.<HotelDetailOrderConfirm>bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new Action1<HotelDetailOrderConfirm>() {
                            @Override
                            public void call(HotelDetailOrderConfirm orderConfirm) {
                                LoadingUtil.hide();

                                String confirmUrl = HotelHtpUtil.addParamToUrlString(
                                        TextUtil.isEmpty(orderConfirm.getRateplanid()) ? urlOfPrice : group_rate_plan.get(orderConfirm.getRateplanid()),
                                        "confirm_id", orderConfirm.getConfirmid());
                                QyHotelConfig.getQyerRouter().goRouter4Common(HotelDetailActivity.this, confirmUrl);

                                if (mParamsHelper != null) {
                                    QyHotelConfig.getHotelGio().onEvent(HotelDetailActivity.this,
                                            "hotelDetailSubmitBooking_event",
                                            new GioJson()
                                                    .put("success_var", "是")
                                                    .put("orderNights_var", mParamsHelper.getDayDiff())
                                                    .put("cityID_var", mCityId)
                                                    .putHotel(mHotelCnName, mParamsHelper.getHotelId())
                                                    .build());
                                }

                            }
                        }, new JoyErrorAction() {
                            @Override
                            public void call(Throwable throwable) {
                                LoadingUtil.hide();
                                super.call(throwable);
                                if (mParamsHelper != null) {
                                    QyHotelConfig.getHotelGio().onEvent(HotelDetailActivity.this,
                                            "hotelDetailSubmitBooking_event",
                                            new GioJson()
                                                    .put("success_var", "否")
                                                    .put("orderNights_var", mParamsHelper.getDayDiff())
                                                    .put("cityID_var", mCityId)
                                                    .putHotel(mHotelCnName, mParamsHelper.getHotelId())
                                                    .build());
                                }
                            }

                            @Override
                            public void call(JoyError joyError) {
                                super.call(joyError);
                                // A server-defined error marks the plan as no-room, so later taps
                                // on it return early, and the row is redrawn if its position is
                                // still inside the adapter.
                                if (joyError.isServerDefinedError() && !isFinishing()) {
                                    bean.set_isNoRoom(true);
                                    if (adapter != null && adapter.getItemCount() > positon && positon >= 0) {
                                        adapter.notifyItemChanged(positon);
                                    }
                                }

                                if (TextUtil.isNotEmpty(joyError.getMessage())) {
                                    showToast(joyError.getMessage());
                                } else {
                                    showToast(getString(R.string.toast_common_network_failed_try));
                                }

                            }
                        });

            } else {
                QyHotelConfig.getQyerRouter().goRouter4Common(HotelDetailActivity.this, urlOfPrice);
            }

        }
    }

    /**
     * Starts from the default request params, adds the login token, then copies every query
     * parameter of the plan url, so a url key replaces a default of the same name. Example: a
     * query of hotel_id=5&rateplanid=9 adds hotel_id=5 and rateplanid=9. Returns null for an empty
     * url.
     */
    private Map<String, String> getOrderParams(String url) {
        if (TextUtil.isEmpty(url)) {
            return null;
        }
        final Uri uri = Uri.parse(url);
        final Map<String, String> map = HotelHtpUtil.getDefaultParams();
        map.put("oauth_token", QyHotelConfig.getLoginService().getUserToken());
        if (CollectionUtil.isNotEmpty(uri.getQueryParameterNames())) {
            for (String key : uri.getQueryParameterNames()) {
                map.put(key, TextUtil.filterNull(uri.getQueryParameter(key)));
            }
        }
        return map;
    }

    /**
     * Searches tags by hotel name and opens the tag page of the entry whose hotel_id matches this
     * hotel, with its name URL-encoded as UTF-8; with no matching entry, or on a request error, it
     * opens the generic post entry instead.
     */
    private void onPostBiuClick() {
        //酒店找标签
        final QyerRequest<TagSearch> request = QyerReqFactory.newGet(HotelApi.URL_GET_SERARCH_TAGSEARCH, TagSearch
                .class, HotelHtpUtil.getHotelTagSearchParams(mHotelFetchData.getBasic_info().getName()));

        JoyHttp.getLauncher().launchRefreshOnly(request)
                .subscribe(new Action1<TagSearch>() {
                    @Override
                    public void call(TagSearch tagSearch) {
                        TagSearch.TagSearchItem tagSearchItem = null;
                        if (CollectionUtil.isNotEmpty(tagSearch.getHotel())) {
                            for (TagSearch.TagSearchItem hotel : tagSearch.getHotel()) {
                                if (hotel.getHotel_id().equals(mParamsHelper.getHotelId())) {
                                    tagSearchItem = hotel;
                                    break;
                                }
                            }
                        }
                        if (tagSearchItem != null) {
                            try {
                                QyHotelConfig.getQyerRouter().goRouter4Common(HotelDetailActivity.this,
                                        String.format(HotelModuleConsts.HOTEL_POST_NEW_TAG_FORMAT,
                                                tagSearchItem.getId(), tagSearchItem.getCountry_id(),
                                                tagSearchItem.getCity_id(), tagSearchItem.getHotel_id(),
                                                URLEncoder.encode(tagSearchItem.getName(), "utf-8"), "")
                                );
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } else {
                            QyHotelConfig.getQyerRouter().goRouter4Common(HotelDetailActivity.this, HotelModuleConsts
                                    .HOTEL_POST_NEW_BIU);
                        }
                    }
                }, new JoyErrorAction() {
                    @Override
                    public void call(JoyError joyError) {
                        super.call(joyError);
                        QyHotelConfig.getQyerRouter().goRouter4Common(HotelDetailActivity.this, HotelModuleConsts
                                .HOTEL_POST_NEW_BIU);
                    }
                });
    }

    /**
     * Scans the adapter data for the first item of the given type and returns its data index, or
     * -1 when none exists or the list is empty.
     */
    private int findFirstItemPositionOfType(int type) {
        if (mAdapter == null || CollectionUtil.isEmpty(mAdapter.getData())) {
            return -1;
        }
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            if (mAdapter.getData().get(i).getItemIType() == type) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Hides the bar and clears both bottom margins when there is neither a lowest-priced supplier
     * nor a plan id. Otherwise it creates the 67 dp bar on first use, running the
     * recent-description animation once when a description exists and isPlanApp is false,
     * refreshes it with the lowest supplier and the plan id, and reserves 67 dp below the content
     * and the snackbar strip. This path reads mHotelFetchData's basic_info, so the detail must
     * already be loaded.
     */
    private void refreshBottomBookView() {
        if (mLowestPrice == null && TextUtil.isEmpty(mPlanId)) {
            if (mLowestPriceWidget != null) {
                ViewUtil.hideView(mLowestPriceWidget.getContentView());
                refreshContentViewLP(0);
            }
            ((FrameLayout.LayoutParams) snackView.getLayoutParams()).bottomMargin = 0;
            return;
        }
        if (mLowestPriceWidget == null) {
            mLowestPriceWidget = new HotelBottomBookWidget(this);
            mLowestPriceWidget.setOnWidgetViewClickListener(this);
            final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(CoordinatorLayout.LayoutParams
                    .MATCH_PARENT, DensityUtil.dip2px(67));
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            getContentParent().addView(mLowestPriceWidget.getContentView(), lp);
            if (TextUtil.isNotEmpty(mHotelFetchData.getBasic_info().getRecent_desc()) && !QyHotelConfig
                    .isPlanApp()) {
                mLowestPriceWidget.recentDescAnimate();
            }
        }
        mLowestPriceWidget.invalidate(mLowestPrice, mHotelFetchData.getBasic_info().getRecent_desc());
        mLowestPriceWidget.invalidate(HotelDetailActivity.this, mHotelFetchData.getBasic_info(), mPlanId,
                mLowestPrice == null);
        refreshContentViewLP(DensityUtil.dip2px(67));
        ViewUtil.showView(mLowestPriceWidget.getContentView());
        ((FrameLayout.LayoutParams) snackView.getLayoutParams()).bottomMargin = DimenCons.DP(67);
    }

    /**
     * Skipped when basic_info opens plans in a new page. Otherwise it hides the bar only while it
     * is visible and releases the 67 dp margins.
     */
    private void hideBottomView() {
        if (mHotelFetchData != null && mHotelFetchData.getBasic_info().isNewPageOpenPlanList()) {
            return;
        }
        if (mLowestPriceWidget != null && ViewUtil.isVisible(mLowestPriceWidget.getContentView())) {
            ViewUtil.hideView(mLowestPriceWidget.getContentView());
            refreshContentViewLP(0);
            ((FrameLayout.LayoutParams) snackView.getLayoutParams()).bottomMargin = 0;
        }
    }

    /**
     * Counterpart of hideBottomView; acts only when the bar exists and is currently invisible.
     */
    private void showBottomView() {
        if (mLowestPriceWidget != null && ViewUtil.isInvisible(mLowestPriceWidget.getContentView())) {
            ViewUtil.showView(mLowestPriceWidget.getContentView());
            refreshContentViewLP(DensityUtil.dip2px(67));
            ((FrameLayout.LayoutParams) snackView.getLayoutParams()).bottomMargin = DimenCons.DP(67);
        }
    }

    //bottomView 在展开时需要动态展示隐藏
    private void changeBottomViewStatusOnScroll(RecyclerView recyclerView) {
        // Runs only while a supplier is expanded. The row found at a point 10 px in and 300 dp
        // down gives the position, read from its tag, falling back to the first visible item; the
        // bar comes back once that position reaches the first type-23 item, or the first type-24
        // item when there is no type 23. When neither exists the index stays -1 and the bar is
        // always shown.
        if (mExpandedSupplierPosition == -1) {
            return;
        }
        final View tmp = recyclerView.findChildViewUnder(10, DensityUtil.dip2px(300));
        int firstPosition = tmp != null ? (int) tmp.getTag(R.id.tag_recycler_view) : ((LinearLayoutManager)
                recyclerView
                .getLayoutManager()).findFirstVisibleItemPosition();
        int postBiuIndex = findFirstItemPositionOfType(23);
        //是否有精彩UGC， 有就用他滚过去的位置，没有就找发帖入口
        if (postBiuIndex == -1) {
            postBiuIndex = findFirstItemPositionOfType(24);
        }
        if (firstPosition >= postBiuIndex) {
            //展示
            showBottomView();
        } else {
            //隐藏
            hideBottomView();
        }
    }


    /**
     * Applies the new content bottom margin 50 ms later and only when it differs from the current
     * one, skipping it once the activity is finishing. It posts through the bottom widget's view,
     * so it may only be called after that widget exists, which every caller here checks or
     * ensures.
     */
    private void refreshContentViewLP(final int bottomMargin) {
        if (bottomMargin != getContentViewLp().bottomMargin) {
            this.mLowestPriceWidget.getContentView().postDelayed(() -> {
                if (isFinishing() || getContentView() == null) {
                    return;
                }
                getContentViewLp().bottomMargin = bottomMargin;
                getContentView().requestLayout();
            }, 50);
        }
    }

    /**
     * Bottom bar book button: a lowest supplier whose channel is in getNeedFetchHotelChannel is
     * handled inside the list, scrolled to when it is already expanded and tapped through the row
     * dispatcher otherwise, while any other supplier opens its url.
     */
    @Override
    public void onWidgetViewClick(View v) {
        if (v.getId() == R.id.tvBookBtn) {

            if (null == mLowestPrice) {
                return;
            }

            if (isQyerSupplier(mLowestPrice.getSupplier())) {
                int position = mAdapter.getData().indexOf(mLowestPrice);
                if (position == mExpandedSupplierPosition) {
                    scrollToPositionWithOffset(position, mRecyclerViewTopOffset);
                } else {
                    callbackRvAdapterItemClickListener(mAdapter, null, position, mLowestPrice);
                }
                hideBottomView();
            } else {
                QyHotelConfig.getHotelUmeng().onEvent(this, UmengHotelEvent.hotelDetailOrderBtnClick, mLowestPrice
                        .getSupplier());
                QyHotelConfig.getQyerRouter().goRouter4Common(this, mLowestPrice.getUrl());
            }
        }
    }

    //渠道是否前台-------------------------
    private boolean isQyerSupplier(String supplierName) {
        // Returns false before the detail loads or when the detail lists no channels.
        if (mHotelFetchData == null || !CollectionUtil.isNotEmpty(mHotelFetchData.getNeedFetchHotelChannel())) {
            return false;
        }
        return mHotelFetchData.getNeedFetchHotelChannel().contains(supplierName);
    }

    private void scrollToPositionWithOffset(int position, int offset) {
        // Positions outside 0 to getItemCount() - 1 are ignored.
        if (mAdapter == null || position < 0 || position >= mAdapter.getItemCount()) {
            return;
        }
        mSmoothScroller.setTargetPosition(position);
        mSmoothScroller.setOffset(offset);
        mRecyclerView.getLayoutManager().startSmoothScroll(mSmoothScroller);
    }

    /**
     * Rebinds every row when realtime prices arrive instead of locating the changed nearby rows.
     */
    @Override
    public void onLoadMultiRealTimeSuccess() {
        mAdapter.notifyDataSetChanged();
    }

    private void toMapHotelDetail(HotelDetailMapInfo mapInfo) {
        // A null map info is ignored.
        if (mapInfo == null) {
            return;
        }

        QyHotelConfig.getQyerRouter().startNearByHotel(this, mapInfo);
    }

    private void toHotelCommentPostDetail(final HotelCommentPostActivity.ENUM_TAB enum_tab) {
    }


}
