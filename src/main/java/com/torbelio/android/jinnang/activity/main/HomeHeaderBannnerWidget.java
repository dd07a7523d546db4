/*
 * Builds a top banner: an auto-scrolling, cycling ViewPager with an icon page indicator, sized
 * from the screen width. onCreateView creates the adapter first, then inflates the layout and
 * binds the pager and the indicator to it; invalidate(Home) replaces the slides. Auto-scroll runs
 * between onResume and onPause. It also pauses while a finger is on a page, through the touch
 * listener given to the adapter. Tapping a slide opens its URL through ActivityUrlUtil and records
 * a "home_banner" event with UmengAgent.
 */
package com.torbelio.android.jinnang.activity.main;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.autoscrollviewpager.AutoScrollViewPager;
import com.rentalor.view.pageindicator.IconPageIndicator;
import com.ixletro.utils.LayoutInflater;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.main.HomeBannerPagerAdapter;
import com.torbelio.android.jinnang.bean.main.Home;
import com.torbelio.android.jinnang.bean.main.HomeSlide;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil;
import com.torbelio.android.jinnang.utils.QaDimenConstant;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.List;

/**
 * 描述：顶部广告活动
 */
public class HomeHeaderBannnerWidget extends ExLayoutWidget implements QaDimenConstant, View.OnClickListener {

    /**
     * Width divided by height. The same ratio sizes the container here and is passed to the pager
     * adapter.
     */
    private final float BANNER_ASPECT_RATIO = 1.88f;

    private HomeBannerPagerAdapter<HomeSlide> mViewPagerAdapter;
    private AutoScrollViewPager mBannerViewPager;
    private IconPageIndicator mViewPagerIndicator;

    public HomeHeaderBannnerWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        initData();
        View bannerView = LayoutInflater.inflate(activity, R.layout.item_main_home_banner);
        initBannerViews(bannerView);
        return bannerView;
    }


    @Override
    public void onResume() {
        super.onResume();
        mBannerViewPager.startAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        mBannerViewPager.stopAutoScroll();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }


    private void initBannerViews(View headView) {
        FrameLayout flBannerDiv = (FrameLayout) headView.findViewById(R.id.flBannerDiv);
        // The height comes from the screen width. For example, 1080 px / 1.88 = 574.47, which the
        // int cast truncates to 574 px.
        flBannerDiv.getLayoutParams().height = (int) (SCREEN_WIDTH / BANNER_ASPECT_RATIO);

        mBannerViewPager = (AutoScrollViewPager) headView.findViewById(R.id.asvpBanner);
        // Page changes animate over 800 ms and auto-advance every 3000 ms. The indicator is
        // attached only after the pager has its adapter.
        ViewUtil.setViewPagerScrollDuration(mBannerViewPager, 800);
        mBannerViewPager.setInterval(3000L);
        mBannerViewPager.setCycle(true);
        mBannerViewPager.setAdapter(mViewPagerAdapter);

        mViewPagerIndicator = (IconPageIndicator) headView.findViewById(R.id.ipiBanner);
        mViewPagerIndicator.setIndicatorSpace(3 * DP_1_PX);
        mViewPagerIndicator.setViewPager(mBannerViewPager);
    }

    private void initData() {
        mViewPagerAdapter = new HomeBannerPagerAdapter<>(BANNER_ASPECT_RATIO);
        mViewPagerAdapter.setOnViewTouchListener(new PageAdapterTouchListener());
        mViewPagerAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {
            @Override
            public void onItemViewClick(int index, View view) {
                HomeSlide item = mViewPagerAdapter.getItem(index);
                // The null check skips taps whose index yields no slide.
                if (item != null) {
                    String url = item.getUrl();
                    // When ActivityUrlUtil reports type 9 for the URL, the replace call swaps that
                    // host fragment before opening; other URLs open unchanged. The event records
                    // the final URL.
                    if (9 == ActivityUrlUtil.getHttpUrlType(url)) {
                        url = url.replace("appview.qyer", "m.qyer");
                    }
                    ActivityUrlUtil.startActivityByHttpUrl(getActivity(),url);
                    UmengAgent.onEvent(getActivity(), "home_banner", url);
                }
            }
        });
    }

    private class PageAdapterTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false lets the event continue to the pager, so swipes and clicks still
            // work. Auto-scroll stops on down or move and restarts on up or cancel.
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

    public AutoScrollViewPager getBannerViewPager() {
        return mBannerViewPager;
    }

    public void invalidate(Home data) {
        invalidateBanner(data.getSlide());

    }


    private void invalidateBanner(List<HomeSlide> slide) {
        // Old slides are cleared before the new list is set. The indicator is notified after the
        // adapter so its icons match the new page count.
        mViewPagerAdapter.clear();
        mViewPagerAdapter.setData(slide);
        mViewPagerAdapter.notifyDataSetChanged();
        mViewPagerIndicator.notifyDataSetChanged();
    }

}
