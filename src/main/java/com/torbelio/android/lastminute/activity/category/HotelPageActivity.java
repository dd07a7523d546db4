/*
 * Shows the hotel channel screen, filled from one HotelPageResult fetched from the hotel page
 * endpoint. onCreate starts a frame refresh whose request comes from getHttpParamsOnFrameExecute,
 * and the parsed result arrives in replaceWithData. That method posts a Runnable on the banner
 * frame, which fills four sections in turn: a banner, a grid of hot destinations, topic sales and
 * a list of recommendation rows that each page through points of interest. Each frame is hidden
 * when its list is empty. mResumed and bannerView link the banner's play state to the activity
 * lifecycle. Title bar clicks open search or the hotel deal list.
 */
package com.torbelio.android.lastminute.activity.category;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentalor.util.CollectionUtil;
import com.rentalor.util.StringUtil;
import com.rentalor.util.UserManager2;
import com.rentalor.util.ViewUtils;
import com.rentalor.view.QaBoldTextView;
import com.rentalor.view.QaTextView;
import com.rentalor.view.pageindicator.TabStripIndicator;
import com.rentalor.widget.BaseWidget;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.aframe.QaHttpFrameVActivity;
import com.torbelio.android.lastminute.activity.search.DealList.DealListActivity;
import com.torbelio.android.lastminute.activity.search.SearchActivity;
import com.torbelio.android.lastminute.adapter.category.PoiPagerAdapter;
import com.torbelio.android.lastminute.httptask.BaseHtpUtil;
import com.torbelio.android.lastminute.bean.category.HotelPageResult;
import com.torbelio.android.lastminute.bean.category.HotelRecommend;
import com.torbelio.android.lastminute.bean.main.AdverInfo;
import com.torbelio.android.lastminute.bean.main.HomeViewPagerBean;
import com.torbelio.android.lastminute.utils.WebViewUrlUtil;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.httptask.HttpTask;

import java.util.List;

public class HotelPageActivity extends QaHttpFrameVActivity<HotelPageResult> implements BaseWidget.OnWidgetClickListener {
    @BindView(R.id.flBanner)
    FrameLayout         mFlBanner;
    @BindView(R.id.flHotAreaHotels)
    FrameLayout         mFlHotAreaHotels;
    @BindView(R.id.flTopicSalesContainer)
    FrameLayout         mFlTopicSalesContainer;
    @BindView(R.id.llHotelRecommendList)
    LinearLayout        mLlHotelRecommendList;
    /**
     * Null until setupBanner finds at least one ad, so the lifecycle callbacks check it before
     * use.
     */
    private BannerWidget bannerView;
    /**
     * True between onResume and onPause; a banner built while resumed reads it to start at once
     * instead of waiting for the next onResume.
     */
    private boolean     mResumed;
    /**
     * Kept in a field so onDestroy can remove it if it is still queued.
     */
    private Runnable    mRenderTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_categoty_hotel);
        executeFrameRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumed = true;
        if (bannerView != null) {
            bannerView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mResumed = false;
        if (bannerView != null) {
            bannerView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes a render that is still queued on the banner frame, so it cannot fill views after
        // the activity is destroyed.
        mFlBanner.removeCallbacks(mRenderTask);
        super.onDestroy();
        ButterKnife.bind(this).unbind();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initTitleView() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle("精选度假酒店");
        titleBar.setOnWidgetClickListener(this);
        getRootLayout().addView(titleBar.getContentView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void initContentView() {
        // Binds the annotated fields; nothing in this class reads them before this call.
        ButterKnife.bind(this);
        // Push the content down by TitleBar.titleHeight. The params are set again so the new
        // margin takes effect.
        FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) getContentView().getLayoutParams();
        contentParams.topMargin = TitleBar.titleHeight;
        getContentView().setLayoutParams(contentParams);
    }

    @Override
    protected boolean replaceWithData(final HotelPageResult result) {
        // False reports that there is nothing to show; no render task is posted in that case.
        if (result == null) {
            return false;
        }
        // Fill the sections on the UI thread after a short delay
        mRenderTask = new Runnable() {
            @Override
            public void run() {
                // Fixed order: banner, hot areas, topic sales, then recommendations.
                setupBanner(result.getHead_slide().getSlide_data());
                setupHotAreaHotels(result.getSquare_subcate());
                setupTopicSales(result.getHot_topic());
                setupRecommendList(result.getRecommend());
            }
        };
        mFlBanner.postDelayed(mRenderTask, 5);
        return true;
    }

    @Override
    protected HttpFrameParams getHttpParamsOnFrameExecute(Object... params) {
        return new HttpFrameParams(BaseHtpUtil.getBaseGetParams("http://api.travel.example/lastminute/page/hotel_page"), HotelPageResult.class);
    }

    private void setupBanner(final List<AdverInfo> ads) {
        // Hide the whole frame when there are no ads, so no empty gap is left on the page.
        if (CollectionUtil.isEmpty(ads)) {
            ViewUtils.hide(mFlBanner);
        } else {
            ViewUtils.show(mFlBanner);
            bannerView = new BannerWidget(this);
            bannerView.setData(ads);
            mFlBanner.addView(bannerView.getView());
            // Starts a banner created after onResume has already run; otherwise the next onResume
            // starts it.
            if (mResumed) {
                bannerView.resume();
            }
        }
    }

    private void setupHotAreaHotels(final List<AdverInfo> destinations) {
        if (CollectionUtil.isEmpty(destinations)) {
            ViewUtils.hide(mFlHotAreaHotels);
        } else {
            ViewUtils.show(mFlHotAreaHotels);
            HotDestinationGrid gridView = new HotDestinationGrid(this, 3, 9, "热门城市酒店");
            gridView.setOnDestinationClickListener(new HotDestinationGrid.OnDestinationClickListener() {
                @Override
                public void onDestinationClick(int position, View view, AdverInfo destination) {
                    // The ra_n_model value is recorded only when it is non-empty, before the event
                    // is logged and the link opened.
                    if (StringUtil.isNotEmpty(destination.getRa_n_model())) {
                        UserManager2.getInstance().recordRaNModel(destination.getRa_n_model());
                    }
                    onUmengEvent("hotel_hotdestinationclick", destination.getName());
                    WebViewUrlUtil.getUrlDistribute(HotelPageActivity.this, destination.getUrl(), true, "", null, false);
                }

                @Override
                public void onMoreClick(View view) {
                    // Opens the deal list with the same filters as the title bar's "all" button.
                    DealListActivity.startWithFilters(HotelPageActivity.this, "178,157", "酒店", "", "", "", "", "", "");
                }

            });
            gridView.setData(destinations);
            mFlHotAreaHotels.addView(gridView.getView());
        }
    }

    private void setupTopicSales(final List<HomeViewPagerBean> topics) {
        if (CollectionUtil.isEmpty(topics)) {
            ViewUtils.hide(mFlTopicSalesContainer);
        } else {
            ViewUtils.show(mFlTopicSalesContainer);
            TopicSalesWidget topicSales = new TopicSalesWidget(this);
            topicSales.setData(topics);
            mFlTopicSalesContainer.addView(topicSales.getView());
        }
    }

    private void setupRecommendList(final List<HotelRecommend> recommends) {
        // Clears old rows first, so a second render replaces the list rather than adding to it.
        mLlHotelRecommendList.removeAllViews();
        for (int i = 0; i < CollectionUtil.size(recommends); i++) {
            // Each recommendation gets its own row inflated from the item layout; its child views
            // are found by id inside that row.
            View itemView = ViewUtils.inflate(R.layout.item_category_hotel, null);
            QaBoldTextView titleView = ButterKnife.findById(itemView, R.id.tvItemTitle);
            QaTextView moreView = ButterKnife.findById(itemView, R.id.tvAll);
            TabStripIndicator tabStripIndicator = ButterKnife.findById(itemView, R.id.tabs);
            ViewPager viewPager = ButterKnife.findById(itemView, R.id.vpPoi);
            View splitView = ButterKnife.findById(itemView, R.id.itemSplit);
            final HotelRecommend recommend = recommends.get(i);
            if (recommend != null) {
                // Only the last row hides its divider; with three entries, rows 0 and 1 show it
                // and row 2 hides it.
                if (i == CollectionUtil.size(recommends) - 1) {
                    ViewUtils.hide(splitView);
                } else {
                    ViewUtils.show(splitView);
                }
                titleView.setText(recommend.getName());
                moreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The event carries the recommendation URL, and the same URL is opened.
                        onUmengEvent("hotel_moreproductclick", recommend.getUrl());
                        WebViewUrlUtil.getUrlDistribute(HotelPageActivity.this, recommend.getUrl(), false, "", null, false);
                    }
                });
                // The adapter gets its data before it is attached to the pager, and the indicator
                // is bound only after the pager has that adapter.
                PoiPagerAdapter poiPagerAdapter = new PoiPagerAdapter(this);
                poiPagerAdapter.setData(recommend.getList());
                poiPagerAdapter.notifyDataSetChanged();
                viewPager.setAdapter(poiPagerAdapter);
                tabStripIndicator.setViewPager(viewPager);
                tabStripIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Logs the recommendation's name, not the tab position, each time a tab
                        // page is selected.
                        onUmengEvent("hotel_destinationTABclick", recommend.getName());
                    }
                });
                // Refreshes the indicator after the listener is set.
                tabStripIndicator.refresh();
            }
            mLlHotelRecommendList.addView(itemView);
        }
    }

    @Override
    public void onWidgetViewClick(View v) {
        // Only the title bar's right button and search box react; any other id is ignored.
        switch (v.getId()) {
            case R.id.tv_right:
                onUmengEvent("allproducts_travel");
                DealListActivity.startWithFilters(this, "178,157", "酒店", "", "", "", "", "", "");
                break;
            case R.id.rlSearchLayout:
                SearchActivity.launchSearch(this, getString(R.string.search_home_hint), "178,157", "酒店", false, null);
                break;
        }
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, HotelPageActivity.class));
    }
}
