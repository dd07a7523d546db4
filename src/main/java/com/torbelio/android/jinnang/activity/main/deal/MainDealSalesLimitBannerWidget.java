/*
 * Shows an auto-scrolling image banner with a page indicator. onCreateView inflates the layout and
 * binds the pager and indicator, then sets up scrolling and click forwarding. invalidateBanner
 * loads image strings, and onPause and onResume stop and start the auto-scroll.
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
import com.rentalor.util.ViewUtil;
import com.rentalor.view.autoscrollviewpager.AutoScrollViewPager;
import com.rentalor.view.pageindicator.IconPageIndicator;
import com.ixletro.utils.CollectionUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.main.BannerImgPagerAdapter;

import java.util.List;

public class MainDealSalesLimitBannerWidget extends ExLayoutWidget {

    /**
     * Passed to the pager adapter along with the item layout and the indicator drawable.
     */
    private final float BANNER_ASPECT_RATIO = 1.77f;

    /**
     * Bound in onCreateView, so the lifecycle methods check it for null.
     */
    @BindView(R.id.asvpBanner)
    AutoScrollViewPager mBannerViewPager;
    @BindView(R.id.ipiBanner)
    IconPageIndicator mViewPagerIndicator;

    private BannerImgPagerAdapter mViewPagerAdapter;

    public MainDealSalesLimitBannerWidget(Activity mActivity) {
        super(mActivity);
    }

    @Override
    protected View onCreateView(Activity mActivity, Object... params) {
        View mView = LayoutInflater.from(mActivity).inflate(R.layout.view_main_deal_sale_limit_img, null);
        ButterKnife.bind(this, mView);

        initBannerView();

        return mView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Auto-scroll stops while paused; onResume starts it again.
        if (mBannerViewPager != null){
            mBannerViewPager.stopAutoScroll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mBannerViewPager != null){
            mBannerViewPager.startAutoScroll();
        }
    }

    private void initBannerView() {
        mViewPagerAdapter = new BannerImgPagerAdapter(BANNER_ASPECT_RATIO, R.layout.item_main_deal_sale_limit_banner_img_viewpager, R.drawable.selector_ipi_circle_white);

        // Sets the page transition to 800, a switch interval of 3000 and cycling, so the banner
        // wraps past the last page.
        ViewUtil.setViewPagerScrollDuration(mBannerViewPager, 800);
        mBannerViewPager.setInterval(3000);
        mBannerViewPager.setCycle(true);

        mBannerViewPager.setAdapter(mViewPagerAdapter);
        mViewPagerAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {
            @Override
            public void onItemViewClick(int position, View itemView) {
                // Forwards the clicked page view to the widget's click listener, so the host
                // handles banner clicks.
                callbackWidgetViewClickListener(itemView);
            }
        });
        mViewPagerIndicator.setIndicatorSpace(DensityUtil.dip2px(3));
        mViewPagerIndicator.setViewPager(mBannerViewPager);
    }

    public void invalidateBanner(List<String> strings) {
        // An empty or null list hides the widget and leaves the pager's data unchanged.
        if (CollectionUtil.isEmpty(strings)) {
            ViewUtil.goneView(getContentView());
            return;
        }
        // A list with the same reference as the last one is ignored.
        if (strings == mBannerViewPager.getTag()) {
            return;
        }
        mBannerViewPager.setTag(strings);
        // The indicator shows only for more than one image: with one string it is hidden, with
        // three it is shown.
        if (CollectionUtil.size(strings) > 1) {
            ViewUtil.showView(mViewPagerIndicator);
        } else {
            ViewUtil.hideView(mViewPagerIndicator);
        }
        mViewPagerAdapter.setData(strings);
        mViewPagerAdapter.notifyDataSetChanged();
        // Both the pager adapter and the indicator are notified, so the indicator's dot count
        // matches the new data; auto-scroll then starts.
        mViewPagerIndicator.notifyDataSetChanged();
        mBannerViewPager.startAutoScroll();

    }
}
