/*
 * Builds an auto-cycling banner pager with an optional page indicator; the Q&A fragment creates it
 * with the one-argument constructor. onCreateView chooses either a default layout or one described
 * by its items, wires slide clicks to analytics and navigation, and sets the pager timing.
 * invalidate loads slide lists into the adapter, and onPause/onResume stop and start auto-scroll.
 */
package com.torbelio.android.jinnang.activity.main.post;

import android.app.Activity;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.ScreenUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.autoscrollviewpager.AutoScrollViewPager;
import com.rentalor.view.pageindicator.IconPageIndicator;
import com.ixletro.utils.DensityUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.main.HomeBBSPagerAdapter;
import com.torbelio.android.jinnang.bean.post.HomeSlide;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.List;

public class MainPostBBSBannerWidget extends ExLayoutWidget {

    /**
     * Width-to-height ratio handed to the pager adapter.
     */
    private float BANNER_ASPECT_RATIO = 2.5f;

    private AutoScrollViewPager mBannerViewPager;
    private HomeBBSPagerAdapter<HomeSlide> mViewPagerAdapter;
    private IconPageIndicator mViewPagerIndicator;

    public MainPostBBSBannerWidget(Activity activity) {
        super(activity);
    }

    /**
     * Carries a custom layout, banner item layout and height to the base widget.
     */
    public MainPostBBSBannerWidget(Activity activity, @LayoutRes int layoutRes, @DrawableRes int bannerLayoutRes, int height) {
        super(activity, layoutRes, bannerLayoutRes, height);
    }

    @Override
    protected View onCreateView(Activity activity, Object... items) {
        View view;
        // 扩展的未知情况
        if (items == null || items.length <= 2 || items[0] == null || items[1] == null) {
            // Default path: pager height is 45% of screen width minus 12dp. At 1080px width and
            // density 3 this gives (1080 - 36) * 0.45 = 469.8, truncated to 469px.
            view = ViewUtil.inflateLayout(activity, R.layout.item_main_bbs_slide);
            mViewPagerAdapter = new HomeBBSPagerAdapter<>(BANNER_ASPECT_RATIO, R.layout.item_home_bbs_banner);
            mBannerViewPager = view.findViewById(R.id.asvpBanner);
            mBannerViewPager.getLayoutParams().height = (int) ((ScreenUtil.getScreenWidth() - DensityUtil.dip2px(12)) * 0.45f);
        } else {
            // Custom path: items[0] is the layout, items[1] is an extra adapter argument and
            // items[2] is the pager height in pixels, each unboxed to int.
            view = ViewUtil.inflateLayout(activity, (int) items[0]);
            mViewPagerAdapter = new HomeBBSPagerAdapter<>(BANNER_ASPECT_RATIO, R.layout.item_home_bbs_banner, (int) items[1]);
            mBannerViewPager = view.findViewById(R.id.asvpBanner);
            mBannerViewPager.getLayoutParams().height = (int) items[2];
        }

        mViewPagerIndicator = view.findViewById(R.id.ipiBanner);
        // A click does nothing unless the slide has a non-empty url. Navigation then goes through
        // the slide's ad object rather than the url itself.
        mViewPagerAdapter.setOnItemViewClickListener((position, itemView) -> {
            HomeSlide bean = mViewPagerAdapter.getItem(position);
            String url = bean.getUrl();
            String des_link = bean.getDes_link();
            if (TextUtil.isNotEmpty(url)) {
                // 统计
                UmengAgent.onEvent(getActivity(), "clickBanner", url);
                QyerAgent.onQyEvent("clickBanner", new QyerAgent.QyEvent("pos", position), //
                        new QyerAgent.QyEvent("photo", bean.getPhoto()), new QyerAgent.QyEvent("url", url), //
                        new QyerAgent.QyEvent("des_link", des_link));
                ActivityUrlUtil2.startActivityByHttpUrl4Ad(getActivity(), bean.getQyerBaseAd());
            }
        });
        // Each page transition lasts 800ms, pages advance every 3000ms, and the pager wraps from
        // the last slide back to the first.
        ViewUtil.setViewPagerScrollDuration(mBannerViewPager, 800);
        mBannerViewPager.setInterval(3000);
        mBannerViewPager.setCycle(true);
        mBannerViewPager.setAdapter(mViewPagerAdapter);
        // A custom layout may have no R.id.ipiBanner view, so the indicator is null-checked here
        // and in invalidate.
        if (mViewPagerIndicator != null) {
            mViewPagerIndicator.setIndicatorSpace(com.rentalor.util.DensityUtil.dip2px(3));
            mViewPagerIndicator.setViewPager(mBannerViewPager);
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBannerViewPager != null) {
            mBannerViewPager.stopAutoScroll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mBannerViewPager != null) {
            mBannerViewPager.startAutoScroll();
        }
    }

    public void invalidate(List<HomeSlide> feedSlides) {
        // A null or empty list hides the whole widget and leaves the adapter untouched.
        if (CollectionUtil.isEmpty(feedSlides)) {
            ViewUtil.goneView(getContentView());
            return;

        }
        ViewUtil.showView(getContentView());
        // The check is by reference, so calling twice with one list object rebinds only once,
        // while a new list with the same contents rebinds.
        if (feedSlides == mBannerViewPager.getTag()) {
            // 当有多条FeedItem时，使用同一个List，不再重新设置adapter
            return;
        }
        mBannerViewPager.setTag(feedSlides);
        // The indicator is shown only for two or more slides; a single slide hides it.
        if (CollectionUtil.size(feedSlides) > 1) {
            ViewUtil.showView(mViewPagerIndicator);
        } else {
            ViewUtil.hideView(mViewPagerIndicator);
        }
        mViewPagerAdapter.setData(feedSlides);
        mViewPagerAdapter.notifyDataSetChanged();
        if (mViewPagerIndicator != null) {
            mViewPagerIndicator.notifyDataSetChanged();
        }
        // Auto-scroll restarts after every rebind.
        mBannerViewPager.startAutoScroll();
    }

}
