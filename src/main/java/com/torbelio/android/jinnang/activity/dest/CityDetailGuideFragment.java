/*
 * Shows a city's guide feed in a two-column staggered RecyclerView. The first page fetches a
 * CityDetailGuideBean, which convertBean2List turns into section rows followed by the first page
 * of posts; later pages fetch PostListBean pages that the base class appends. City data arrives
 * through the activity-scoped DestViewModel: a new city triggers doLoadRefresh, while a chosen
 * tab, the hot/newest radio group or gotoPostPart re-fetch page one of posts through
 * launchRefreshPostPage1. The fields mCityId, mCityTagId, mType and biuHomeBean are shared by the
 * list builder, the request builders and the click handlers, so they must be set before any load.
 * A floating tab widget sits above the list and shows only once the list scrolls past the "how to
 * play" title, whose index is recorded while the list is built.
 */
package com.torbelio.android.jinnang.activity.dest;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyErrorAction;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.http.volley.ObjectRequest;
import com.ixletro.ui.RefreshMode;
import com.ixletro.ui.extension.BaseHttpRvFragmentEx;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.utils.DimenCons;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.TextUtil;
import com.ixletro.utils.ViewUtil;
import com.torbelio.android.guide.city.ui.CityGuideRvActivity;
import com.torbelio.android.guide.online.ui.GuideOnlineActivity;
import com.torbelio.android.hotel.QyHotelConfig;
import com.torbelio.android.hotel.activity.list.HotelListFilterActivity;
import com.torbelio.android.hotel.adapter.provider.HotelDetailTabProvider;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.bbs.CreamOfBBSActivity;
import com.torbelio.android.jinnang.activity.bbs.ask.AskListMainActivity;
import com.torbelio.android.jinnang.activity.dest.city.CityDetailFragment;
import com.torbelio.android.jinnang.activity.dest.map.MapCityPoiActivity;
import com.torbelio.android.jinnang.activity.dest.model.DestViewModel;
import com.torbelio.android.jinnang.activity.post.detail.UgcIntentHelper;
import com.torbelio.android.jinnang.adapter.base.PostItemDecoration;
import com.torbelio.android.jinnang.adapter.dest.CityDetailGuideAdapter;
import com.torbelio.android.jinnang.bean.dest.CommonDividerEntity;
import com.torbelio.android.jinnang.bean.dest.Dest;
import com.torbelio.android.jinnang.bean.dest.DestDealModelData;
import com.torbelio.android.jinnang.bean.dest.MainDestIconListData;
import com.torbelio.android.jinnang.bean.dest.PostListBean;
import com.torbelio.android.jinnang.bean.dest.city.CityDetailGuideBean;
import com.torbelio.android.jinnang.bean.dest.city.CityDetailPostGroupData;
import com.torbelio.android.jinnang.bean.dest.city.CityHomeBean;
import com.torbelio.android.jinnang.bean.dest.city.CityTopPoiData;
import com.torbelio.android.jinnang.bean.dest.city.CityTopPoiDataV2;
import com.torbelio.android.jinnang.bean.dest.city.CityTopPoiDataV3;
import com.torbelio.android.jinnang.bean.dest.city.CommonTitleEntity;
import com.torbelio.android.jinnang.bean.dest.country.DestAskListData;
import com.torbelio.android.jinnang.bean.dest.country.DestDetailGuideInfoData;
import com.torbelio.android.jinnang.bean.dest.country.DestHotelPackageData;
import com.torbelio.android.jinnang.bean.guide.JnInfoJson;
import com.torbelio.android.jinnang.bean.main.IMainPostItem;
import com.torbelio.android.jinnang.bean.main.MainSelectionHotelListData;
import com.torbelio.android.jinnang.bean.main.dest.MainDestAdData;
import com.torbelio.android.jinnang.bean.post.CommonBottom;
import com.torbelio.android.jinnang.bean.post.PostItem;
import com.torbelio.android.jinnang.bean.post.TogetherFilterConditions;
import com.torbelio.android.jinnang.httptask.DestHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.PostHttpUtil;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.torbelio.android.jinnang.utils.PostJumpUtils;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Typed on Object because the base class receives two kinds of content: CityDetailGuideBean for
 * the first page and PostListBean for every later page.
 */
public class CityDetailGuideFragment extends BaseHttpRvFragmentEx<Object> {

    /**
     * Post sort modes, sent as mType in post requests and chosen by the radio group, the selected
     * tab or gotoPostPart.
     */
    public final int TYPE_HOT = 0;
    public final int TYPE_NEW = 1;


    /**
     * Tags the first-page request so doLoadRefresh can tell whether one is already running;
     * combined with the city id, it also forms that request's cache key.
     */
    private String HTTP_TAG = "CityDetailGuideFragment_V9.30";


    private CityDetailGuideAdapter mRvAdapter;

    /**
     * Starts empty, so doLoadRefresh refuses to load until the view model supplies a country, city
     * id and name.
     */
    private String mCountryId = "";
    private String mCityId = "";
    private String mCityName = "";
    private String mCityEnName = "";
    /**
     * Tag used for post requests; it starts as the city's own tag and is replaced by the tag of
     * whichever tab is selected.
     */
    private String mCityTagId = "";

    /**
     * Current post sort mode; doLoadRefresh resets it to hot for each new city.
     */
    private int mType = TYPE_HOT;

    /**
     * Last first-page result; launchRefreshPostPage1 does nothing while it is null, and otherwise
     * reuses it with fresh posts.
     */
    private CityDetailGuideBean mGuideBean;
    /**
     * Guide list of the last first-page result; onGuideIconClick picks its target from this list's
     * size.
     */
    private List<JnInfoJson> mJnList;
    private QyerRequest<Object> request;
    private DestBiuTabWidget mBiuTabWidget;
    /**
     * Index in the built row list of the "how to play" title, or -1 when none; the adapter
     * position is one higher because of the empty header view.
     */
    private int mBiuTabTitleIndex = -1;
    private StaggeredGridLayoutManager mLayoutManager;
    private DestViewModel destViewModel;

    private List<CityHomeBean.CityPostGroup> mPostGroupList;
    private boolean isShowNewPoiList;
    private CityHomeBean biuHomeBean;
    private AppBarLayout mAppBarLayout;
    /**
     * Set by launchRefreshPostPage1 so the next invalidateContent keeps the scroll position
     * instead of jumping to the top; cleared after each invalidation.
     */
    private boolean isOnTabClick = false;
    /**
     * City id of the last successful first-page load; doLoadRefresh skips a reload for the same
     * city. It is set only on success, so a failed load can be retried.
     */
    private String mLastCityId;

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
    }

    /**
     * Left empty, so visibility changes trigger neither a reload nor a refresh.
     */
    @Override
    protected void onFragmentVisibleChanged(boolean isVisible) {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // Pull-to-refresh is turned off; the spinner is still shown by showLoading, and its end
        // target is set to 400 pixels.
        setSwipeRefreshEnable(false);
        getSwipeRefreshLayout().setProgressViewEndTarget(false, 400);
        // Ten items per page, passed to every request as the limit.
        setPageLimit(10);
        getRecyclerView().setHasFixedSize(true);

        // Two vertical columns; the scroll listener below reads the first completely visible
        // position of each column.
        mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        getRecyclerView().setLayoutManager(mLayoutManager);
        getRecyclerView().addItemDecoration(new PostItemDecoration(5));

        getContentParent().setFocusable(true);
        getContentParent().setFocusableInTouchMode(true);

        mRvAdapter = new CityDetailGuideAdapter(getActivity());
        // Whole-row clicks and child-view clicks share one dispatcher, which branches on item type
        // and, for icon rows, on the clicked view's id.
        mRvAdapter.setOnItemClickListener(((adapter, view, position, item) -> callRvAdapterItemClickListener(adapter, view,
                position, item)));
        mRvAdapter.setOnItemChildClickListener((adapter, view, position, item) -> callRvAdapterItemClickListener(adapter, view,
                position, item));
        setAdapter(mRvAdapter);

        //空的 headerview 占位
        addHeaderView(new View(getActivity()));

        // The floating tab widget starts hidden; convertBean2List decides whether it may appear by
        // setting showTabLayout.
        mBiuTabWidget = new DestBiuTabWidget(getActivity(), 0);
        ViewUtil.goneView(mBiuTabWidget.getContentView());
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // When showTabLayout is false, the widget keeps whatever visibility it last had.
                if (mBiuTabWidget.showTabLayout) {
                    // Two slots, one per column; only the first column's value is checked.
                    int[] firstCompletelyVisiblePositions = new int[2];
                    // 判断当前 RecyclerView 第一个完全显示的 position
                    firstCompletelyVisiblePositions = mLayoutManager.findFirstCompletelyVisibleItemPositions(firstCompletelyVisiblePositions);


                    // Example: with the title at list index 8, the title sits at adapter position
                    // 9 and the tag row at 10. The widget appears once the first fully visible
                    // item in the first column is at position 10 or later, meaning the title has
                    // scrolled away. An index of 0 or -1 keeps the widget hidden.
                    if (mBiuTabTitleIndex > 0 && firstCompletelyVisiblePositions[0] > mBiuTabTitleIndex + 1) {
                        ViewUtil.showView(mBiuTabWidget.getContentView());
                    } else {
                        ViewUtil.goneView(mBiuTabWidget.getContentView());
                    }
                }
            }
        });
        // The widget is added over the list at full width and 72 dp high.
        getContentParent().addView(mBiuTabWidget.getContentView(), ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(72));
        // Scoped to the activity, so the parent screen and this fragment share the same LiveData.
        destViewModel = ViewModelProviders.of(getActivity()).get(DestViewModel.class);
        destViewModel.cityHomeBeanMutableLiveData.observe(this, new Observer<CityHomeBean>() {
            @Override
            public void onChanged(@Nullable CityHomeBean cityHomeBean) {
                // Scrolls to the top on every emission; the reload below runs only when the city
                // id differs from the current one.
                getRecyclerView().smoothScrollToPosition(0);
                if (cityHomeBean != null && !TextUtils.equals(cityHomeBean.getCity_id(), mCityId)) {
                    // Copies the city fields before doLoadRefresh, because its guards and
                    // getRequest read them.
                    mCountryId = cityHomeBean.getCountry_id();
                    mCityId = cityHomeBean.getCity_id();
                    mCityName = cityHomeBean.getCnname();
                    mCityEnName = cityHomeBean.getEnname();
                    mCityTagId = cityHomeBean.getCity_tag_id();
                    mPostGroupList = cityHomeBean.getPostgroup();
                    isShowNewPoiList = cityHomeBean.isShowNewPoiList();
                    biuHomeBean = cityHomeBean;
                    doLoadRefresh();
                }
            }
        });
        destViewModel.selectedTabPos.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer position) {
                // Ignores positions past the end of the widget's tab list; a valid tab supplies
                // the tag id and sort type for the post refresh.
                if (null != mBiuTabWidget && CollectionUtil.isNotEmpty(mBiuTabWidget.tabList) && position < CollectionUtil.size(mBiuTabWidget.tabList)) {
                    mCityTagId = mBiuTabWidget.tabList.get(position).getId();
                    mType = mBiuTabWidget.tabList.get(position).getType();
                    launchRefreshPostPage1();
                }
            }
        });
        // Guide icon taps reported through the view model open a guide screen based on how many
        // guides this city has.
        destViewModel.guideClick.observe(this, new Observer<MainDestIconListData.Icon>() {
            @Override
            public void onChanged(@Nullable MainDestIconListData.Icon cityHomeBean) {
                onGuideIconClick(cityHomeBean);

            }
        });
    }

    /**
     * Starts a full reload for a newly set city. It skips when a first-page request is already
     * running, when city id, name or country id is empty, or when the city matches the last loaded
     * one. Otherwise it clears old rows, resets the sort to hot and the page index to the start,
     * re-enables load-more, and lets the base class load from cache and/or network.
     */
    private void doLoadRefresh() {
        if (JoyHttp.isRequestLaunched(HTTP_TAG)) {
            return;
        }
        if (TextUtils.isEmpty(mCityId) || TextUtils.isEmpty(mCityName) || TextUtils.isEmpty(mCountryId)) {
            return;
        }
        if (TextUtils.equals(mLastCityId, mCityId)) {
            return;
        }
        if (mRvAdapter != null && CollectionUtil.isNotEmpty(mRvAdapter.getData())) {
            mRvAdapter.clear();
        }
        mType = TYPE_HOT;
        setPageIndex(PAGE_START_INDEX);
        setLoadMoreEnable(true);
        launchCacheAndRefreshByNetworkStatus();
    }

    @Override
    public void showLoading() {
        // Swipe and frame refreshes show the top spinner; a load-more hides it, so only one
        // indicator is shown.
        switch (mRefreshMode) {
            case SWIPE:
            case FRAME:
                showSwipeRefresh();
                break;
            case LOADMORE:
                hideSwipeRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    public void hideLoading() {
        // Only swipe and frame modes hide the spinner here; load-more already hid it in
        // showLoading.
        switch (mRefreshMode) {
            case SWIPE:
            case FRAME:
                hideSwipeRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onLoadMoreFinished() {
        super.onLoadMoreFinished();
        // Appends a CommonBottom row after the last post once the base class reports that
        // load-more has finished.
        mRvAdapter.addData(new CommonBottom());
    }

    @Override
    protected boolean invalidateContent(Object content) {
        // Handles only the first-page bean; post pages fall through to the base class, which
        // appends their entries.
        if (content instanceof CityDetailGuideBean) {
            mLastCityId = mCityId;
            // Reset before convertBean2List recomputes it, so a city without a post title does not
            // keep the previous city's index.
            mBiuTabTitleIndex = -1;
            mGuideBean = (CityDetailGuideBean) content;
            mJnList = mGuideBean.getGuide_list();
            mRvAdapter.setData(convertBean2List(mGuideBean));
            // Tells the parent whether a post title row exists, that is, whether convertBean2List
            // found one.
            if (getParentFragment() instanceof CityDetailFragment) {
                ((CityDetailFragment) getParentFragment()).switchQuickPostBtn(mBiuTabTitleIndex != -1);
            }
            // A refresh started from a tab or the radio group keeps its position, and
            // callbackOnTabSelected scrolls instead; a city load goes back to the top.
            if (!isOnTabClick) {
                getRecyclerView().smoothScrollToPosition(0);
            }
            isOnTabClick = false;
            return true;
        } else {
            return super.invalidateContent(content);
        }
    }

    @Override
    protected List<?> getListInvalidateContent(Object content) {
        // Stamps each post with its index within the page before the base class appends the page.
        // Example: a page of 10 posts gets 0 through 9. doItemClick passes that index on.
        if (content instanceof PostListBean) {
            PostListBean listBean = ((PostListBean) content);
            if (CollectionUtil.isNotEmpty(listBean.getEntry())) {
                for (int i = 0; i < listBean.getEntry().size(); i++) {
                    listBean.getEntry().get(i).setCurrent_position_in_page(i);
                }
            }
            return listBean.getEntry();
        }
        return super.getListInvalidateContent(content);
    }

    /**
     * 统一转化 CityDetailGuideBean to List
     */
    private List<IMainPostItem> convertBean2List(CityDetailGuideBean bean) {
        // Builds the rows in a fixed order and skips sections whose data is empty. The whitelist
        // flag on biuHomeBean picks the layout: whitelisted cities get the feiyan row, icon list,
        // early group block, hotel packages and tag tabs; other cities get guides, asks and a
        // later group block. Most sections are followed by a type-32 divider in the page
        // background colour.
        List<IMainPostItem> list = new ArrayList<>();
        mGuideBean = bean;
        // The feiyan row appears only for whitelisted cities whose feiyan data is open.
        if (null != biuHomeBean && biuHomeBean.isInWhiteList()) {
            if (null != biuHomeBean.getFeiyan() && biuHomeBean.getFeiyan().isOpen()) {
                list.add(biuHomeBean.getFeiyan());
            }
        }
        // Without a whitelisted icon list, a type-33 title row takes its place. That type is
        // routed to doIconListItemClick, which only reacts to the four known view ids.
        if (null != biuHomeBean && biuHomeBean.isInWhiteList() && null != destViewModel.iconList.getValue() && CollectionUtil.isNotEmpty(destViewModel.iconList.getValue().getList())) {
            list.add(destViewModel.iconList.getValue());
        } else {
            //ICON 标题占位行
            CommonTitleEntity iconListTitle = new CommonTitleEntity(33);
            list.add(iconListTitle);
        }

        // The ad row is added only when the ad has items, with 10 dp of top padding.
        if (null != bean.getPlace_ad() && CollectionUtil.isNotEmpty(bean.getPlace_ad().getItems())) {
            MainDestAdData data = new MainDestAdData(13);
            data.setPlace_ad(bean.getPlace_ad());
            data.topPadding(DimenCons.DP_10);
            list.add(data);
        }
        list.add(new CommonDividerEntity(32).height(DensityUtil.dip2px(10))
                .color(R.color.qa_home_bg_color));

        // Group block for whitelisted cities, with zero top padding. The list is written into the
        // bean and read back into the row.
        if (null != biuHomeBean && biuHomeBean.isInWhiteList() && CollectionUtil.isNotEmpty(mPostGroupList)) {
            list.add(new CommonTitleEntity(20)
                    .title(getString(R.string.biu_group))
                    .titleSize(15)
                    .topPadding(0)
                    .bottomPadding(DensityUtil.dip2px(10)));

            bean.setPostGroup(mPostGroupList);
            CityDetailPostGroupData dataBiu = new CityDetailPostGroupData();
            dataBiu.setList(bean.getPostGroup());
            list.add(dataBiu);

            list.add(new CommonDividerEntity(32).height(DensityUtil.dip2px(5))
                    .color(R.color.qa_home_bg_color));
        }

        //去逛逛
        if (isShowNewPoiList && null!=biuHomeBean && CollectionUtil.isNotEmpty(biuHomeBean.getPoi_list_v2())){
            // The newer POI row is used when the home bean enables it and has entries. Otherwise
            // up to three category cards (sight, food, shop) are built from the bean, one per
            // non-empty list, and wrapped into one V3 row. Example: only food entries present
            // gives a single food card.
            CityTopPoiDataV2 poiData = new CityTopPoiDataV2();
            poiData.setList(biuHomeBean.getPoi_list_v2());
            list.add(poiData);

            list.add(new CommonDividerEntity(32).height(DensityUtil.dip2px(10))
                    .color(R.color.qa_home_bg_color));
        } else if (null != bean.getPoi_list() && CollectionUtil.isNotEmpty(bean.getPoi_list().getEntry())
                || null != bean.getPoi_list_food() && CollectionUtil.isNotEmpty(bean.getPoi_list_food().getEntry())
                || null != bean.getPoi_list_shop() && CollectionUtil.isNotEmpty(bean.getPoi_list_shop().getEntry())) {
            List<CityTopPoiData> cityTopPoiDatas = new ArrayList<>(3);
            if (null != bean.getPoi_list() && CollectionUtil.isNotEmpty(bean.getPoi_list().getEntry())) {
                CityTopPoiData sightData = new CityTopPoiData();
                // Each card carries the city id and a map category; the click handler's POI case
                // uses both to open the map screen.
                sightData.setCityId(mCityId);
                sightData.setTitle(getString(R.string.poilist_view));
                sightData.setList(bean.getPoi_list().getEntry());
                sightData.setMapCategory("sight");
                sightData.setColor(Color.parseColor("#FF5E9B"));
                sightData.setCoverOverlayDrawable(getResources().getDrawable(R.drawable.shape_rectangle_radius_7dp_gradient_ff168f_ff5855_trans70));
                cityTopPoiDatas.add(sightData);
            }
            if (null != bean.getPoi_list_food() && CollectionUtil.isNotEmpty(bean.getPoi_list_food().getEntry())) {
                CityTopPoiData foodData = new CityTopPoiData();
                foodData.setCityId(mCityId);
                foodData.setTitle(getString(R.string.poilist_food));
                foodData.setList(bean.getPoi_list_food().getEntry());
                foodData.setMapCategory("food");
                foodData.setColor(Color.parseColor("#FFAE1B"));
                foodData.setCoverOverlayDrawable(getResources().getDrawable(R.drawable.shape_rectangle_radius_7dp_gradient_5780fd_4f6aff_trans70));
                cityTopPoiDatas.add(foodData);
            }
            if (null != bean.getPoi_list_shop() && CollectionUtil.isNotEmpty(bean.getPoi_list_shop().getEntry())) {
                CityTopPoiData shopData = new CityTopPoiData();
                shopData.setCityId(mCityId);
                shopData.setTitle(getString(R.string.shopping));
                shopData.setList(bean.getPoi_list_shop().getEntry());
                shopData.setMapCategory("shop");
                shopData.setColor(Color.parseColor("#0DD7AB"));
                shopData.setCoverOverlayDrawable(getResources().getDrawable(R.drawable.shape_rectangle_radius_7dp_gradient_5bd4a4_62ec9c_trans70));
                cityTopPoiDatas.add(shopData);
            }
            if (CollectionUtil.isNotEmpty(cityTopPoiDatas)) {
                CityTopPoiDataV3 v3 = new CityTopPoiDataV3();
                v3.setList(cityTopPoiDatas);
                list.add(v3);

                list.add(new CommonDividerEntity(32).height(DensityUtil.dip2px(10))
                        .color(R.color.qa_home_bg_color));
            }
        }


        //精选与酒店模块
        if (null != bean.getBoards() && CollectionUtil.isNotEmpty(bean.getBoards().getSelection_list())
                || (null != bean.getHotels() && CollectionUtil.isNotEmpty(bean.getHotels().getList()))) {
            // Added when either the selection boards or the hotel list has entries; both are
            // passed on even if one of them is empty or null.
            MainSelectionHotelListData data = new MainSelectionHotelListData(34);
            data.setBoardModel(bean.getBoards());
            data.setHotels(bean.getHotels());
            data.setCityName(mCityName);
            list.add(data);

            list.add(new CommonDividerEntity(32).height(DensityUtil.dip2px(10))
                    .color(R.color.qa_home_bg_color));
        }


        //锦囊
        if (null != biuHomeBean && !biuHomeBean.isInWhiteList() && CollectionUtil.isNotEmpty(bean.getGuide_list())) {
            // Example: with 8 guides, an extra item named 全部 is inserted at index 5, making 9,
            // then resizeCollecion is called with 6, matching five guides plus that item. This
            // edits the list returned by getGuide_list in place. A later rebuild of the same bean
            // sees 6 entries and inserts again at index 5.
            if (CollectionUtil.size(bean.getGuide_list()) > 5) {
                JnInfoJson itemAll = new JnInfoJson();
                itemAll.setCnname("全部");
                bean.getGuide_list().add(5, itemAll);
                CollectionUtil.resizeCollecion(bean.getGuide_list(), 6);
            }

            // Guide row for non-whitelisted cities, tagged with the city's id and name.
            DestDetailGuideInfoData destGuideInfoData = new DestDetailGuideInfoData();
            destGuideInfoData.setDestType(DestDetailGuideInfoData.DEST_TYPE.CITY);
            destGuideInfoData.setDestId(mCityId);
            destGuideInfoData.setDestName(mCityName);
            destGuideInfoData.setGuideList(bean.getGuide_list());
            list.add(destGuideInfoData);

            list.add(new CommonDividerEntity(32).height(DensityUtil.dip2px(10))
                    .color(R.color.qa_home_bg_color));
        }

        //酒店套餐
        if (null != biuHomeBean && biuHomeBean.isInWhiteList() && null != destViewModel && destViewModel.hotelPackageList != null && CollectionUtil.isNotEmpty(destViewModel.hotelPackageList.getValue())) {
            // Hotel packages come from the view model, not the bean, and only whitelisted cities
            // get them; 5 dp dividers sit on both sides.
            list.add(new CommonDividerEntity(32).height(DensityUtil.dip2px(5))
                    .color(R.color.qa_home_bg_color));

            DestHotelPackageData destHotelPackageData = new DestHotelPackageData();
            destHotelPackageData.setHp_list(destViewModel.hotelPackageList.getValue());
            list.add(destHotelPackageData);

            list.add(new CommonDividerEntity(32).height(DensityUtil.dip2px(5))
                    .color(R.color.qa_home_bg_color));
        }


        //目的地 deal 模块
        if (null != bean.getDeal() && CollectionUtil.isNotEmpty(bean.getDeal().getProduct_city_block())) {
            // The deal row is added only when the product city block has entries; the country and
            // city ids travel with it.
            DestDealModelData productTitleData = new DestDealModelData();
            productTitleData.setCountryId(mCountryId);
            productTitleData.setCityId(mCityId);
            productTitleData.setDeal(bean.getDeal());
            list.add(productTitleData);

            list.add(new CommonDividerEntity(32).height(DensityUtil.dip2px(10))
                    .color(R.color.qa_home_bg_color));
        }

        //问答
        if (null != biuHomeBean && !biuHomeBean.isInWhiteList() && null != bean.getAsk_list() && CollectionUtil.isNotEmpty(bean.getAsk_list()
                .getList())) {
            // Ask row for non-whitelisted cities only, between a 5 dp and a 10 dp divider.
            list.add(new CommonDividerEntity(32).height(DensityUtil.dip2px(5))
                    .color(R.color.qa_home_bg_color));

            DestAskListData destAskListData = new DestAskListData();
            destAskListData.setAsk_list(bean.getAsk_list());
            list.add(destAskListData);

            list.add(new CommonDividerEntity(32).height(DensityUtil.dip2px(10))
                    .color(R.color.qa_home_bg_color));
        }

        // Mirror of the whitelisted group block, but with 10 dp top padding. For a given whitelist
        // flag, at most one of the two blocks runs.
        if (null != biuHomeBean && !biuHomeBean.isInWhiteList() && CollectionUtil.isNotEmpty(mPostGroupList)) {
            list.add(new CommonTitleEntity(20)
                    .title(getString(R.string.biu_group))
                    .titleSize(15)
                    .topPadding(DensityUtil.dip2px(10))
                    .bottomPadding(DensityUtil.dip2px(10)));

            bean.setPostGroup(mPostGroupList);
            CityDetailPostGroupData dataBiu = new CityDetailPostGroupData();
            dataBiu.setList(bean.getPostGroup());
            list.add(dataBiu);

            list.add(new CommonDividerEntity(32).height(DensityUtil.dip2px(15))
                    .color(R.color.qa_home_bg_color));
        }

        // The "how to play" title appears when groups exist or the city has biu data, but its
        // index is recorded only in the biu case. With groups alone the index stays -1, so
        // gotoPostPart does nothing and the parent's quick-post button is switched off.
        if (CollectionUtil.isNotEmpty(mPostGroupList) || (null != biuHomeBean && biuHomeBean.hasBiu())) {
            //如何玩
            CommonTitleEntity howToPlayTitle = new CommonTitleEntity(20)
                    .title(getString(R.string.how_to_play))
                    .titleSize(15)
                    .topPadding(DensityUtil.dip2px(10))
                    .bottomPadding(DensityUtil.dip2px(12));
            list.add(howToPlayTitle);
            if (null != biuHomeBean && biuHomeBean.hasBiu()) {
                //类型模块
                if (null != biuHomeBean && biuHomeBean.isInWhiteList() && null != destViewModel.tagList.getValue() && CollectionUtil.isNotEmpty(destViewModel.tagList.getValue().getTabList())) {
                    // With tag tabs, the tag row follows the title and the floating widget gets
                    // the same data, so the scroll listener may show it.
                    mBiuTabWidget.showTabLayout = true;
                    list.add(destViewModel.tagList.getValue());
                    mBiuTabWidget.invalidateData(destViewModel.tagList.getValue());
                } else {
                    //postlist
                    mBiuTabWidget.showTabLayout = false;
                    // Without tag tabs, the title carries the hot/newest radio group instead, and
                    // the floating widget stays off.
                    howToPlayTitle.customView(getCommonTitleCustomView());
                }
                // Looks up the title's position in the list built so far; callbackOnTabSelected
                // adds one for the header.
                mBiuTabTitleIndex = list.indexOf(howToPlayTitle);
            }

        }

        // Posts come last and are stamped with their index within the page, the same way
        // getListInvalidateContent stamps later pages.
        if (null != bean.getFugc() && CollectionUtil.isNotEmpty(bean.getFugc().getEntry())) {
            list.addAll(bean.getFugc().getEntry());
            for (int i = 0; i < bean.getFugc().getEntry().size(); i++) {
                bean.getFugc().getEntry().get(i).setCurrent_position_in_page(i);
            }
        }

        return list;
    }

    private void callRvAdapterItemClickListener(BaseRvAdapter adapter, View view, int position, IMainPostItem
            item) {
        // Dispatches on item type. Type-20 titles act only when their parent type is 27; a POI
        // item is cast to CityTopPoiData for its city and map category; any other type opens a
        // post only if the item is a PostItem.
        if (item == null) {
            return;
        }
        switch (item.getItemIType()) {
            case 33://icon 列表
                doIconListItemClick(view);
                break;
            case 20://标题
                if (((CommonTitleEntity) item).getParentIType() == 27) {
                    // Unlike the ask row case, this call passes two empty strings before the city
                    // id and name.
                    AskListMainActivity.startActivityByCity(getActivity(), "", "", mCityId, mCityName);
                }
                break;
            case 27://问答
                AskListMainActivity.startActivityByCity(getActivity(), mCityId, mCityName);
                break;
            case 34://酒店列表
                HotelListFilterActivity.startActivity(getActivity(), new HotelListFilterActivity.HotelListIntentHelper(mCityId, mCityName));
                break;
            case 30://poi
                CityTopPoiData topPoiData = (CityTopPoiData) item;
                MapCityPoiActivity.startActivity(getActivity(), topPoiData.getCityId(), topPoiData.getMapCategory());
                break;
            case 49://feiyan
                if (null != biuHomeBean && TextUtil.isNotEmpty(biuHomeBean.getFeiyan().getSkip_url())) {
                    ActivityUrlUtil2.startActivityByHttpUrl(getActivity(), biuHomeBean.getFeiyan().getSkip_url());
                }
                break;
            default:
                if (item instanceof PostItem) {
                    doItemClick(position, (PostItem) item);
                }
                break;
        }
    }

    private void doIconListItemClick(View view) {
        // Branches on the clicked child view's id; clicks on any other view of the icon row do
        // nothing.
        if (view.getId() == R.id.tvHotel) {
            QyHotelConfig.getHotelGio().onEvar(getActivity(), "hotelSource_pvar", "攻略页金刚位");
            HotelListFilterActivity.startActivity(getActivity(), new HotelListFilterActivity.HotelListIntentHelper(mCityId, mCityName));
        } else if (view.getId() == R.id.tvBiuTogether) {
            TogetherFilterConditions conditions = new TogetherFilterConditions();
            // Uses the current tag, so after a tab switch the together filter follows the selected
            // tab rather than the city's own tag.
            conditions.setHot_place_id(mCityTagId);
            startActivity(UgcIntentHelper.getFilterTogetherIntent(getActivity(), "", conditions));
        } else if (view.getId() == R.id.tvThread) {
            CreamOfBBSActivity.startActivity(getActivity(), new Dest(mCityId, mCityName, mCityEnName, 0));
        } else if (view.getId() == R.id.tvAsk) {
            AskListMainActivity.startActivityByCity(getActivity(), mCityId, mCityName);
        }
    }


    private void doItemClick(int position, PostItem item) {//埋点
        // Six tracking key/value pairs travel with the jump: page type, city, together flag, post
        // id, adapter position and recommendation id.
        QyerAgent.QyEvent[] qyEvents = new QyerAgent.QyEvent[6];
        qyEvents[0] = new QyerAgent.QyEvent("type", "city");
        qyEvents[1] = new QyerAgent.QyEvent("cityid", mCityId);
        qyEvents[2] = new QyerAgent.QyEvent("is_together", item.getIs_together());
        qyEvents[3] = new QyerAgent.QyEvent("postid", item.getId());
        qyEvents[4] = new QyerAgent.QyEvent("pos", position);
        qyEvents[5] = new QyerAgent.QyEvent("reco_id", item.getReco_id());
        UmengAgent.onEvent(getActivity(), "9.34_city_biu_list");
        // The detail intent carries the tag, city parameter, sort type, page and in-page position,
        // so the detail screen can load posts from the same feed.
        PostJumpUtils.goOnPostItemClick(getActivity(), item, position,
                UgcIntentHelper.getTagBiuIntentByPage(getActivity(), item.getId(), mCityTagId, getParamCityID(), mType,
                        item.getCurrent_page(), item.getCurrent_position_in_page()), qyEvents);
    }


    /**
     * Example: with the city's own tag selected, the result is ""; with another tab's tag
     * selected, it is mCityId. It is also "" while biuHomeBean is null.
     */
    private String getParamCityID() {
        //所选标签不是城市标签时传城市 id，否则传空
        return null == biuHomeBean || TextUtils.equals(mCityTagId, biuHomeBean.getCity_tag_id()) ? "" : mCityId;
    }

    /**
     * No guides shows a toast, exactly one opens that guide by id, and more than one opens the
     * city's guide list.
     */
    private void onGuideIconClick(MainDestIconListData.Icon data) {
        int jinnangSize = CollectionUtil.size(mJnList);
        if (jinnangSize == 0) {
            showToast("抱歉，该城市还没有相关锦囊");
        } else {
            JnInfoJson item = mJnList.get(0);
            if (jinnangSize == 1) {
                GuideOnlineActivity.startActivity(getActivity(), String.valueOf(item.getJnId()));
            } else {
                CityGuideRvActivity.startActivity(getActivity(), mCityId, mCountryId);
            }
        }
    }

    private View getCommonTitleCustomView() {
        // A new group is inflated on every rebuild, and its checked button reflects the current
        // mType.
        RadioGroup radioGroup = (RadioGroup) getActivity().getLayoutInflater().inflate(R.layout.view_common_title_custom_city_post_type, null);
        if (mType == TYPE_HOT) {
            ((RadioButton) radioGroup.findViewById(R.id.rbHot)).setChecked(true);
        } else if (mType == TYPE_NEW) {
            ((RadioButton) radioGroup.findViewById(R.id.rbNewest)).setChecked(true);
        }
        // The listener is attached after the initial check, so setting the checked state does not
        // fire a refresh. Re-selecting the current type changes nothing.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            int tmpType = mType;
            if (checkedId == R.id.rbHot) {
                tmpType = TYPE_HOT;
            } else if (checkedId == R.id.rbNewest) {
                tmpType = TYPE_NEW;
            }
            if (mType != tmpType) {
                mType = tmpType;
                // 切换后重新获取对应 list
                launchRefreshPostPage1();
            }
        });
        return radioGroup;
    }

    /**
     * Lets callbackOnTabSelected collapse this app bar before scrolling; onDestroy clears it.
     */
    public void setAppBarLayout(AppBarLayout appBarLayout) {
        this.mAppBarLayout = appBarLayout;
    }

    /**
     * Does nothing when no post title was recorded. With tag tabs, selecting tab 1 through the
     * view model triggers the refresh observer, which scrolls after loading; if tab 1 is already
     * selected, it only scrolls. Without tabs, hot switches to newest and refreshes, and newest
     * only scrolls.
     */
    public void gotoPostPart() {
        // 无分组时：热门切换到最新，已是最新则滚动到帖子区
        if (mBiuTabTitleIndex != -1) {
            if (null != biuHomeBean && biuHomeBean.isInWhiteList() && CollectionUtil.isNotEmpty(biuHomeBean.getTag_list())) {
                if (null != destViewModel && null != destViewModel.selectedTabPos) {
                    if (destViewModel.selectedTabPos.getValue() != null && destViewModel.selectedTabPos.getValue() == 1) {
                        callbackOnTabSelected();
                    } else {
                        destViewModel.selectedTabPos.setValue(1);
                    }
                }
            } else {
                if (mType == TYPE_HOT) {
                    mType = TYPE_NEW;
                    launchRefreshPostPage1();
                } else {
                    callbackOnTabSelected();
                }
            }
        }
    }

    private void callbackOnTabSelected() {
        StaggeredGridLayoutManager smoothScroller = (StaggeredGridLayoutManager) getRecyclerView().getLayoutManager();
        // The target is the title's row index plus one for the empty header, with a -70 offset.
        HotelDetailTabProvider.TopSmoothScroller topSmoothScroller = new HotelDetailTabProvider.TopSmoothScroller(getRecyclerView().getContext());
        // Target is the title's adapter position, which is the list index plus the header.
        topSmoothScroller.setTargetPosition(mBiuTabTitleIndex + 1);
        topSmoothScroller.setOffset(-70);
        // Deferred by 50 ms on the RecyclerView's queue; it collapses the app bar with animation
        // first, then starts the smooth scroll.
        getRecyclerView().postDelayed(() -> {
            if (null != mAppBarLayout) {
                mAppBarLayout.setExpanded(false, true);
            }
            if (null != smoothScroller) {
                smoothScroller.startSmoothScroll(topSmoothScroller);
            }
        }, 50);
    }

    private void launchRefreshPostPage1() {
        // Returns until a first-page bean exists, because the new posts are merged into it.
        if (null == mGuideBean) {
            return;
        }
        // Set before the request so the invalidateContent that follows leaves the scroll position
        // alone.
        isOnTabClick = true;
        setRefreshMode(RefreshMode.SWIPE);
        // Builds the same parameters as a load-more page, but for the start page, and adds the
        // city parameter and the rank flag.
        Map<String, String> params = PostHttpUtil.getTagDetailParams(PAGE_START_INDEX, getPageLimit(), mCityTagId, mType, false, true);
        params.put("city_id", getParamCityID());
        params.put("showRank", "1");
        QyerRequest<PostListBean> request = QyerReqFactory.newGet(HttpApi.URL_GET_TAG_DETAIL, PostListBean.class, params,
                DestHtpUtil.getBaseHeader());
        JoyHttp.getLauncher()
                .launchRefreshOnly(request)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoading();
                    }
                })
                .subscribe(new Action1<PostListBean>() {
                    @Override
                    public void call(PostListBean postListBean) {
                        hideLoading();
                        // PAGE_START_INDEX + 1 is the index the base class reaches after a
                        // first-page guide load, so the next load-more goes through the post-list
                        // branch of getRequest.
                        setPageIndex(PAGE_START_INDEX + 1);
                        setLoadMoreEnable(true);
                        // Replaces only the bean's posts; the whole row list is then rebuilt from
                        // the same bean, and the view scrolls to the post title.
                        mGuideBean.setFugc(postListBean);
                        invalidateContent(mGuideBean);
                        callbackOnTabSelected();
                    }
                }, new JoyErrorAction() {
                    @Override
                    public void call(JoyError error) {
                        // On failure the rows stay as they were; only the spinner is hidden.
                        super.call(error);
                        hideLoading();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the app bar reference so a delayed scroll after destruction skips the collapse.
        mAppBarLayout = null;
    }

    @Override
    protected ObjectRequest<Object> getRequest(int pageIndex, int limit) {
        // The start page fetches the guide bean, tagged with HTTP_TAG so doLoadRefresh can detect
        // it. Its cache key includes the city id, so each city has its own cached copy.
        if (pageIndex == PAGE_START_INDEX) {
            request = QyerReqFactory.newGet(
                    HttpApi.URL_APP_API_FETCH, CityDetailGuideBean.class,
                    DestHtpUtil.fetchCityDetailGuideParams(mCountryId, mCityId, mCityName, mCityTagId, mType, limit, isShowNewPoiList));
            request.setTag(HTTP_TAG);
            request.setCacheKey(HTTP_TAG + mCityId);
            return request;
        } else {
            // Later pages fetch posts with the index shifted down by one. Example: the first
            // load-more asks with PAGE_START_INDEX + 1 and sends PAGE_START_INDEX.
            Map<String, String> params = PostHttpUtil.getTagDetailParams(pageIndex - 1, limit, mCityTagId, mType, false, true);
            params.put("city_id", getParamCityID());
            params.put("showRank", "1");
            return QyerReqFactory.newGet(HttpApi.URL_GET_TAG_DETAIL, PostListBean.class, params,
                    DestHtpUtil.getBaseHeader());
        }
    }

    /**
     * Packs the city id, names and group list into the arguments bundle under the keys shown; the
     * fields above are filled from DestViewModel.
     */
    public static CityDetailGuideFragment newInstance(Context context, String cityId, String cityName, String cityEnName, ArrayList<CityHomeBean.CityPostGroup> mPostGroupList) {
        Bundle bundle = new Bundle();
        bundle.putString("id", cityId);
        bundle.putString("data01", cityName);
        bundle.putString("data02", cityEnName);

        //biu分组
        bundle.putSerializable("data03", mPostGroupList);
        return (CityDetailGuideFragment) Fragment.instantiate(context,
                CityDetailGuideFragment.class.getName(), bundle);
    }

    /**
     * Creates the fragment with no arguments; the city then comes only from DestViewModel.
     */
    public static CityDetailGuideFragment  newInstance (Context context) {
        return (CityDetailGuideFragment) Fragment.instantiate(context,
                CityDetailGuideFragment.class.getName());
    }


}
