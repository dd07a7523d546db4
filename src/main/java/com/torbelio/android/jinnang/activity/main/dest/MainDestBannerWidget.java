/*
 * Shows a looping carousel of HomeSlide ads for the destination page. onCreateView builds the
 * pager, its adapter and its indicator. invalidate then binds a list of slides, or hides the whole
 * widget when the list is empty. onPause and onResume stop and restart the timed scrolling. Every
 * other method reads the fields that onCreateView assigns, so it must run first.
 */
package com.torbelio.android.jinnang.activity.main.dest;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.autoscrollviewpager.AutoScrollViewPager;
import com.rentalor.view.pageindicator.IconPageIndicator;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.DensityUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.main.HomeBannerPagerAdapter;
import com.torbelio.android.jinnang.bean.main.HomeSlide;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.torbelio.android.jinnang.utils.ResourcesUtil;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.List;

/**
 * Description :目的地-- item广告位
 */
public class MainDestBannerWidget extends ExLayoutWidget {

    /**
     * Passed only to the pager adapter's constructor. The pager's own height is fixed at 120dp
     * further down.
     */
    private final float BANNER_ASPECT_RATIO = 2f;

    private HomeBannerPagerAdapter<HomeSlide> mViewPagerAdapter;
    private AutoScrollViewPager mBannerViewPager;
    private IconPageIndicator mViewPagerIndicator;

    public MainDestBannerWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... param) {
        View rootView = ViewUtil.inflateLayout(R.layout.item_main_dest_banner);
        mBannerViewPager = rootView.findViewById(R.id.asvpBanner);
        mViewPagerIndicator = rootView.findViewById(R.id.ipiBanner);
        // This cast assumes the pager's parent in the layout gives it margin params; any other
        // params type throws ClassCastException here.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mBannerViewPager.getLayoutParams();
        layoutParams.topMargin = DensityUtil.dip2px(15);
        mBannerViewPager.setLayoutParams(layoutParams);
        // This changes the same params object that was just set. The 120dp height takes effect on
        // the pager's next layout pass.
        mBannerViewPager.getLayoutParams().height = DensityUtil.dip2px(120);
        mViewPagerAdapter = new HomeBannerPagerAdapter<>(BANNER_ASPECT_RATIO, R.layout
                .item_bbs_home_banner_viewpager);
        mViewPagerAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {
            @Override
            public void onItemViewClick(int position, View v) {
                // getItem can return null for a position, so a click on such a page does nothing.
                HomeSlide homeSlide = mViewPagerAdapter.getItem(position);
                if (homeSlide != null) {
                    // Logs the "MddBanner" event with the slide's photo as its value, then opens
                    // the slide's ad target.
                    UmengAgent.onEvent(getActivity(), "MddBanner", homeSlide.getPhoto());
                    ActivityUrlUtil2.startActivityByHttpUrl4Ad(getActivity(), homeSlide.getQyerBaseAd());
                }
            }
        });

        // Each page change animates over 800 ms. Auto-scroll advances every 3000 ms and wraps from
        // the last slide back to the first.
        ViewUtil.setViewPagerScrollDuration(mBannerViewPager, 800);
        mBannerViewPager.setInterval(3000);
        mBannerViewPager.setCycle(true);
        mBannerViewPager.setAdapter(mViewPagerAdapter);
        mViewPagerIndicator.setIndicatorSpace(DensityUtil.dip2px(3));
        mViewPagerIndicator.setViewPager(mBannerViewPager);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        mBannerViewPager.stopAutoScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        mBannerViewPager.startAutoScroll();
    }

    /**
     * 刷新小广告数据
     *
     * @param banners 广告数据
     * @param count   为 true 时使用透明背景色
     */
    public void invalidate(List<HomeSlide> banners, boolean count) {
        // 颜色
        if (count) {
            // The background is set before the empty check, so it is also applied when the widget
            // ends up hidden.
            getContentView().setBackgroundColor(ResourcesUtil.getColor(R.color.transparent));
        } else {
            getContentView().setBackgroundColor(ResourcesUtil.getColor(R.color.white));
        }
        if (CollectionUtil.isEmpty(banners)) {
            ViewUtil.goneView(getContentView());
            return;
        }
        ViewUtil.showView(getContentView());

        // This is an identity check. Passing the same list instance again skips rebinding. A new
        // list with equal contents is bound again. Changes made in place to a list that was
        // already passed are not shown.
        if (banners == mBannerViewPager.getTag()) {
            return;
        }

        mBannerViewPager.setTag(banners);
        // The dots appear only when there are two or more slides. A single slide shows no
        // indicator.
        if (CollectionUtil.size(banners) > 1) {
            ViewUtil.showView(mViewPagerIndicator);
        } else {
            ViewUtil.hideView(mViewPagerIndicator);
        }
        mViewPagerAdapter.setData(banners);
        mViewPagerAdapter.notifyDataSetChanged();
        mViewPagerIndicator.notifyDataSetChanged();
        // The adapter is set again after the data change, and scrolling restarts for the new
        // slides.
        mBannerViewPager.setAdapter(mViewPagerAdapter);
        mBannerViewPager.startAutoScroll();
    }
}
