/*
 * Builds the scrolling header for the flight-plus-hotel list. It holds an optional banner,
 * destination tabs, one horizontal product row per sales block, a hot-topic section and a filter
 * row. onCreateView inflates and binds the layout, then setHeaderData fills the sections in order
 * from one header result and skips or hides sections that have no data. Filter-row taps go out
 * through callbackWidgetViewClickListener to the listener the activity sets. Taps on tabs and
 * products open detail, list or web screens directly and log an analytics event.
 */
package com.torbelio.android.lastminute.activity.category;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.ViewUtils;
import com.rentalor.view.QaBoldTextView;
import com.rentalor.view.QaTextView;
import com.rentalor.widget.BaseWidget;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.deal.DealDetailActivity;
import com.torbelio.android.lastminute.activity.search.DealList.DealListActivity;
import com.torbelio.android.lastminute.adapter.topic.TopicProductAdapter;
import com.torbelio.android.lastminute.bean.category.CategoryHeaderSilde;
import com.torbelio.android.lastminute.bean.category.CategoryProductBlcok;
import com.torbelio.android.lastminute.bean.category.CityFunDestinationBar;
import com.torbelio.android.lastminute.bean.category.CityFunDestinationBlock;
import com.torbelio.android.lastminute.bean.category.FlightHotelHeaderResult;
import com.torbelio.android.lastminute.bean.deal.DealItem;
import com.torbelio.android.lastminute.bean.main.HomeViewPagerBean;
import com.torbelio.android.lastminute.util.ClickTracker;
import com.torbelio.android.lastminute.utils.WebViewUrlUtil;
import com.torbelio.android.lib.analytics.EventTracker;

import java.util.List;

public class FlightHotelHeaderWidget extends BaseWidget implements View.OnClickListener,
        ClickTracker {

    /**
     * Bound by ButterKnife in onCreateView. The fields are not private so the binding class can
     * set them.
     */
    @BindView(R.id.llSales)             LinearLayout mLlSales;
    @BindView(R.id.llAboveFiterBar)     LinearLayout llAboveFiterBar;
    @BindView(R.id.flTopicSalesContainer)   FrameLayout  mFlTopicSalesContainer;
    @BindView(R.id.flBanner)            FrameLayout  mFlBanner;   //banner
    @BindView(R.id.flAreaTabs)          FrameLayout  mFlAreaTabs; //目的地
    /**
     * Created only when there is slide data, which is why the resume and pause calls check it for
     * null.
     */
    private BannerWidget bannerWidget;

    public FlightHotelHeaderWidget(Activity context) {
        super(context);
    }

    @Override
    protected View onCreateView(Activity activity, Object... params) {
        View view = ViewUtils.inflateLayout(R.layout.view_category_flight_hotel_header, null);
        // Binding must come before initFilterBar and before any setHeaderData call, since those
        // use the bound views.
        ButterKnife.bind(this, view);
        initFilterBar(view);
        return view;
    }

    @Override
    public void onWidgetResume() {
        if (bannerWidget != null) {
            bannerWidget.onWidgetResume();
        }
    }

    @Override
    public void onWidgetPause() {
        if (bannerWidget != null) {
            bannerWidget.onWidgetPause();
        }
    }

    @Override
    public void onWidgetDestroy() {
        super.onWidgetDestroy();
        // Binds again only to get an unbinder, which clears the five bound fields.
        ButterKnife.bind(this, getContentView()).unbind();
    }


    private void initFilterBar(View rootView) {
        // Only these four rows are wired here, and onClick forwards exactly these ids.
        rootView.findViewById(R.id.rlType).setOnClickListener(this);
        rootView.findViewById(R.id.rlDestination).setOnClickListener(this);
        rootView.findViewById(R.id.rlFilter).setOnClickListener(this);
        rootView.findViewById(R.id.rlSort).setOnClickListener(this);
        ((QaTextView)ButterKnife.findById(rootView, R.id.tvFilterType)).setText("全部自由行");
    }


    public void setHeaderData(FlightHotelHeaderResult headerData) {
        // headerData must not be null. Each helper deals with its own empty section.
        addBanner(headerData.getHead_slide());//顶部滑动卡片
        addAreaTabs(headerData.getBar());//目的地
        addSalesBlocks(headerData.getBlocks());//优惠集
        addTopicSales(headerData.getHot_topic());//近期热门主题游
    }

    private void addBanner(CategoryHeaderSilde slideInfo) {
        // The banner is added only when there is at least one slide. Otherwise mFlBanner is left
        // as inflated.
        if (null != slideInfo && slideInfo.getSlide_data() != null && !CollectionUtil.isEmpty(slideInfo.getSlide_data())) {
            bannerWidget = new BannerWidget(getActivity());
            bannerWidget.setSlideData(slideInfo.getSlide_data());
            mFlBanner.addView(bannerWidget.getContentView());
        }
    }

    private void addAreaTabs(List<CityFunDestinationBar> destinationBars) {
        // With no destinations, the tab container is hidden.
        if (CollectionUtil.size(destinationBars) != 0) {
            ViewUtils.showView(mFlAreaTabs);

            AreaTabsWidget areaTabsWidget = new AreaTabsWidget(getActivity(), new AreaTabsWidget.OnAreaTabClickListener() {
                @Override
                public void onAreaTabClick(int position, View tabView, CityFunDestinationBlock item) {
                    // A tab tap opens the deal list filtered by this category and by the tapped
                    // country, city and name.
                    EventTracker.onEvent(getActivity(), "traveldestinationclick", item.getName());
                    //到个性游列表页
                    DealListActivity.startWithFilters(getActivity(), "178", "全部自由行", item.getCountry_id(), "", item.getCity_id(), item.getName(), "", "");
                }
            });

            areaTabsWidget.setDestinationBars(destinationBars);
            mFlAreaTabs.addView(areaTabsWidget.getContentView());
        } else {
            ViewUtils.goneView(mFlAreaTabs);
        }
    }

    private void addTopicSales(List<HomeViewPagerBean> viewPagerlist) {
        if (CollectionUtil.size(viewPagerlist) != 0) {
            ViewUtils.showView(mFlTopicSalesContainer);
            TopicSalesWidget topicSalesWidget = new TopicSalesWidget(getActivity());
            topicSalesWidget.setTopicData(viewPagerlist);
            mFlTopicSalesContainer.addView(topicSalesWidget.getContentView());
            ViewUtils.showView(mFlTopicSalesContainer);
        } else {
            ViewUtils.goneView(mFlTopicSalesContainer);
        }
    }

    private void addSalesBlocks(List<CategoryProductBlcok> productBlcoks) {

        // Inflates one row per block, each with a horizontal RecyclerView of its deals. Rows are
        // appended to mLlSales in list order.
        for (int i = 0; i < CollectionUtil.size(productBlcoks); i++) {
            View saleView = ViewUtils.inflateLayout(R.layout.item_sale_recyclerview, null);
            QaBoldTextView tvTitle = ButterKnife.findById(saleView, R.id.tvTitle);
            QaTextView tvSubTitle = ButterKnife.findById(saleView, R.id.tvSubTitle);
            RecyclerView recyclerView = ButterKnife.findById(saleView, R.id.recyclerView);
            RelativeLayout rlTitle = ButterKnife.findById(saleView, R.id.rlTitle);
            // Declared final so the click listeners below keep this block.
            final CategoryProductBlcok product = productBlcoks.get(i);

            rlTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.onEvent(getActivity(), "travel_topic_topmoreclick ", product.getUrl());
                    WebViewUrlUtil.getUrlDistribute(getActivity(), product.getUrl(), true, "", null, false);
                }
            });

            tvTitle.setText(product.getTitle());
            tvSubTitle.setText(product.getSubheading());

            LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            final TopicProductAdapter productAdapter = new TopicProductAdapter(true);
            productAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {
                @Override
                public void onItemViewClick(int position, View v) {
                    // View type 0 is a deal at the same index in getLastm_data. Any other type
                    // opens the block's URL.
                    if (productAdapter.getItemViewType(position) == 0) {
                        DealItem dealItem = product.getLastm_data().get(position);
                        if (dealItem != null) {
                            EventTracker.onEvent(getActivity(), "travel_topic_productclick", dealItem.getId());
                            DealDetailActivity.start(getActivity(), dealItem.getId(), dealItem.getUrl());
                        }
                    } else {
                        EventTracker.onEvent(getActivity(), "travel_topic_moreclick", product.getUrl());
                        //到主题游列表
                        WebViewUrlUtil.getUrlDistribute(getActivity(), product.getUrl(), true, "", null, false);
                    }
                }
            });

            productAdapter.setData(product.getLastm_data());
            recyclerView.setAdapter(productAdapter);
            mLlSales.addView(saleView);
        }
    }

    public void hideFilterBar(){
        // The activity calls this when the header request fails. It hides everything above the
        // filter row.
        ViewUtils.goneView(getContentView().findViewById(R.id.llAboveFiterBar));
    }

    @Override
    public void onClick(View v) {
        // Other ids are ignored. These four reach the activity's onWidgetViewClick.
        switch (v.getId()) {
            case R.id.rlType:
            case R.id.rlDestination:
            case R.id.rlFilter:
            case R.id.rlSort:
                callbackWidgetViewClickListener(v);
                break;
        }
    }


}
