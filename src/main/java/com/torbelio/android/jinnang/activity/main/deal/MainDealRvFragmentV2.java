/*
 * Shows the deal home screen: a pull-to-refresh RecyclerView under a collapsing AppBarLayout, with
 * a docked search widget on top and a product widget in the app bar's container. The base class
 * loads a MarketFetchBean, and invalidateContent hands it to MainDealController, which fills the
 * product widget and builds the list the adapter shows. App bar offset listeners switch
 * pull-to-refresh on and off and restyle the product widget's tab bar. Item clicks pick a target
 * URL by item type. Fragment visibility is passed to the adapter as pause and resume.
 */
package com.torbelio.android.jinnang.activity.main.deal;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentalor.plugin.ExBaseWidget;
import com.google.android.material.appbar.AppBarLayout;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.http.volley.Request;
import com.ixletro.ui.extension.BaseHttpUiFragment;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.utils.DimenCons;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.DeviceUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.deal.filter.DealListActivity;
import com.torbelio.android.jinnang.adapter.base.SpaceItemDecoration;
import com.torbelio.android.jinnang.adapter.main.deal.MainDealRvAdapterV2;
import com.torbelio.android.jinnang.bean.main.IMainDealItemV2;
import com.torbelio.android.jinnang.bean.main.MainDealAdModel;
import com.torbelio.android.jinnang.bean.main.MainDealZWorldData;
import com.torbelio.android.jinnang.bean.main.MarketFetchBean;
import com.torbelio.android.jinnang.bean.main.deal.ImageLinkBean;
import com.torbelio.android.jinnang.httptask.DealHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.lib.util.UmengAgent;

/**
 * Acts as the click listener for the search widget, the list items and their child views, and as
 * the refresh listener for the SwipeRefreshLayout.
 */
public class MainDealRvFragmentV2 extends BaseHttpUiFragment<MarketFetchBean> implements ExBaseWidget.OnWidgetViewClickListener,
        BaseRvAdapter.OnItemChildClickListener<IMainDealItemV2>, SwipeRefreshLayout.OnRefreshListener, BaseRvAdapter.OnItemClickListener<IMainDealItemV2> {

    private static final String TAG = "MainDealRvFragmentV2";

    /**
     * The five bound views stay null until ButterKnife.bind runs in initContentView, and are null
     * again after unbind.
     */
    @BindView(R.id.mRecyclerview)
    RecyclerView         mRecyclerview;
    @BindView(R.id.container)
    FrameLayout          container;
    @BindView(R.id.swipe)
    SwipeRefreshLayout   swipe;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout    coordinatorLayout;
    @BindView(R.id.appBarLayout)
    AppBarLayout         appBarLayout;
    /**
     * The adapter and the three helpers below are all created in initContentView, so anything that
     * runs before it must check for null.
     */
    private MainDealRvAdapterV2      mAdapter;
    private MainDealDockSearchWidget mDockSearchWidget;
    private MainDealProductWidget    mDealProductWidget;
    /**
     * Takes the product widget in its constructor, so both receive each fetched bean.
     */
    private MainDealController       mainDealController;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        setContentView(R.layout.fragment_main_deal);
    }

    @Override
    protected void onFragmentFirstVisible(){
        super.onFragmentFirstVisible();
        // The first time the fragment becomes visible, launchCacheAndRefresh from the base class
        // starts the load that reaches getRequest and invalidateContent.
        launchCacheAndRefresh();
    }

    @Override
    protected void onFragmentVisibleChanged(boolean isVisible){
        super.onFragmentVisibleChanged(isVisible);
        // mAdapter is still null until initContentView has run, so visibility changes before that
        // are ignored.
        if(getActivity() == null || mAdapter == null){
            return;
        }
        if(isVisible){
            mAdapter.onResume();
        } else {
            mAdapter.onPause();
        }
    }

    @Override
    protected void initContentView(){
        // Binding has to come first because every later line here uses the bound fields.
        ButterKnife.bind(this, getContentView());
        swipe.setOnRefreshListener(this);
        swipe.setColorSchemeResources(R.color.color_accent);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new MainDealRvAdapterV2(getActivity(), this);
        mRecyclerview.setAdapter(mAdapter);
        mRecyclerview.addItemDecoration(new SpaceItemDecoration(0, DimenCons.DP_10, DimenCons.DP_10));
        // The list sits inside the coordinator layout, so its own nested scrolling is turned off.
        mRecyclerview.setNestedScrollingEnabled(false);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);

        mDockSearchWidget = new MainDealDockSearchWidget(getActivity());
        mDockSearchWidget.setOnWidgetViewClickListener(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams
                .WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // The dock is added to the content parent, not to the coordinator layout, so it floats at
        // the top over the scrolling content.
        getContentParent().addView(mDockSearchWidget.getContentView(), layoutParams);

        // The dock's inner Scroll listener gets every app bar offset, through an instance tied to
        // mDockSearchWidget.
        appBarLayout.addOnOffsetChangedListener(mDockSearchWidget.new Scroll());

        mDealProductWidget = new MainDealProductWidget(getActivity(), this);
        mainDealController = new MainDealController(mDealProductWidget);
        container.addView(mDealProductWidget.getContentView());
        // Links the dock's tabs to the product widget's pager, so both always show the same
        // selected page.
        mDockSearchWidget.tabLayoutDock.setupWithViewPager(mDealProductWidget.viewpager);
        mRecyclerview.setMinimumHeight(DensityUtil.dip2px(76));
        // At offset 0 the app bar is fully expanded. Only then is pull-to-refresh enabled, so a
        // downward drag while the bar is partly collapsed does not start a refresh.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) ( appBarLayout, verticalOffset ) -> {
            if(verticalOffset == 0) {
                swipe.setEnabled(true);
            } else {
                swipe.setEnabled(false);
            }
            // True when the bar has collapsed to exactly 76dp short of its full height. For
            // example, with a height of 600px and dip2px(76) returning 228, an offset of -372
            // gives 372 + 228 = 600, so the tab container gets elevation 4 and a white background.
            if(Math.abs(verticalOffset) + DensityUtil.dip2px(76) == appBarLayout.getHeight()) {
                mDealProductWidget.tabContainer.setElevation(4);
                mDealProductWidget.tabContainer.setBackgroundColor(Color.WHITE);
                appBarLayout.setElevation(0);
            } else {
                mDealProductWidget.tabContainer.setElevation(0);
                mDealProductWidget.tabContainer.setBackgroundColor(Color.TRANSPARENT);
                appBarLayout.setElevation(0);
            }
        });
    }

    @Override
    protected boolean invalidateContent(MarketFetchBean dataBean){
        // Stops the refresh spinner, then gives the bean to the controller before reading its
        // list, because getRvList reflects the latest invalidateData call.
        swipe.setRefreshing(false);
        mainDealController.invalidateData(dataBean);
        mAdapter.setData(mainDealController.getRvList());
        return true;
    }

    @Override
    protected Request<MarketFetchBean> getRequest(){
        QyerRequest<MarketFetchBean> req = QyerReqFactory.newGet(HttpApi.URL_APP_API_FETCH, MarketFetchBean.class, DealHtpUtil
                .getMarketFetchParams());
        // The suffix on the URL gives this request its own cache entry.
        req.setCacheKey(HttpApi.URL_APP_API_FETCH + ":maket_home");
        return req;
    }

    @Override
    public void onWidgetViewClick(View widgetView){
        // Only clicks on the search bar view do anything; clicks from any other widget view are
        // ignored.
        if(widgetView.getId() == R.id.tvSearchBar){
            // 搜索点击
            UmengAgent.onEvent(getActivity(), "lmhomepage_searchclick");
            QyerAgent.onQyEvent("mall_nav_search");
            DealListActivity.startActivity(getActivity());
        }
    }

    @Override
    public void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable IMainDealItemV2 item){
        //item click
        if(item != null){
            // The type number decides which bean class the item is cast to, so a new type needs a
            // matching case and cast.
            switch(item.getItemIType()){
                case 4:
                    //4= 折扣
                    MainDealZWorldData zworld = (MainDealZWorldData) item;
                    ActivityUrlUtil2.startActivityByHttpUrl(getActivity(), zworld.getDiscount_rec().getUrl());
                    break;
                case 6:
                    //6= 广告
                    MainDealAdModel adModel = (MainDealAdModel) item;
                    // Opens only the first ad, and only when the list is non-empty and that first
                    // entry is not null.
                    if(CollectionUtil.isNotEmpty(adModel.getAd()) && adModel.getAd().get(0) != null){
                        ActivityUrlUtil2.startActivityByHttpUrl4Ad(getActivity(), adModel.getAd().get(0).getQyerBaseAd());
                    }
                    break;
                case 8:
                    //8= 图片链接，装有微信时打开小程序路径
                    ImageLinkBean imageLinkBean = (ImageLinkBean) item;
                    String path;
                    // Uses the item's path when the app with this package is installed, and its
                    // link otherwise; either value goes to the same URL launcher.
                    if(DeviceUtil.hasApp(getActivity(), "com.tencent.mm")){
                        path = imageLinkBean.getPath();
                    } else {
                        path = imageLinkBean.getLink();
                    }
                    ActivityUrlUtil2.startActivityByHttpUrl(getActivity(), path);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onItemChildClick(BaseRvAdapter adapter, View view, int position, @Nullable IMainDealItemV2 item){
        //item child click
        if(item != null){
            item.getItemIType();
        }
    }

    public static MainDealRvFragmentV2 instantiate(FragmentActivity activity){
        // Created with an empty Bundle, so the fragment takes no arguments.
        return (MainDealRvFragmentV2) Fragment.instantiate(activity, MainDealRvFragmentV2.class.getName(), new Bundle());
    }

    @Override
    public void showLoading(){
        // While a pull-to-refresh is running, the base loading indicator is hidden rather than
        // shown, so only one indicator appears.
        if(swipe != null && swipe.isRefreshing()){
            super.hideLoading();
        } else {
            super.showLoading();
        }
    }

    @Override
    public void hideLoading(){
        // swipe may be null before binding or after unbinding, so it is checked before the spinner
        // is stopped.
        if(swipe != null){
            swipe.setRefreshing(false);
        }
        super.hideLoading();
    }

    @Override
    public void onRefresh(){
        // A pull reloads the main request and also tells the product widget to refresh its own
        // content.
        launchRefreshOnly();
        mDealProductWidget.onRefresh();
    }
}
