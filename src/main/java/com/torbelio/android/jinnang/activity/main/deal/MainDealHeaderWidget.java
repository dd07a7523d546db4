/*
 * Banner carousel made of an auto-scrolling view pager and a page indicator, with its height
 * derived from the screen width. onCreateView sets up the pager, adapter and indicator once.
 * invalidateBanner then hides the widget for an empty list, or binds a new list and starts
 * scrolling, and pause/resume stop and start the auto scroll. A banner tap sends analytics events
 * and then opens the banner's ad target.
 */
package com.torbelio.android.jinnang.activity.main.deal;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.autoscrollviewpager.AutoScrollViewPager;
import com.rentalor.view.pageindicator.IconPageIndicator;
import com.ixletro.utils.CollectionUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.main.HomeBannerPagerAdapter;
import com.torbelio.android.jinnang.bean.ad.QyerBaseAd;
import com.torbelio.android.jinnang.bean.main.AdverInfo;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.List;

public class MainDealHeaderWidget extends ExLayoutWidget{


    /**
     * This width-to-height ratio sets the pager height and is also passed to the pager adapter.
     */
    private final float BANNER_ASPECT_RATIO = 2.34F;
    @BindView(R.id.asvpBanner)
    AutoScrollViewPager mBannerViewPager;
    @BindView(R.id.ipiBanner)
    IconPageIndicator mViewPagerIndicator;
    private HomeBannerPagerAdapter<AdverInfo> mViewPagerAdapter;


    MainDealHeaderWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... params) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.view_main_deal_rv_header, null);
        ButterKnife.bind(this, contentView);

        initBannerView();
        return contentView;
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



    /**
     * This needs the bound views, so it is called after binding in onCreateView. The height is
     * screen width / 2.34; for example, a 1080 px screen gives 461 px after the cast truncates
     * 461.5.
     */
    private void initBannerView() {
        // 初始化轮播图
        mBannerViewPager.getLayoutParams().height = (int) (DeviceUtil.getScreenWidth() / BANNER_ASPECT_RATIO);
        mViewPagerAdapter = new HomeBannerPagerAdapter<>(BANNER_ASPECT_RATIO,
                R.layout.item_main_deal_banner_img_viewpager2);
        mViewPagerAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {
            @Override
            public void onItemViewClick(int position, View view) {
                // A null item at the tapped position is ignored, so no events are sent and no
                // navigation happens.
                AdverInfo adverInfo = mViewPagerAdapter.getItem(position);
                if (adverInfo != null) {
                    // Two Umeng events, one carrying the title, and a Qyer event carrying the
                    // position and URL are all sent before navigating.
                    UmengAgent.onEvent(getActivity(), "LmHomePageBanner", adverInfo.getTitle());
                    UmengAgent.onEvent(getActivity(), "lmhomepage_banner");
                    QyerAgent.onQyEvent("mall_banner", new QyerAgent.QyEvent("pos", position), new QyerAgent.QyEvent("url",
                            adverInfo.getUrl()));

                    // The ad object carries the URL, des link, content type op and click monitor
                    // URL to the ad-aware launcher.
                    ActivityUrlUtil2.startActivityByHttpUrl4Ad(getActivity(), new QyerBaseAd(adverInfo.getUrl(), adverInfo
                            .getDes_link(), adverInfo.getContent_type_op(), adverInfo.getClick_monitor_url()));
                }
            }
        });
        // Page changes animate over 800 ms, pages auto-advance every 3000 ms, and cycling is on.
        ViewUtil.setViewPagerScrollDuration(mBannerViewPager, 800);
        mBannerViewPager.setInterval(3000);
        mBannerViewPager.setCycle(true);
        mBannerViewPager.setAdapter(mViewPagerAdapter);

        mViewPagerIndicator.setIndicatorSpace(DensityUtil.dip2px(3));
        mViewPagerIndicator.setViewPager(mBannerViewPager);
    }

    public void invalidateBanner(List<AdverInfo> banners) {

        // A null or empty list hides the whole widget but keeps the previously bound banners.
        if (CollectionUtil.isEmpty(banners)) {
            ViewUtil.goneView(getContentView());
        } else {
            ViewUtil.showView(getContentView());
            // The last bound list object is stored in the pager's tag, so passing the same
            // instance again skips rebinding, even if its contents have changed.
            if (banners == mBannerViewPager.getTag()) {
                return;
            }
            mBannerViewPager.setTag(banners);

            // The indicator is shown only for two or more banners.
            if (CollectionUtil.size(banners) > 1) {
                ViewUtil.showView(mViewPagerIndicator);
            } else {
                ViewUtil.hideView(mViewPagerIndicator);
            }
            // 数据绑定
            mViewPagerAdapter.setData(banners);
            mViewPagerAdapter.notifyDataSetChanged();
            mViewPagerIndicator.notifyDataSetChanged();
            // Auto scroll is started after every new list is bound.
            mBannerViewPager.startAutoScroll();
        }
    }
}
