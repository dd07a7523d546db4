/*
 * Builds and refreshes the header of a deal home screen: a banner pager, a row of entry icons, a
 * grid of city-fun categories, a text flipper, a search box and an order-count badge. onCreateView
 * creates the banner adapter before it inflates the layout and binds the views, so the adapter
 * exists by the time invalidate pushes the four data lists into their sections. onResume and
 * onPause drive setUserVisibleHint, which starts or stops banner auto-scroll and flipping.
 * onResume also refreshes the search text from saved preferences. Clicks log an analytics event
 * and then open another screen, either from a URL or from the most recently visited destination.
 */
package com.torbelio.android.jinnang.activity.main;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.NoCacheGridView;
import com.rentalor.view.autoscrollviewpager.AutoScrollViewPager;
import com.rentalor.view.pageindicator.IconPageIndicator;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.deal.DealQyerFeaturedActivity;
import com.torbelio.android.jinnang.activity.deal.category.DesLocalActivity;
import com.torbelio.android.jinnang.activity.deal.filter.DealListActivity;
import com.torbelio.android.jinnang.adapter.main.HomeBannerPagerAdapter;
import com.torbelio.android.jinnang.adapter.main.TravelNeedGvAdapter;
import com.torbelio.android.jinnang.bean.dest.Dest;
import com.torbelio.android.jinnang.bean.main.AdverInfo;
import com.torbelio.android.jinnang.bean.main.HomeFeedItem;
import com.torbelio.android.jinnang.bean.main.MarketCategory;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil;
import com.torbelio.android.jinnang.utils.LatestVisitDesUtil;
import com.torbelio.android.jinnang.utils.QaDimenConstant;
import com.torbelio.android.jinnang.view.onway.AutoChangeLineViewGroup;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.torbelio.android.lib.util.RaAnalysis;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.List;

public class MainDealHeaderWidget extends ExLayoutWidget implements QaDimenConstant {

    @BindView(R.id.flBannerDiv)
    FrameLayout                           flBannerDiv;
    @BindView(R.id.asvpBanner)
    AutoScrollViewPager                   mBannerViewPager;
    @BindView(R.id.ipiBanner)
    IconPageIndicator                     mViewPagerIndicator;
    private HomeBannerPagerAdapter<AdverInfo> mViewPagerAdapter;

    @BindView(R.id.tv_search)
    TextView              tvSearch;
    @BindView(R.id.aclDiv)
    AutoChangeLineViewGroup aclDiv;

    @BindView(R.id.rlCityFun)
    RelativeLayout  rlCityFun;
    @BindView(R.id.gridView)
    NoCacheGridView gvCityFun;

    @BindView(R.id.tv_order_count)
    TextView tvOrderCount;

    @BindView(R.id.flViewFlipper)
    FrameLayout  flVf;
    @BindView(R.id.vf)
    ViewFlipper  viewFlipper;
    /**
     * Width-to-height ratio of the banner. It sizes both the adapter's pages and flBannerDiv, so a
     * 1080 px wide screen gets a 540 px tall banner.
     */
    private final float BANNER_ASPECT_RATIO = 2;


    public MainDealHeaderWidget(Activity activity) {
        super(activity);
    }

    /**
     * Last value passed to setOrderCount. Only whether it is above zero matters, since that
     * decides whether the badge shows.
     */
    private int     OrderCount     = 0;
    private boolean mFromCreate    = true;  // 首次刷新轮播时才初始化viewpager和指示器

    @Override
    protected View onCreateView(Activity activity, Object... params) {
        // initData must run before binding and before any invalidate call, because invalidateSlice
        // and the one-time pager setup both use mViewPagerAdapter.
        initData();

        View moduleView = View.inflate(activity, R.layout.view_main_deal_header, null);
        // Binding fills the @BindView fields and wires the @OnClick methods. Before this point
        // every view field is null.
        ButterKnife.bind(this, moduleView);
        return moduleView;
    }

    @Override
    public void onResume() {
        super.onResume();
        setUserVisibleHint(true);
        invalidateSearchText();
    }

    @Override
    public void onPause() {
        super.onPause();
        setUserVisibleHint(false);
    }

    /**
     * Auto-scroll is started only when it is not already running and stopped only when it is, so
     * repeated resume or pause calls change nothing. The flipper is started or stopped on every
     * call. The null checks cover calls made before the views are bound.
     */
    void setUserVisibleHint(boolean isVisibleToUser) {

        if (mBannerViewPager != null) {
            if (!mBannerViewPager.isAutoScroll() && isVisibleToUser) {
                mBannerViewPager.startAutoScroll();
            }
            if (mBannerViewPager.isAutoScroll() && !isVisibleToUser) {
                mBannerViewPager.stopAutoScroll();
            }
        }

        if (viewFlipper != null) {
            if (isVisibleToUser) {
                viewFlipper.startFlipping();
            } else {
                viewFlipper.stopFlipping();
            }
        }

    }

    private void initData() {
        mViewPagerAdapter = new HomeBannerPagerAdapter<AdverInfo>(BANNER_ASPECT_RATIO);
        mViewPagerAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {
            @Override
            public void onItemViewClick(int position, View view) {
                AdverInfo adverInfo = mViewPagerAdapter.getItem(position);
                // A null item is skipped: no event is logged and no screen opens.
                if (adverInfo != null) {
                    UmengAgent.onEvent(getActivity(), "LmHomePageBanner", adverInfo.getTitle());
                    UmengAgent.onEvent(getActivity(), "lmhomepage_banner");
                    RaAnalysis.getInstance().trigger(MainDealHeaderWidget.this.getClass().getSimpleName(), RaAnalysis.RaDealModel.LmHomePage_Banner);
                    ActivityUrlUtil.startActivityByHttpUrl(getActivity(), adverInfo.getUrl());
                }
            }
        });
    }

    @OnClick(R.id.tv_more)
    public void onClickMoreCityFun() {
        UmengAgent.onEvent(getActivity(), "lmhomepage_secondcategoryallclick");

        // The first entry of the recently visited list picks the target. Flag 1 opens it as a
        // country and any other flag opens it as a city, with an empty category name. A null first
        // entry does nothing.
        List<Dest> destList = LatestVisitDesUtil.getLatestVisitList();
        if (CollectionUtil.isNotEmpty(destList)) {
            Dest des = destList.get(0);
            if (des != null) {
                if (des.getFlag() == 1) {
                    // 国家
                    DesLocalActivity.startActivityByCountry(getActivity(), des.getId() + "", des.getCnname(), "");
                } else {
                    // 城市
                    DesLocalActivity.startActivityByCity(getActivity(), des.getId() + "", des.getCnname(), "");
                }
            }
        } else {//默认显示大坂
            // With no visit history, the fixed city id and name below are used instead.
            DesLocalActivity.startActivityByCity(getActivity(), "8603", "大阪", "");
        }
    }

    /**
     * Call only after onCreateView, since every section writes to bound views. entryList must be
     * non-null, because invalidateIconList reads its size without a check.
     */
    public void invalidate(List<AdverInfo> adverInfoList, List<MarketCategory> entryList, List<AdverInfo> travelNeedList, List<HomeFeedItem> flipperList) {
        invalidateSlice(adverInfoList);
        invalidateIconList(entryList);
        invalidateSubCates(travelNeedList);
        invalidateViewFlipper(flipperList);
    }

    @OnClick(R.id.vf)
    public void onClickViewFlipper() {
        UmengAgent.onEvent(getActivity(), "lm_homepageselectproductclick");
        DealQyerFeaturedActivity.startActivity(getActivity());
    }

    private void invalidateViewFlipper(List<HomeFeedItem> flipperList) {

        // A null or empty list leaves the old children and the visibility of flVf as they were.
        if (!CollectionUtil.isEmpty(flipperList)) {

            // Old children are cleared so that a second refresh does not append duplicates.
            viewFlipper.removeAllViews();

            ViewUtil.showView(flVf);
            HomeFeedItem dealFlipChild;
            for (int i = 0; i < flipperList.size(); i++) {
                dealFlipChild = flipperList.get(i);
                viewFlipper.addView(createFlipperChild(dealFlipChild));
            }
        }
    }

    private View createFlipperChild(HomeFeedItem item) {
        // Each child shows only the item's title.
        View convertView = ViewUtil.inflateLayout(R.layout.item_main_deal_vf);
        TextView firstTextView = (TextView) convertView.findViewById(R.id.tvFirstTitle);
        firstTextView.setText(item.getTitle());
        return convertView;
    }

    private void invalidateSearchText() {
        String defKeyword = QaApplication.getCommonPrefs().getDealLastFilterDestName(); //搜索框默认文字,来自:上次搜索的目的地名字
        // An empty saved name keeps whatever text the search box already shows.
        if (TextUtil.isNotEmpty(defKeyword)) {
            tvSearch.setText(defKeyword);
        }
    }

    private void invalidateBannerViews(List<AdverInfo> slice) {
        if (CollectionUtil.isEmpty(slice)) {
            // A zero height collapses the banner area when there are no slides. The layout params
            // are changed in place, without a separate setLayoutParams call.
            flBannerDiv.getLayoutParams().height = 0;
        } else {
            flBannerDiv.getLayoutParams().height = (int) (SCREEN_WIDTH / BANNER_ASPECT_RATIO);
        }
        // One-time setup: an 800 ms page scroll duration, a new slide every 3000 ms, cyclic
        // scrolling, and attaching the adapter and an indicator with 3 dp icon spacing.
        if (mFromCreate) {
            mFromCreate = false;
            ViewUtil.setViewPagerScrollDuration(mBannerViewPager, 800);
            mBannerViewPager.setInterval(3000);
            mBannerViewPager.setCycle(true);
            mBannerViewPager.setAdapter(mViewPagerAdapter);
            mViewPagerIndicator.setIndicatorSpace(DP_1_PX * 3);
            mViewPagerIndicator.setViewPager(mBannerViewPager);
        }
        // The indicator appears only for two or more slides. A single slide or none hides it.
        if (CollectionUtil.size(slice) > 1) {
            ViewUtil.showView(mViewPagerIndicator);
        } else {
            ViewUtil.hideView(mViewPagerIndicator);
        }
    }

    /**
     * 广告轮播
     */
    private void invalidateSlice(List<AdverInfo> slice) {
        // Sizing and the first-time setup run before the data swap, so the adapter is already
        // attached when notifyDataSetChanged is called.
        invalidateBannerViews(slice);
        mViewPagerAdapter.clear();
        mViewPagerAdapter.setData(slice);
        mViewPagerAdapter.notifyDataSetChanged();
        // The indicator is notified separately so that its icon count follows the new slide count.
        mViewPagerIndicator.notifyDataSetChanged();

    }

    /**
     * 首页入口
     */
    private void invalidateIconList(List<MarketCategory> result) {
        // Fits five entries per row across the screen, less 10 dp on each side. For example, if
        // dip2px(10f) gives 30 on a 1080 px screen, each item is (1080 - 60) / 5 = 204 px wide.
        int mItemWidth = (SCREEN_WIDTH - DensityUtil.dip2px(10f) * 2) / 5; // 五个标签
        aclDiv.removeAllViews();
        MarketCategory data;
        for (int i = 0; i < result.size(); i++) {
            data = result.get(i);
            // A null entry ends the loop, so none of the entries after it are shown.
            if (data == null) {
                break;
            }
            aclDiv.addView(createEntryItem(data), new ViewGroup.LayoutParams(mItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * 城市玩乐分类
     */
    private void invalidateSubCates(List<AdverInfo> result) {
        if (result == null || CollectionUtil.isEmpty(result)) {
            // GONE, not just hidden, so the empty section takes no space in the header.
            ViewUtil.goneView(rlCityFun);
            return;
        }

        ViewUtil.showView(rlCityFun);
        // A new adapter is built on each refresh. The click listener reads this adapter, so a
        // click looks up the list passed in this call.
        TravelNeedGvAdapter adapter = new TravelNeedGvAdapter();
        adapter.setOnItemViewClickListener(new OnItemViewClickListener() {
            @Override
            public void onItemViewClick(int position, View view) {
                AdverInfo homeSlide = (AdverInfo) adapter.getItem(position);
                if (homeSlide != null) {
                    UmengAgent.onEvent(getActivity(), "lmhomepage_secondcategory", homeSlide.getName());

                    // Same destination choice as onClickMoreCityFun, but it passes the clicked
                    // category name on to the destination screen.
                    List<Dest> destList = LatestVisitDesUtil.getLatestVisitList();
                    if (CollectionUtil.isNotEmpty(destList)) {
                        Dest des = destList.get(0);
                        if (des != null) {
                            if (des.getFlag() == 1) {
                                // 国家
                                DesLocalActivity.startActivityByCountry(getActivity(), des.getId() + "", des.getCnname(), homeSlide.getName());
                            } else {
                                // 城市
                                DesLocalActivity.startActivityByCity(getActivity(), des.getId() + "", des.getCnname(), homeSlide.getName());
                            }
                        }
                    } else {//默认显示大坂
                        DesLocalActivity.startActivityByCity(getActivity(), "8603", "大阪", homeSlide.getName());
                    }
                }
            }
        });
        gvCityFun.setAdapter(adapter);
        adapter.setData(result);
        adapter.notifyDataSetInvalidated();

    }


    /**
     * 入口项
     */
    private View createEntryItem(final MarketCategory data) {
        // Inflated without a parent. Its size comes from the layout params given to addView in
        // invalidateIconList.
        View view = getActivity().getLayoutInflater().inflate(R.layout.item_main_deal_entry, null);

        FrescoImageView aivIcon = (FrescoImageView) view.findViewById(R.id.aivIcon);
        aivIcon.setImageURI(data.getIcon());
        TextView textView = (TextView) view.findViewById(R.id.tvIcon);
        textView.setText(data.getName());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackEntryOnClick(data);
            }
        });


        return view;
    }

    //入口点击事件
    private void callbackEntryOnClick(final MarketCategory data) {
        // An entry without a URL does nothing on click, and no event is logged.
        if (TextUtil.isNotEmpty(data.getUrl())) {
            UmengAgent.onEvent(getActivity(), "lmhomepage_firstcategory", data.getName());
            ActivityUrlUtil.startActivityByHttpUrl(getActivity(), data.getUrl(), true, false, null, true);
        }

    }

    @OnClick({R.id.tv_search, R.id.main_deal_header_notify})
    public void onClick(View view) {
        // Both the search box and the notify view are wired to this method, so the view id decides
        // which branch runs.
        switch (view.getId()) {
            case R.id.tv_search:
                UmengAgent.onEvent(getActivity(), "lmhomepage_searchclick");
                DealListActivity.startActivityForSearch(getActivity());
                break;

            case R.id.main_deal_header_notify:
                // Hides the badge and clears the pay message count, then passes the click on to
                // the widget's listener. OrderCount itself keeps its old value.
                ViewUtil.hideView(tvOrderCount);
                QaApplication.getUserManager().clearWebMessageCount_Pay();
                callbackWidgetViewClickListener(view);
                break;
        }
    }

    private void setTvMsgcount() {
        if (OrderCount > 0) {
            ViewUtil.showView(tvOrderCount);
        } else {
            ViewUtil.hideView(tvOrderCount);
        }
    }

    /**
     * Only toggles the badge's visibility. The badge text is not set here.
     */
    public void setOrderCount(int orderCount) {
        OrderCount = orderCount;
        setTvMsgcount();
    }


}
