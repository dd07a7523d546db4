/*
 * Builds the home page header: a search bar with a scan button, an auto-scrolling banner that the
 * search area overlaps, a comment-entry row, a city view and a horizontal row of feed tags.
 * onCreateView creates both adapters before inflating and wiring each section. invalidate(Home)
 * then refreshes every section from the data. onResume starts the banner scroll and may reload
 * city info, and onPause stops the scroll. Tapping the comment entry can first require login under
 * request code 1011; onActivityResult then opens the entry's page if the user is logged in.
 */
package com.torbelio.android.jinnang.activity.main;

import android.app.Activity;
import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.autoscrollviewpager.AutoScrollViewPager;
import com.rentalor.view.pageindicator.IconPageIndicator;
import com.ixletro.utils.LayoutInflater;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.setting.LoginActivity;
import com.torbelio.android.jinnang.activity.webview.SubjectDetailActivity;
import com.torbelio.android.jinnang.adapter.main.HomeBannerPagerAdapter;
import com.torbelio.android.jinnang.adapter.main.RvFeedTagsAdapter;
import com.torbelio.android.jinnang.bean.main.Home;
import com.torbelio.android.jinnang.bean.main.HomeCommentEntry;
import com.torbelio.android.jinnang.bean.main.HomeFeedTag;
import com.torbelio.android.jinnang.bean.main.HomeSlide;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil;
import com.torbelio.android.jinnang.utils.QaDimenConstant;
import com.torbelio.android.jinnang.view.home.HomeCityView;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.List;

/**
 * <p>
 * 描述: 首页顶部布局
 * </p>
 */
public class HomeHeaderWidget extends ExLayoutWidget implements QaDimenConstant, View.OnClickListener {


    public HomeHeaderWidget(Activity activity) {
        super(activity);
    }

    /**
     * Width divided by height. It sets the banner container height, the search area offset and the
     * adapter's ratio.
     */
    private final float BANNER_ASPECT_RATIO = 1.88f;

    private HomeBannerPagerAdapter<HomeSlide> mViewPagerAdapter;
    private AutoScrollViewPager mBannerViewPager;
    private IconPageIndicator mViewPagerIndicator;

    private TextView mTvCommentEntry;
    private FrescoImageView mIvCommentEntry;
    /**
     * This holds the last comment entry that had a URL. It is kept when the entry is later hidden,
     * and onClick and onActivityResult read it.
     */
    private HomeCommentEntry mCommentData;
    private View mCommentDiv;

    private HomeCityView mCityView;

    private ImageView ivScan;
    private RecyclerView mRvFeedTags;
    private RvFeedTagsAdapter mAdapterFeedTags;

    private TextView tv_search;

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        // initData must run first, because initBannerViews and initFeedTagsRv attach the adapters
        // it creates.
        initData();
        View headView = LayoutInflater.inflate(activity, R.layout.item_main_home_header);
        initSearch(headView);
        initBannerViews(headView);
        initPoiView(headView);
        initCurrentCityViews(headView);
        initFeedTagsRv(headView);
        return headView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume restarts banner auto-scroll and checks the one-shot city refresh flag; pause only
        // stops the scroll.
        setUserVisibleHint(true);
        refreshLoadCityInfo(true);
    }


    @Override
    public void onPause() {
        super.onPause();
        setUserVisibleHint(false);
    }

    @Override
    public void onDestroy() {
        // Detaching and clearing the adapter releases the tag row, and the null guard makes a
        // repeated call a no-op. The city view is told to clean up as well.
        if (mRvFeedTags != null) {
            ViewParent parent = mRvFeedTags.getParent();
            if (parent != null && parent instanceof ViewGroup)
                ((ViewGroup) parent).removeView(mRvFeedTags);
            mRvFeedTags.setAdapter(null);
            mRvFeedTags = null;
            mAdapterFeedTags = null;
        }
        if (mCityView != null) {
            mCityView.onDestroy();
        }
    }

    /**
     * This changes the scroll state only when it differs from the wanted one: it starts scrolling
     * when visible and stopped, and stops it when hidden and scrolling. Before onCreateView the
     * pager is null and nothing happens.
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
    }


    //初始化search
    private void initSearch(View headView) {
        // Taps on the search text and on the scan icon are not handled here. Each is forwarded
        // through callbackWidgetViewClickListener with the clicked view, so a receiver can tell
        // them apart by id.
        tv_search = (TextView) headView.findViewById(R.id.tv_search);
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackWidgetViewClickListener(v);
            }
        });
        ivScan = (ImageView) headView.findViewById(R.id.ivScan);
        ivScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackWidgetViewClickListener(v);
            }
        });
    }


    private void initData() {
        mViewPagerAdapter = new HomeBannerPagerAdapter<>(BANNER_ASPECT_RATIO);
        mViewPagerAdapter.setOnViewTouchListener(new PageAdapterTouchListener());
        mViewPagerAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {
            @Override
            public void onItemViewClick(int index, View view) {
                HomeSlide item = mViewPagerAdapter.getItem(index);
                if (item != null) {
                    String url = item.getUrl();
                    // When ActivityUrlUtil reports type 9, the replace call swaps that host
                    // fragment before the URL is opened. The event then records the final URL.
                    if (9 == ActivityUrlUtil.getHttpUrlType(url)) {
                        url = url.replace("appview.qyer", "m.qyer");
                    }
                    ActivityUrlUtil.startActivityByHttpUrl(getActivity(),url);
                    UmengAgent.onEvent(getActivity(), "home_banner",url);
                }
            }
        });

        // Unlike in HomeFeedTagWidget, no item click listener is set on this tag adapter.
        mAdapterFeedTags = new RvFeedTagsAdapter();
    }


    private void initBannerViews(View headView) {
        FrameLayout flBannerDiv = (FrameLayout) headView.findViewById(R.id.flBannerDiv);
        // For example, a 1080 px screen gives 1080 / 1.88 = 574.47, truncated to 574 px. If
        // dip2px(20) returns 60, the search area's top padding is 514 px, so it overlaps the
        // banner's bottom 20 dp.
        int bannverHeight = (int) (SCREEN_WIDTH / BANNER_ASPECT_RATIO);
        flBannerDiv.getLayoutParams().height = bannverHeight;
        RelativeLayout rlSearchDiv = (RelativeLayout) headView.findViewById(R.id.rlRootDiv);
        //修改搜索界面高度偏移于广告高度20dp
        rlSearchDiv.setPadding(0, bannverHeight - DensityUtil.dip2px(20), 0, 0);

        mBannerViewPager = (AutoScrollViewPager) headView.findViewById(R.id.asvpBanner);
        ViewUtil.setViewPagerScrollDuration(mBannerViewPager, 800);
        mBannerViewPager.setInterval(3000L);
        mBannerViewPager.setCycle(true);
        mBannerViewPager.setAdapter(mViewPagerAdapter);

        mViewPagerIndicator = (IconPageIndicator) headView.findViewById(R.id.ipiBanner);
        // Indicator icons are spaced 2 dp apart, versus 3 dp in HomeHeaderBannnerWidget.
        mViewPagerIndicator.setIndicatorSpace(2 * DP_1_PX);
        mViewPagerIndicator.setViewPager(mBannerViewPager);
    }

    private class PageAdapterTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false keeps the event flowing to the pager. Auto-scroll pauses during down
            // or move and resumes on up or cancel.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    mBannerViewPager.stopAutoScroll();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mBannerViewPager.startAutoScroll();
                    break;
                default:
                    break;
            }
            return false;
        }
    }

    private void initPoiView(View headView) {
        mIvCommentEntry = (FrescoImageView) headView.findViewById(R.id.fivPoi);
        mTvCommentEntry = (TextView) headView.findViewById(R.id.tv_poi);
        mCommentDiv = headView.findViewById(R.id.llInviteCommentDiv);
        mCommentDiv.setOnClickListener(this);
    }

    private void initCurrentCityViews(View headView) {
        mCityView = (HomeCityView) headView.findViewById(R.id.rlCityDiv);
    }


    private void initFeedTagsRv(View headView) {
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvFeedTags = (RecyclerView) headView.findViewById(R.id.rvFeedTags);
        mRvFeedTags.setLayoutManager(llm);
        mRvFeedTags.setAdapter(mAdapterFeedTags);
    }

    /**
     * Requires non-null data. The city view reloads its location and city info on every call,
     * whatever the data holds.
     */
    public void invalidate(Home data) {
        invalidateBanner(data.getSlide());
        invalidateSearchHint(data.getKeyword());
        invalidateCommentEntry(data.getComment_entry());
        invalidateCityView();
        invalidateFeedTags(data.getFeed_tags());

    }

    /**
     * This is the pager's laid-out height, which is 0 before the first layout pass.
     */
    public int getBannerHeight() {
        return mBannerViewPager.getHeight();
    }

    private void invalidateSearchHint(String hint) {
        // A null hint becomes an empty string. The whole hint is shown at 12 dip, because the
        // second AbsoluteSizeSpan argument marks the size as dip.
        SpannableString spannableString = new SpannableString(hint == null ? "" : hint);
        AbsoluteSizeSpan textSize = new AbsoluteSizeSpan(12, true);
        spannableString.setSpan(textSize, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_search.setText(spannableString);
    }

    private void invalidateBanner(List<HomeSlide> slide) {
        // Old slides are cleared first, and the indicator is notified after the adapter so its
        // icons match the new page count.
        mViewPagerAdapter.clear();
        mViewPagerAdapter.setData(slide);
        mViewPagerAdapter.notifyDataSetChanged();
        mViewPagerIndicator.notifyDataSetChanged();
    }

    private void invalidateCommentEntry(HomeCommentEntry data) {
        // A missing entry, or one with an empty URL, hides the row; only then is mCommentData left
        // unchanged. Otherwise the icon, title and data are updated and the row is shown.
        if (data == null||TextUtil.isEmpty(data.getUrl())) {
            ViewUtil.goneView(mCommentDiv);
        } else {
            mCommentData = data;
            mIvCommentEntry.setImageURI(data.getIcon_url());
            mTvCommentEntry.setText(data.getTitle());
          ViewUtil.showView(mCommentDiv);

        }
    }

    private void invalidateCityView() {
        // This reloads location and city info. refreshLoadCityInfo only refetches the city info,
        // via asyncGetHomeCityInfo.
        mCityView.asyncLoadLocationAndGetHomeCityInfo();
    }

    public void invalidateFeedTags(List<HomeFeedTag> list) {
        // An empty list hides the row and keeps the adapter's old items. A non-empty list shows
        // the row and rebinds the adapter fully.
        if (CollectionUtil.isEmpty(list)) {
            ViewUtil.goneView(mRvFeedTags);
        } else {
            ViewUtil.showView(mRvFeedTags);
            mAdapterFeedTags.setData(list);
            mAdapterFeedTags.notifyDataSetChanged();
        }
    }





    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.llInviteCommentDiv:
                if (mCommentData != null) {
                    // If the entry needs login and the user is logged out, login starts with
                    // request code 1011 and the click stops there. onActivityResult opens the page
                    // once the user returns logged in.
                    if (mCommentData.getNeed_login() && QaApplication.getUserManager().isLoginOut()) {
                        LoginActivity.startLoginActivityForResult(getActivity(), 1011);
                        return;
                    }

                    UmengAgent.onEvent(getActivity(), "home_poiComment");
                    UmengAgent.onEvent(getActivity(), "homepage_waitingfortravelclick");
                    SubjectDetailActivity.startActivity(getActivity(), mCommentData.getUrl(), mCommentData.getPage_title());
                }
                break;
            default:
                break;

        }
    }


    private void refreshLoadCityInfo(boolean isVisible) {
        // The home city manager holds a one-shot flag. When it is set, the flag is cleared before
        // the reload, so each flag triggers a single fetch. onResume always passes true.
        if (isVisible && QaApplication.getHomeCityManager().isCityJustShow()) {
            QaApplication.getHomeCityManager().setCityJustShow(false);
            mCityView.asyncGetHomeCityInfo();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked; success is judged from the current login state. Request
        // 1011 finishes the comment-entry open started in onClick, and request 1012 forwards to
        // the city view.
        if (requestCode == 1011 && QaApplication.getUserManager().isLogin()) {
            UmengAgent.onEvent(getActivity(), "home_poiComment");
            SubjectDetailActivity.startActivity(getActivity(), mCommentData.getUrl(), mCommentData.getPage_title());
        } else if (requestCode == 1012 && QaApplication.getUserManager().isLogin()) {
            mCityView.onActivityResult();
        }
    }
}
