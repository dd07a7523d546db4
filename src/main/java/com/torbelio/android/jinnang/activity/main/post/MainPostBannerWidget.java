/*
 * Shows a fixed-height, auto-cycling slide banner with a page indicator. onCreateView inflates a
 * fixed layout, sets up the pager and adapter and wires slide clicks to analytics and navigation.
 * invalidate feeds it slide lists, and onPause/onResume stop and start auto-scroll.
 */
package com.torbelio.android.jinnang.activity.main.post;

import android.app.Activity;
import android.view.View;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.autoscrollviewpager.AutoScrollViewPager;
import com.rentalor.view.pageindicator.IconPageIndicator;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.main.HomeBannerPagerAdapter;
import com.torbelio.android.jinnang.bean.post.HomeSlide;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.List;

public class MainPostBannerWidget extends ExLayoutWidget {

    /**
     * Width-to-height ratio handed to the pager adapter.
     */
    private final float BANNER_ASPECT_RATIO = 2.55f;

    private AutoScrollViewPager mBannerViewPager;
    private HomeBannerPagerAdapter<HomeSlide> mViewPagerAdapter;
    private IconPageIndicator mViewPagerIndicator;

    public MainPostBannerWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... objects) {
        View view = ViewUtil.inflateLayout(activity, R.layout.item_post_slide);
        mBannerViewPager = view.findViewById(R.id.asvpBanner);
        mViewPagerIndicator = view.findViewById(R.id.ipiBanner);
        // Height is a fixed 133dp no matter the screen width, for example 399px at density 3.
        mBannerViewPager.getLayoutParams().height = DensityUtil.dip2px(133);

        mViewPagerAdapter = new HomeBannerPagerAdapter<>(BANNER_ASPECT_RATIO, R.layout.item_main_post_banner_viewpager);
        // A click does nothing unless the slide has a non-empty url. Navigation then uses the
        // slide's ad object.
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
        // 800ms transitions, a 3000ms interval, and the pager wraps around at the end.
        ViewUtil.setViewPagerScrollDuration(mBannerViewPager, 800);
        mBannerViewPager.setInterval(3000);
        mBannerViewPager.setCycle(true);
        mBannerViewPager.setAdapter(mViewPagerAdapter);
        // The indicator is used without a null check, so item_post_slide must contain
        // R.id.ipiBanner.
        mViewPagerIndicator.setIndicatorSpace(DensityUtil.dip2px(3));
        mViewPagerIndicator.setViewPager(mBannerViewPager);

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
        // A null or empty list hides the widget entirely.
        if (CollectionUtil.isEmpty(feedSlides)) {
            ViewUtil.goneView(getContentView());
            return;

        }
        ViewUtil.showView(getContentView());
        // A reference match with the list already bound skips the rebind; an equal but distinct
        // list still rebinds.
        if (feedSlides == mBannerViewPager.getTag()) {
            // 当有多条FeedItem时，使用同一个List，不再重新设置adapter
            return;
        }
        mBannerViewPager.setTag(feedSlides);
        // The indicator appears only for two or more slides.
        if (CollectionUtil.size(feedSlides) > 1) {
            ViewUtil.showView(mViewPagerIndicator);
        } else {
            ViewUtil.hideView(mViewPagerIndicator);
        }
        mViewPagerAdapter.setData(feedSlides);
        mViewPagerAdapter.notifyDataSetChanged();
        mViewPagerIndicator.notifyDataSetChanged();
        mBannerViewPager.startAutoScroll();
    }
}
