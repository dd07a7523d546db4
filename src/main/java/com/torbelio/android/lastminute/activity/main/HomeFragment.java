/*
 * Home screen fragment that loads one home payload and turns it into a scrolling list with a large
 * header, then pages more products into the same list. The first request is built by
 * getXListViewHttpParams with start 1 and yields a HomeInfo. invalidateContent then fills the
 * banner pager, category pager, sale grid, travel-needs row, top-seller block, floating ad and
 * list adapter from it, and reports the message switch, unpaid flag and welcome ad to the host.
 * Later pages come back as QyerProduct lists through getLodMoreListener and are appended. A title
 * bar overlaid on the frame fades from transparent to opaque as the header scrolls. onResume
 * re-checks messages and unpaid orders. initData must run before initContentView, because
 * initBannerViewPager attaches listeners to the banner adapter that initData creates.
 */
package com.torbelio.android.lastminute.activity.main;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.LogMgr;
import com.rentalor.util.RaUtils;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.QaTextView;
import com.rentalor.view.autoscrollviewpager.AutoScrollViewPager;
import com.rentalor.view.pageindicator.IconPageIndicator;
import com.rentalor.view.swiperefresh.GSwipeRefreshLayout;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.aframe.QaHttpFrameXlvFragmentGoogleSwipe;
import com.torbelio.android.lastminute.activity.deal.DealDetailActivity;
import com.torbelio.android.lastminute.activity.discovery.DiscoveryActivity;
import com.torbelio.android.lastminute.activity.message.UserMessageActivity;
import com.torbelio.android.lastminute.activity.search.DealList.DealListActivity;
import com.torbelio.android.lastminute.activity.search.DealSearchActivity;
import com.torbelio.android.lastminute.adapter.main.BigPromotionAdapter;
import com.torbelio.android.lastminute.adapter.main.HomeCategoryPagerAdapter;
import com.torbelio.android.lastminute.adapter.main.HomeListAdapter;
import com.torbelio.android.lastminute.adapter.main.HomeViewPagerPicAdapter;
import com.torbelio.android.lastminute.adapter.main.TravelNeedsRvAdapter;
import com.torbelio.android.lastminute.bean.ServerTime;
import com.torbelio.android.lastminute.bean.main.AdverInfo;
import com.torbelio.android.lastminute.bean.main.HomeCategory;
import com.torbelio.android.lastminute.bean.main.HomeHeadSilde;
import com.torbelio.android.lastminute.bean.main.HomeInfo;
import com.torbelio.android.lastminute.bean.main.HomePromotionMallItem;
import com.torbelio.android.lastminute.bean.main.HomeViewPagerBean;
import com.torbelio.android.lastminute.bean.main.QyerProduct;
import com.torbelio.android.lastminute.bean.message.MessageCount;
import com.torbelio.android.lastminute.bean.order.OrderUnpayCount;
import com.torbelio.android.lastminute.httptask.DealHtpUtil;
import com.torbelio.android.lastminute.httptask.MainHtpUtil;
import com.torbelio.android.lastminute.httptask.MessageHttpUtil;
import com.torbelio.android.lastminute.httptask.OrderHttpUtil;
import com.torbelio.android.lastminute.qrcode.CaptureActivity;
import com.torbelio.android.lastminute.utils.AppConfigUtil;
import com.torbelio.android.lastminute.utils.CommonPrefs;
import com.torbelio.android.lastminute.utils.FrescoUtil;
import com.torbelio.android.lastminute.utils.UserForbinUtil;
import com.torbelio.android.lastminute.utils.WebViewUrlUtil;
import com.torbelio.android.lastminute.view.AutoChangeLineViewGroup;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.httptask.QyerJsonListener;

import java.util.ArrayList;
import java.util.List;

/**
 * HomeInfo is the type that invalidateContent receives for the first page. Pages after the first
 * are parsed as QyerProduct by getXListViewHttpParams and handled by the load-more listener
 * instead.
 */
public class HomeFragment extends QaHttpFrameXlvFragmentGoogleSwipe<HomeInfo> {

    /**
     * Categories per pager page. getViewPagerData uses it to count pages by rounding up, and
     * getCategoryListbyPostion uses it to slice each page.
     */
    private final static int CATEGORY_NUMBER_PER_PAGER = 8;
    /**
     * Task ids given to executeHttpTask. checkNewMsg asks isHttpTaskRunning for 2001 and 2002 and
     * skips a new check while either is in flight.
     */
    private static final int HT_TASK_CHECK_MSGS = 2001;
    private static final int HT_TASK_GET_SERVER_TIME = 2002;
    private static final int HT_TASK_GET_UNPAY_COUNT = 2003;
    /**
     * Last alpha applied to the title background. exchangeAlpha compares against it to skip
     * repeated work. It starts at 0, the same alpha initTitle gives the drawable.
     */
    private int mBitmapDrawableAlpha = 0;
    private AutoScrollViewPager mViewpagerCategory;
    private AutoScrollViewPager mBannerViewPager;
    private HomeViewPagerPicAdapter mBannerViewPagerAdapter;
    private HomeCategoryPagerAdapter mHomeCategoryPageAdapter;
    private FrameLayout mFlCategory;
    private IconPageIndicator viewIndicator;
    private IconPageIndicator mViewPagerIndicator;
    private View headView;
    private View view;
    private ImageView leftImage;
    private ImageView rightImg;
    private ImageView ivSearch;
    private RelativeLayout raTitle;
    /**
     * Set from the home payload's msg_switch (1 means on) in invalidateContent. Until the first
     * payload arrives it is false, so checkNewMsg keeps the message button hidden and sends no
     * requests.
     */
    private boolean mMsgSwitch = false;
    private HomeListAdapter mAdapter;
    private LinearLayout mLlTravelNeeds;
    private RecyclerView mRvTravelNeeds;
    private LinearLayout llhome_sale;
    private SimpleDraweeView ivSale1;
    private SimpleDraweeView ivSale2;
    private SimpleDraweeView ivSale3;
    private SimpleDraweeView ivSale4;
    private SimpleDraweeView ivSale5;
    private LinearLayout llSale5;
    private RelativeLayout mRlBigPromotion;//top seller 的layout
    private SimpleDraweeView mSdvBigPromotion;
    private SimpleDraweeView mSdvBgPromotionModel;
    private RecyclerView mRvBigPromotion;
    /**
     * Split view shown only when the top-seller block is hidden, and hidden when that block is
     * shown.
     */
    private View mEmpty;
    /**
     * Set in initData to a third of the screen width minus three DP_1_PX. With a 1080 px screen
     * and DP_1_PX of 3 that is 360 - 9 = 351; height is then 1.4017094 × 351 = 492.
     */
    private int width;
    private int height;

    private GSwipeRefreshLayout swipeRefreshLayout;
    RelativeLayout rl_viewpager;

    /**
     * Wraps the title background drawable. exchangeAlpha changes the alpha of layer 0 and assigns
     * this layer as the title's background.
     */
    private LayerDrawable mLayerDrawable;
    /**
     * Created in setHoverAdver and added to the frame view. invalidateContent positions it, loads
     * its image, or hides it, depending on the payload.
     */
    SimpleDraweeView mSdvHoverAd;//悬浮广告

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The list and header views must exist before the first result is delivered to
        // invalidateContent, so the content is set up before the request starts.
        super.onActivityCreated(savedInstanceState);
        setContentListView();
        executeFrameCacheAndRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogMgr.e("HomeFragment","on resume");
        // Both checks run on every resume, so the message icon and the unpaid flag refresh after
        // the user comes back from other screens.
        checkNewMsg();
        checkUserUnpay();
        // The banner stops scrolling in onPause, so it is restarted here.
        mBannerViewPager.startAutoScroll();
        // headView.getTop() is 0 or negative once the header scrolls up, so the negated value
        // grows with scroll. Opacity is reached at two thirds of the banner height. For example, a
        // banner height of 600 and a top of -200 gives 200/600 × 1.5 × 255 = 127. exchangeAlpha
        // clamps the result to 0..255.
        int alpha = (int) (-headView.getTop() * 1.0 / HomeViewPagerPicAdapter.VIEW_PAGER_IMAGE_HEIGHT * 3 / 2 * 255);
        // needReSet is true here, so the drawable and search background are applied even when the
        // alpha equals the stored one.
        exchangeAlpha(alpha, true);
    }

    @Override
    public void onPause() {
        super.onPause();
        mBannerViewPager.stopAutoScroll();
    }

    @Override
    protected void initData() {
        // Must exist before initContentView, because initBannerViewPager sets its click and touch
        // listeners.
        mBannerViewPagerAdapter = new HomeViewPagerPicAdapter();
        mAdapter = new HomeListAdapter(getActivity());
        width = DeviceUtil.getScreenWidth()/3 - DP_1_PX *3;

        height = (int) (1.4017094f * width);
    }

    @Override
    protected void initContentView() {
        // Moves the pull-to-refresh spinner's start and end offsets to 40 dp and 90 dp from the
        // top. The title view from initTitle is overlaid on the same frame.
        swipeRefreshLayout = getSwipeRefreshWidget().getSwipeRefreshView();//设置下拉刷新进度条的位置
        swipeRefreshLayout.setProgressViewOffset(false, DensityUtil.dip2px(40), DensityUtil.dip2px(90));

        getFrameView().setBackgroundColor(getResources().getColor(R.color.ql_bg_app_main));//设置背景
        initTitle(); //初始化title
        // The load-more listener compares each page's size with this limit of 10.
        setPageLimit(10);
        // The header is built here and kept in headView. The scroll listener and onResume read its
        // top to compute the title alpha.
        addHeaderView(initHomeHeader());
        setLoadMoreFooterView(ViewUtil.inflateSpaceViewBydp(16));
        setAdapter(mAdapter);
        // One listener serves all clickable children of list rows. It branches on the clicked
        // view's id and uses the position to fetch the product or topic from the adapter.
        mAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {
            @Override
            public void onItemViewClick(int position, View view) {
                switch (view.getId()) {
                    case R.id.llCover:
                        QyerProduct product = mAdapter.getProduct(position);
                        // The ra model of a product is stored before the detail screen opens, and
                        // only when it is non-empty.
                        if(product != null && TextUtil.isNotEmpty(product.getRa_n_model()) && product.getRa_n_model()!=null && product.getRa_n_model().length()>0){
                            RaUtils.getmRa().storeRaNmodel(product.getRa_n_model());
                        }
                        if (product != null) {
                            onUmengEvent("HomepageSelected");
                            // The numeric id is turned into a string by concatenation, and the
                            // product url is passed along with it.
                            DealDetailActivity.start(getActivity(), product.getId() + "", product.getUrl());
                        }
                        break;
                    case R.id.sdvTopicImg:
                        HomeViewPagerBean HomeViewPagerBean = mAdapter.getSpecialTopic(position);
                        if (HomeViewPagerBean != null) {
                            onUmengEvent("HomepageZT");
                            onBannerClick(HomeViewPagerBean);
                        }
                        break;
                    case R.id.tvAction:
                        onUmengEvent("HomepageZT_more");
                        DiscoveryActivity.start(getActivity());
                        break;

                    case R.id.llSeeAll:
                        onUmengEvent("HomepageViewallproducts");
                        DealListActivity.start(getActivity());
                        break;
                }
            }
        });
        // Set after addHeaderView, because the listener reads headView's position on every scroll.
        setTitleChangeListener();
        //设置悬浮广告
        setHoverAdver();
    }

    private void setHoverAdver() {
        // The ad is a square one sixth of the screen width, for example 180 px on a 1080 px
        // screen. It is pinned to the frame's top-right, and invalidateContent later sets its top
        // margin.
        FrameLayout.LayoutParams fllp = new FrameLayout.LayoutParams(DeviceUtil.getScreenWidth()/6,DeviceUtil.getScreenWidth()/6);
        fllp.gravity = Gravity.TOP | Gravity.RIGHT;
        mSdvHoverAd = new SimpleDraweeView(QyerApplication.getContext());
        GenericDraweeHierarchyBuilder builder =
                new GenericDraweeHierarchyBuilder(getResources());
        GenericDraweeHierarchy hierarchy = builder
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .setBackground(new ColorDrawable(Color.alpha(0)))
                .build();
        mSdvHoverAd.setHierarchy(hierarchy);
        mSdvHoverAd.setLayoutParams(fllp);
        // Added to the frame view rather than to the list, so it stays in place while the list
        // scrolls.
        getFrameView().addView(mSdvHoverAd);

    }

    private View initHomeHeader() {
        // Called once from initContentView. It finds and stores every header view that initBanner,
        // initCategory, setSale, setTravelNessData and invalidateBigPromotion fill later.
        headView = ViewUtil.inflateLayout(R.layout.item_main_home_header);
        mFlCategory = (FrameLayout) headView.findViewById(R.id.flhome_category);
        mViewpagerCategory = (AutoScrollViewPager) headView.findViewById(R.id.vpHomeCategory);
        mHomeCategoryPageAdapter = new HomeCategoryPagerAdapter();
        // The category pager gets an 800 ms page-change animation, a 3000 ms interval and cycling,
        // the same settings as the banner.
        ViewUtil.setViewPagerScrollDuration(mViewpagerCategory, 800);
        mViewpagerCategory.setInterval(3000);
        mViewpagerCategory.setCycle(true);
        mViewpagerCategory.setAdapter(mHomeCategoryPageAdapter);
        viewIndicator = (IconPageIndicator) headView.findViewById(R.id.viewIndicator);
        viewIndicator.setIndicatorSpace(DP_1_PX * 5);

        initBannerViewPager(headView);
        initSale(headView);
        mLlTravelNeeds = (LinearLayout) headView.findViewById(R.id.llTravelNeeds);
        mRvTravelNeeds = (RecyclerView) headView.findViewById(R.id.rvTravelNeeds);

        mRlBigPromotion = (RelativeLayout) headView.findViewById(R.id.rlBigPromotion);
        mRvBigPromotion = (RecyclerView) headView.findViewById(R.id.rvBigPromotion);
        // The top-seller list scrolls horizontally. invalidateBigPromotion sets or removes its
        // adapter.
        mRvBigPromotion.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
        mSdvBigPromotion = (SimpleDraweeView) headView.findViewById(R.id.sdvBigPromotion);
        mSdvBgPromotionModel = (SimpleDraweeView) headView.findViewById(R.id.sdvBgPromotionModel);
        mEmpty = headView.findViewById(R.id.vSplit);

        return headView;
    }

    private void initBannerViewPager(View headView) {

        // The banner height comes from the adapter's image-height constant, which the title fade
        // formula also uses. The pager is laid out at full screen width by that height.
        final int h = (int) HomeViewPagerPicAdapter.VIEW_PAGER_IMAGE_HEIGHT;
        int widthPixels = DeviceUtil.getScreenWidth();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthPixels, h);

        rl_viewpager = (RelativeLayout) headView.findViewById(R.id.rl_viewpager);
        rl_viewpager.setGravity(Gravity.CENTER_HORIZONTAL);
        // The minimum height keeps the banner container from collapsing to zero before slides are
        // loaded.
        rl_viewpager.setMinimumHeight(h);
        mBannerViewPager = (AutoScrollViewPager) headView.findViewById(R.id.view_pager);

        mBannerViewPagerAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {
            @Override
            public void onItemViewClick(int position, View view) {
                // The adapter may return null for a position. In that case the click is ignored.
                AdverInfo homeSlide = mBannerViewPagerAdapter.getItem(position);
                if (homeSlide == null) {
                    return;
                }
                if (homeSlide != null) {
                    onUmengEvent("HomepageBanner2", homeSlide.getName());
                    if(TextUtil.isNotEmpty(homeSlide.getRa_n_model()) && homeSlide.getRa_n_model()!=null && homeSlide.getRa_n_model().length()>0){
                        RaUtils.getmRa().storeRaNmodel(homeSlide.getRa_n_model());
                    }
                    // The slide's url is opened through WebViewUrlUtil. The ra model, when
                    // present, is stored first so it is set before navigation.
                    WebViewUrlUtil.getUrlDistribute(getActivity(), homeSlide.getUrl(), true, "", null, false);
                }
            }
        });

        mBannerViewPagerAdapter.setOnViewTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Auto-scroll pauses while a finger is down or moving on a slide and resumes on
                // lift or cancel, so a manual swipe isn't fought by the timer.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        mBannerViewPager.stopAutoScroll();
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mBannerViewPager.startAutoScroll();
                        break;
                }
                // Returning false leaves the event unconsumed, so the pager's swiping and the item
                // click listener still receive it.
                return false;
            }
        });

        ViewUtil.setViewPagerScrollDuration(mBannerViewPager, 800);
        mBannerViewPager.setLayoutParams(params);
        mBannerViewPager.setInterval(3000);
        mBannerViewPager.setCycle(true);
        mBannerViewPager.setAdapter(mBannerViewPagerAdapter);
        mViewPagerIndicator = (IconPageIndicator) headView.findViewById(R.id.viewIndicator2);
        mViewPagerIndicator.setIndicatorSpace(DP_1_PX * 7);
        // The indicator is bound once here. initBanner calls its notifyDataSetChanged after each
        // new data set.
        mViewPagerIndicator.setViewPager(mBannerViewPager);
    }

    private void initSale(View headView) {
        // These lookups only cache the sale views. setSale fills them from the payload.
        llhome_sale = (LinearLayout) headView.findViewById(R.id.llhome_sale);
        ivSale1 = (SimpleDraweeView) headView.findViewById(R.id.ivSale1);
        ivSale2 = (SimpleDraweeView) headView.findViewById(R.id.ivSale2);
        ivSale3 = (SimpleDraweeView) headView.findViewById(R.id.ivSale3);
        ivSale4 = (SimpleDraweeView) headView.findViewById(R.id.ivSale4);
        ivSale5 = (SimpleDraweeView) headView.findViewById(R.id.ivSale5);
        llSale5 = (LinearLayout) headView.findViewById(R.id.llSale5);
    }

    /**
     * Up to five promo items are mapped to fixed slots by index, and items past index 4 have no
     * case and are ignored. Slots 2 and 3 share a width of half of the screen minus 119 dp. For
     * example, 1080 px at 3 px per dp gives (1080 - 357) / 2 = 361 px each.
     */
    private void setSale(final List<HomeViewPagerBean> list) {
        if (!CollectionUtil.isEmpty(list)) {
            llhome_sale.setVisibility(View.VISIBLE);
            // The fifth row is hidden first. The index-3 branch shows it again only when a fifth
            // item exists.
            llSale5.setVisibility(View.GONE);
            for (int i = 0; i < list.size(); i++) {
                final HomeViewPagerBean promo = list.get(i);
                switch (i) {
                    case 0:
                        // Each slot's image is requested at a size matching its layout, here 117 ×
                        // 164 dp. The click listener captures its own item, logs a slot-specific
                        // event and goes through onBannerClick.
                        FrescoUtil.resize(ivSale1, promo.getImgUrl(),DensityUtil.dip2px(117), DensityUtil.dip2px(164));
                        ivSale1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onUmengEvent("HomepageZTup1");
                                onBannerClick(promo);
                            }
                        });
                        break;
                    case 1:
                        FrescoUtil.resize(ivSale2, promo.getImgUrl(),
                                DeviceUtil.getScreenWidth() - DensityUtil.dip2px(118), DensityUtil.dip2px(77));
                        ivSale2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onUmengEvent("HomepageZTup2");
                                onBannerClick(promo);
                            }
                        });
                        break;

                    case 2:
                        FrescoUtil.resize(ivSale3, promo.getImgUrl(),
                                (DeviceUtil.getScreenWidth() - DensityUtil.dip2px(119))/2, DensityUtil.dip2px(86));
                        ivSale3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onUmengEvent("HomepageZTleft");
                                onBannerClick(promo);
                            }
                        });
                        break;

                    case 3:
                        FrescoUtil.resize(ivSale4, promo.getImgUrl(),
                                (DeviceUtil.getScreenWidth() - DensityUtil.dip2px(119))/2, DensityUtil.dip2px(86));
                        ivSale4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onUmengEvent("HomepageZTright");
                                onBannerClick(promo);
                            }
                        });
                        // The fifth slot's row is shown or hidden here, in the fourth item's
                        // branch. Its height is fixed at 24% of the screen width, so 1080 px gives
                        // 259 px. With fewer than 4 items this branch never runs and the row stays
                        // hidden, as set before the loop.
                        if (list.size() > 4){
                            llSale5.setVisibility(View.VISIBLE);
                            int widthPixels = DeviceUtil.getScreenWidth();
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthPixels,(int)(widthPixels*0.24f));
                            ivSale5.setLayoutParams(params);
                        } else {
                            llSale5.setVisibility(View.GONE);
                        }
                        break;

                    case 4:
                        // The image is requested at 86 dp tall, while the view itself was sized in
                        // the index-3 branch to 24% of the screen width.
                        FrescoUtil.resize(ivSale5, promo.getImgUrl(),
                                DeviceUtil.getScreenWidth(), DensityUtil.dip2px(86));
                        ivSale5.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onUmengEvent("HomepageAD");
                                onBannerClick(promo);
                            }
                        });
                        break;
                }
            }
        } else {
            // A null or empty promo list hides the whole sale block.
            llhome_sale.setVisibility(View.GONE);
        }
    }
    private void setTravelNessData(final List<AdverInfo> list) {

        // With no items the travel-needs row is hidden and nothing else is touched.
        if (list ==null || CollectionUtil.isEmpty(list)){
            goneView(mLlTravelNeeds);
            return;
        }

        showView(mLlTravelNeeds);

        // A new adapter and layout manager are created on every call, so each refresh replaces the
        // previous row contents.
        final TravelNeedsRvAdapter rvAdapter = new TravelNeedsRvAdapter();

        rvAdapter.setOnItemClickListner(new OnItemViewClickListener() {
            @Override
            public void onItemViewClick(int position, View clickView) {

                AdverInfo homeSlide = rvAdapter.getItem(position);
                if (homeSlide != null) {
                    // A click logs HomepageMust with the item name, stores a non-empty ra model,
                    // then opens the item's url.
                    onUmengEvent("HomepageMust", homeSlide.getName());
                    if (TextUtil.isNotEmpty(homeSlide.getRa_n_model()) && homeSlide.getRa_n_model() != null && homeSlide.getRa_n_model().length() > 0) {
                        RaUtils.getmRa().storeRaNmodel(homeSlide.getRa_n_model());
                    }
                    WebViewUrlUtil.getUrlDistribute(getActivity(), homeSlide.getUrl(), true, "", null, false);
                }

            }
        });
        mRvTravelNeeds.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
        mRvTravelNeeds.setAdapter(rvAdapter);
        rvAdapter.setData(list);
        rvAdapter.notifyDataSetChanged();
    }

    private void initTitle() {
        // The title layout is added to the frame view, so it overlays the list instead of
        // scrolling with it.
        view = ViewUtil.inflateLayout(R.layout.item_home_title, null);
        getFrameView().addView(view);
        raTitle = (RelativeLayout) view.findViewById(R.id.rlTitleLayout);

//      初始左边控件
        leftImage = (ImageView) view.findViewById(R.id.ic_left_image);
        leftImage.setVisibility(View.VISIBLE);
        leftImage.setImageResource(R.drawable.ic_qrcode);
//      初始右边控件
        rightImg = (ImageView) view.findViewById(R.id.ic_right_image);
        rightImg.setImageResource(R.drawable.selector_home_no_msg);
        rightImg.setVisibility(View.VISIBLE);
        rightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUmengEvent("HomepageMessage");
                UserMessageActivity.start(getActivity());
                // After opening the message screen the icon is reset to the no-message state
                // without waiting for a new check.
                rightImg.setImageResource(R.drawable.selector_home_no_msg);
            }
        });
        // The message button stays hidden until checkNewMsg finds the message switch on.
        ViewUtil.hideView(rightImg);//将右边的消息按钮隐藏起来

        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUmengEvent("Homepagescan");
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                startActivity(intent);
            }
        });

        // search
        RelativeLayout ll_search = (RelativeLayout) view.findViewById(R.id.ll_search);
        ivSearch = (ImageView) view.findViewById(R.id.ivSearch);
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUmengEvent("HomepageSearch");
                startActivity(new Intent(getActivity(), DealSearchActivity.class));
            }
        });
        // The background starts at alpha 0, and the layer is not yet assigned to raTitle. The
        // first exchangeAlpha call, from onResume or a scroll, sets it as the title background.
        Drawable titleBackgroundDrawable = getActivity().getResources().getDrawable(R.drawable.bg_green_change1);
        mLayerDrawable = new LayerDrawable(new Drawable[]{titleBackgroundDrawable});
        titleBackgroundDrawable.setAlpha(0);
    }

    /**
     * 计算商品分类的高度，最多显示2行
     *
     * @param productType
     */
    private void setCategoryHeight(List<HomeCategory> productType) {
        // measure(0, 0) measures the item with unspecified size, so its natural height is used as
        // one row's height.
        View childView = ViewUtil.inflateLayout(R.layout.item_home_category, null);
        childView.measure(0, 0);
        int lines = 0;
        // More than 4 categories counts as 2 rows, so a row holds four items. Zero categories
        // gives 0 rows and 1 to 4 gives 1 row. Since one page holds 8 items, the height never
        // exceeds two rows.
        if (CollectionUtil.size(productType) > 4) {
            lines = 2;
        } else if (CollectionUtil.size(productType) < 1) {
            lines = 0;
        } else {
            lines = 1;
        }
        // For example, an 80 px item, 6 categories, no padding and DP_1_PX of 3 give 160 + 48 =
        // 208 px. The hover ad's top margin in invalidateContent reads this height.
        mFlCategory.getLayoutParams().height = childView.getMeasuredHeight() * lines + mFlCategory.getPaddingTop() + mFlCategory.getPaddingBottom()+DP_1_PX*8 + DP_1_PX*8;

    }

    private void initBanner(HomeHeadSilde head_slide) {
        // A missing head slide or an empty slide list hides the whole banner container.
        if (head_slide == null || head_slide.getSlide_data() == null || CollectionUtil.isEmpty(head_slide.getSlide_data())) {
            ViewUtil.goneView(rl_viewpager);
        } else {
            ViewUtil.showView(rl_viewpager);
            mBannerViewPagerAdapter.setData(head_slide.getSlide_data());
            mBannerViewPagerAdapter.notifyDataSetChanged();
            // The indicator is refreshed after the adapter so it counts the new pages. It is
            // hidden when there is a single slide.
            mViewPagerIndicator.notifyDataSetChanged();
            if (mBannerViewPagerAdapter.getCount() == 1) {
                ViewUtil.goneView(mViewPagerIndicator);
            } else {
                ViewUtil.showView(mViewPagerIndicator);
            }
        }
    }

    private void initCategory(List<HomeCategory> productType) {
        // With no categories, both the pager frame and its indicator are hidden.
        if (CollectionUtil.isEmpty(productType)) {
            ViewUtil.goneView(mFlCategory);
            ViewUtil.goneView(viewIndicator);
        } else {
            ViewUtil.showView(mFlCategory);
            ViewUtil.showView(viewIndicator);
            // The height is set before the pages are built, so the frame has room for up to two
            // rows.
            setCategoryHeight(productType);
            mHomeCategoryPageAdapter.setData(getViewPagerData(productType));
            mHomeCategoryPageAdapter.notifyDataSetChanged();
            viewIndicator.setViewPager(mViewpagerCategory);
            viewIndicator.notifyDataSetChanged();
            // The indicator is shown only for more than one page, that is, more than 8 categories.
            if (mHomeCategoryPageAdapter != null && mHomeCategoryPageAdapter.getCount() > 1) {
                showView(viewIndicator);
            } else {
                goneView(viewIndicator);
            }
        }
    }

    private List<View> getViewPagerData(List<HomeCategory> productType) {
        List<View> list = new ArrayList<View>();
        // The page count rounds up. For example, 17 categories give (17 + 7) / 8 = 3 pages holding
        // 8, 8 and 1; zero categories give no pages.
        int size = (CollectionUtil.size(productType) + CATEGORY_NUMBER_PER_PAGER - 1) / CATEGORY_NUMBER_PER_PAGER;
        for (int i = 0; i < size; i++) {
            final List<HomeCategory> currentPageCategoryList = getCategoryListbyPostion(productType, i);
            // Each page is a fresh AutoChangeLineViewGroup filled with one inflated item view per
            // category on that page.
            AutoChangeLineViewGroup autoChangeLineViewGroup = new AutoChangeLineViewGroup(QyerApplication.getContext(), null);
            autoChangeLineViewGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            for (int j = 0; j < CollectionUtil.size(currentPageCategoryList); j++) {
                final HomeCategory bean = currentPageCategoryList.get(j);
                View childView = ViewUtil.inflateLayout(R.layout.item_home_category, null);
                SimpleDraweeView category_icon = (SimpleDraweeView) childView.findViewById(R.id.category_icon);
                QaTextView name = (QaTextView) childView.findViewById(R.id.category_name);
                category_icon.setImageURI(FrescoUtil.getUriFromyNetImg(bean.getImgUrl()));
                name.setText(bean.getName());
                childView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The category's name is copied into catename before dispatch, so
                        // MainEventsDispatchUtil receives the bean with both set.
                        bean.setCatename(bean.getName());
                        if(TextUtil.isNotEmpty(bean.getRa_n_model()) && bean.getRa_n_model()!=null && bean.getRa_n_model().length()>0){
                            RaUtils.getmRa().storeRaNmodel(bean.getRa_n_model());
                        }
                        // The id only decides which analytics event is logged: one id logs
                        // HomepageMore, and every other id logs Homepageall with the name. In
                        // every case the click then goes to onCategoryClick.
                        if ("123456".equals(bean.getId())) {//more 按钮
                            onUmengEvent("HomepageMore");
                        } else if ("1785".equals(bean.getId())) {//all 按钮
                            onUmengEvent("Homepageall", bean.getName());
                        } else {
                            onUmengEvent("Homepageall", bean.getName());
                        }
                        MainEventsDispatchUtil.onCategoryClick(getActivity(), bean);
                    }
                });
                autoChangeLineViewGroup.addView(childView);
            }

            list.add(autoChangeLineViewGroup);
        }
        return list;
    }

    /**
     * 按 alpha 修改标题栏背景透明度与搜索框背景，返回是否有改动
     */
    public boolean exchangeAlpha(int alpha, boolean needReSet) {
        if (alpha < 0) {
            alpha = 0;
        }
        if (alpha > 255) {
            alpha = 255;
        }
        boolean needChange = false;
        if (mBitmapDrawableAlpha != alpha || needReSet) {
            needChange = true;
            mLayerDrawable.getDrawable(0).setAlpha(alpha);
            mBitmapDrawableAlpha = alpha;
            // Above 160 the search field switches to the box background used on the opaque title.
            // At or below 160 it keeps the background used over the banner.
            if (alpha > 160) {
                ivSearch.setBackgroundResource(R.drawable.bg_search_box);
            } else {
                ivSearch.setBackgroundResource(R.drawable.bg_home_title_search);
            }
            // Assigning the layer here is what first makes it the title's background. Later calls
            // set the same drawable again.
            raTitle.setBackgroundDrawable(mLayerDrawable);
        }
        return needChange;
    }

    /**
     * 滑动listview的时候 文字与图片的透明度变化
     *
     */
    private void setTitleChangeListener() {
        // This listener sets the list's scroll listener. On every scroll event the alpha is
        // recomputed from the header's top with needReSet false, so unchanged values cost nothing.
        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int alpha = (int) (-headView.getTop() * 1.0 / HomeViewPagerPicAdapter.VIEW_PAGER_IMAGE_HEIGHT * 3 / 2 * 255);
                exchangeAlpha(alpha, false);
            }
        });
    }

    private void onScroll(int scrollY) {
    }

    /**
     * This returns page number postion as a slice from postion × 8 up to eight items. The loop
     * stops at the first index that throws. For example, 17 items and page 2 try index 16, which
     * works, then index 17, which throws, giving a one-item page.
     */
    public List<HomeCategory> getCategoryListbyPostion(List<HomeCategory> productType, int postion) {
        List<HomeCategory> list = new ArrayList<HomeCategory>();
        for (int i = postion * CATEGORY_NUMBER_PER_PAGER; i < (postion + 1) * CATEGORY_NUMBER_PER_PAGER; i++) {
            try {
                list.add(productType.get(i));
            } catch (Exception e) {
                break;
            }
        }
        return list;
    }

    @Override
    protected HttpFrameParams getHttpParamsOnFrameExecute(Object... args) {
        // The frame request is always the first page, which loads the whole home payload.
        return getXListViewHttpParams(1, 1);
    }

    @Override
    protected HttpFrameParams getXListViewHttpParams(int start, int pageShowEachCount) {
        // Start 1 returns the full home payload parsed as HomeInfo. Any other start requests that
        // page of products, parsed as QyerProduct, which the load-more listener consumes.
        return start == 1 ? new HttpFrameParams(MainHtpUtil.getHomeData(null), HomeInfo.class) : new HttpFrameParams(MainHtpUtil.getHomeProductMoreData(start), QyerProduct.class);
    }

    @Override
    protected boolean invalidateContent(final HomeInfo result) {
        // Only the first welcome ad is passed on. The casts here and below require the hosting
        // activity to be MainActivity.
        if (!CollectionUtil.isEmpty(result.getWelcome_ad())) {
            ((MainActivity) getActivity()).setAdverInfo(result.getWelcome_ad().get(0));
        }
        ViewUtil.showView(raTitle);
        // The switch is stored before checkNewMsg runs, so the check right after uses the fresh
        // value.
        mMsgSwitch = result.getMsg_switch() == 1;
        checkNewMsg();
        if (result.getUser_info() != null && result.getUser_info().getUnpay_count() > 0) {
            ((MainActivity) getActivity()).setUnpay(true);
        } else {
            ((MainActivity) getActivity()).setUnpay(false);
        }
        AppConfigUtil.getInstance().setSearchPair(result.getSearch());
        // The search hint shows the payload's search name when present and otherwise the default
        // hint string. The search pair is stored in AppConfigUtil either way.
        if (result.getSearch()!=null && TextUtil.isNotEmpty(result.getSearch().getName())) {
            ((QaTextView) findViewById(R.id.tvSearchHint)).setText(result.getSearch().getName());
        }else{
            ((QaTextView) findViewById(R.id.tvSearchHint)).setText(getString(R.string.search_home_hint));
        }
        // The header sections are refreshed in layout order. Each method hides its section when
        // its data is missing.
        initBanner(result.getHead_slide());
        initCategory(result.getCategories());
//        初始化下方广告条
        setSale(result.getPromo());
//        Travel Needs 行程需求
        setTravelNessData(result.getGears());
//        TOP SELLER 热销广告
        invalidateBigPromotion(result.getPromo_page());

        // The adapter and both of its lists are emptied before the new topics, hot destinations
        // and promo title are added, so a refresh replaces rather than appends. This result's
        // products are not added to the adapter here.
        mAdapter.clear();
        mAdapter.getmHomeSpecialTopic().clear();
        mAdapter.getmHomeProduct().clear();
        mAdapter.addSpeicial(result.getTopics());
        mAdapter.setHotDestinations(result.getHot_destination());
        mAdapter.setPromotTitle(result.getPromot_title());
        mAdapter.notifyDataSetChanged();
        setLoadMoreEnable(CollectionUtil.size(result.getProducts()) < 0 ? false : true);
        setCurrentPageIndex(getCurrentPageIndex());
        // Only the first hover ad is used. It sits half a screen width plus the category block's
        // height, minus 20 dp, from the top. For example, 1080 px, a 208 px category block and 3
        // px per dp give 540 + 208 - 60 = 688 px.
        if (!CollectionUtil.isEmpty(result.getHover_ad())){
            ViewUtil.showView(mSdvHoverAd);
            FrameLayout.LayoutParams fllp = (FrameLayout.LayoutParams) mSdvHoverAd.getLayoutParams();
            fllp.topMargin = DeviceUtil.getScreenWidth()/2 + mFlCategory.getLayoutParams().height - DensityUtil.dip2px(20);
            mSdvHoverAd.setLayoutParams(fllp);
            FrescoUtil.resize(mSdvHoverAd,result.getHover_ad().get(0).getCover(),DeviceUtil.getScreenWidth()/6,DeviceUtil.getScreenWidth()/6);
            mSdvHoverAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener reads the captured result at click time, so it always opens the
                    // ad from the payload that set it.
                    onUmengEvent("Homepagefloatad",result.getHover_ad().get(0).getUrl());
                    if (TextUtil.isNotEmpty(result.getHover_ad().get(0).getRa_n_model()) && result.getHover_ad().get(0).getRa_n_model()!=null && result.getHover_ad().get(0).getRa_n_model().length()>0){
                        RaUtils.getmRa().storeRaNmodel(result.getHover_ad().get(0).getRa_n_model());
                    }

                    WebViewUrlUtil.getUrlDistribute(getActivity(), result.getHover_ad().get(0).getUrl(), false, "", null, false);
                }
            });
        }else{
            ViewUtil.goneImageView(mSdvHoverAd);
        }
        // isEmpty returns true when at least one of the banners, topics, categories, products or
        // promo lists has items.
        return isEmpty(result);
    }

    private void invalidateBigPromotion(final List<HomePromotionMallItem> list) {
        // A null or empty list hides the top-seller block and shows the split view in its place.
        if (CollectionUtil.size(list)>0){
            showView(mRlBigPromotion);
            goneView(mEmpty);
            // The first item supplies the background and the headline image. Items from index 1 on
            // go to the horizontal list. With a single item the list adapter is removed.
            FrescoUtil.resize(mSdvBgPromotionModel,list.get(0).getBg_url(),DeviceUtil.getScreenWidth(),DensityUtil.dip2px(251));
            FrescoUtil.resize(mSdvBigPromotion,list.get(0).getImg(),DensityUtil.dip2px(340),DensityUtil.dip2px(125));
            // A headline click stores the first item's ra model when it is not blank, logs
            // HomepageTopsale and opens the first item's url.
            mSdvBigPromotion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!TextUtil.isEmptyTrim(list.get(0).getRa_n_model())){
                        RaUtils.getmRa().storeRaNmodel(list.get(0).getRa_n_model());
                    }
                    onUmengEvent("HomepageTopsale");
                    WebViewUrlUtil.getUrlDistribute(getActivity(),list.get(0).getUrl(),false,"",null,false);
                }
            });
            if (CollectionUtil.size(list)>1){
                BigPromotionAdapter adapter = new BigPromotionAdapter(getActivity());
                mRvBigPromotion.setAdapter(adapter);
                // subList from 1 skips the headline item. For example, 4 items put 3 entries in
                // the horizontal list.
                adapter.setData(list.subList(1, CollectionUtil.size(list)));
                adapter.notifyDataSetChanged();
            } else {
                mRvBigPromotion.setAdapter(null);
            }
        }else{
            goneView(mRlBigPromotion);
            showView(mEmpty);
        }
    }

    @Override
    protected void showFailed(int httpTask, String errMsg) {
        // The superclass handles the failure first. For task code 20324 only, handleUserForbin is
        // also called.
        super.showFailed(httpTask, errMsg);
        if (httpTask == 20324) {
            UserForbinUtil.handleUserForbin();
        }
    }

    @Override
    protected QyerJsonListener<?> getLodMoreListener(final HttpFrameParams hfp) {
        return new QyerJsonListener<List<QyerProduct>>(hfp.clazz) {
            @Override
            public void onTaskPre() {
            }

            @Override
            public void onTaskResult(List<QyerProduct> result) {
                // Each page of products is appended to the adapter, and the load-more footer state
                // is then decided from the page size.
                mAdapter.addProduct(result);
                mAdapter.notifyDataSetChanged();
                // A page of at least getPageLimit() items (10) keeps load-more enabled.
                setLoadMoreEnable(CollectionUtil.size(result) >= getPageLimit() ? true : false);
//                如果到底了
                if (CollectionUtil.size(result)<10 ){
                    setLoadMoreEnable(false);
                    goneLoadMoreFooterView();
                    mAdapter.addBottom();
                    mAdapter.notifyDataSetChanged();
                } else if (isLoadMoreEnable()) {
                    goneLoadMoreFooterView();
                } else {
                    showLoadMoreFooterView();
                }

                // The page index advances only after a successful page. On failure only
                // stopLoadMoreFailed runs and the index is left unchanged.
                setCurrentPageIndex(getCurrentPageIndex() + 1);
                getListView().stopLoadMore();
            }

            @Override
            public void onTaskFailed(int resultCode, String errMsg) {
                getListView().stopLoadMoreFailed();
            }
        };
    }

    private void checkNewMsg() {
        // Without network nothing changes, including the button's visibility.
        if (DeviceUtil.isNetworkDisable()) {
            return;
        }
        if (!mMsgSwitch) {
            ViewUtil.hideView(rightImg);
        } else {
            ViewUtil.showView(rightImg);
            // 正在查看消息的话，先不请求
            if (isHttpTaskRunning(HT_TASK_CHECK_MSGS) || isHttpTaskRunning(HT_TASK_GET_SERVER_TIME)) {
                return;
            }

            // The server time is fetched first and passed as the third argument of the message
            // check, together with the stored promotion update time and "0". The icon shows new
            // messages when the count is positive. Failures at either step are ignored and leave
            // the icon as it was.
            executeHttpTask(HT_TASK_GET_SERVER_TIME, DealHtpUtil.getServerTime(), new QyerJsonListener<ServerTime>(ServerTime.class) {
                @Override
                public void onTaskResult(ServerTime result) {
                    executeHttpTask(HT_TASK_CHECK_MSGS, MessageHttpUtil.checkMsgs(CommonPrefs.getCommonPrefs().getPromotionUpdateTime(), "0", result.getTime()), new QyerJsonListener<MessageCount>(MessageCount.class) {
                        @Override
                        public void onTaskResult(MessageCount result) {
                            if (result.getCount() > 0) {
                                rightImg.setImageResource(R.drawable.selector_new_msg);
                            } else {
                                rightImg.setImageResource(R.drawable.selector_home_no_msg);
                            }
                        }

                        @Override
                        public void onTaskFailed(int resultCode, String errMsg) {
                        }
                    });
                }

                @Override
                public void onTaskFailed(int errCode, String errMsg) {
                }
            });
        }
    }

    private void checkUserUnpay() {
        // This runs only with network and a logged-in user. It sends the resume time stored by
        // AppConfigUtil and sets MainActivity's unpaid flag from whether the count is positive.
        if (!DeviceUtil.isNetworkDisable() && QyerApplication.getUserManager().isLogin()) {
            executeHttpTask(HT_TASK_GET_UNPAY_COUNT, OrderHttpUtil.getUnpayCount(AppConfigUtil.getInstance().getMyFragmentResumeTime()), new QyerJsonListener<OrderUnpayCount>(OrderUnpayCount.class) {
                @Override
                public void onTaskResult(OrderUnpayCount result) {
                    ((MainActivity) getActivity()).setUnpay(result.getCount() > 0);
                }

                @Override
                public void onTaskFailed(int resultCode, String errMsg) {
                }
            });
        }
    }

    private boolean isEmpty(HomeInfo result) {
        // The name is inverted: the result is true when any of the five lists is non-empty and
        // false only when all five are empty.
        return (!CollectionUtil.isEmpty(result.getBanners()) || !CollectionUtil.isEmpty(result.getTopics()) || !CollectionUtil.isEmpty(result.getCategories()) || !CollectionUtil.isEmpty(result.getProducts()) || !CollectionUtil.isEmpty(result.getPromo()));
    }

    private void onBannerClick(HomeViewPagerBean slide) {
        // The ra model is stored only for a non-null slide with a non-empty model. The dispatch
        // call below runs either way.
        if(slide!=null && TextUtil.isNotEmpty(slide.getRa_n_model()) && slide.getRa_n_model()!=null && slide.getRa_n_model().length()>0){
            RaUtils.getmRa().storeRaNmodel(slide.getRa_n_model());
        }

        MainEventsDispatchUtil.onBannerClick(getActivity(), slide);
    }
}
