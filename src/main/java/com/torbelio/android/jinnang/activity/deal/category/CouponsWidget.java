/*
 * Header that pages through coupons in a ViewPager with an icon indicator below it. onCreateView
 * inflates the layout, creates the CouponsAdapter and connects pager, adapter and indicator once.
 * invalidate later swaps new data into that same adapter and refreshes both views. Tapping a
 * coupon opens CouponsActivity for it.
 */
package com.torbelio.android.jinnang.activity.deal.category;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.pageindicator.IconPageIndicator;
import com.ixletro.utils.LayoutInflater;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.deal.category.CouponsAdapter;
import com.torbelio.android.jinnang.bean.deal.category.Coupons;
import com.torbelio.android.jinnang.utils.QaDimenConstant;

import java.util.List;

/**
 * 优惠券头部显示
 *
 */
public class CouponsWidget extends ExLayoutWidget implements QaDimenConstant {
    private        ViewPager          viewPager;
    private IconPageIndicator                mViewPagerIndicator;
    /**
     * 优惠券信息条目
     */
    private        CouponsAdapter mAdapter;

    public CouponsWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... param) {
        View headerView = LayoutInflater.inflate(activity, R.layout.view_des_local_coupons);
        // The adapter is created before initView, which attaches it to the pager and registers its
        // listener.
        mAdapter = new CouponsAdapter();
        initView(headerView);

        return headerView;
    }


    /**
     * 初始化View
     */
    private void initView(View rootView) {
       viewPager=rootView.findViewById(R.id.viewpager);
        // Page changes animate over 400 ms.
        ViewUtil.setViewPagerScrollDuration(viewPager, 400);
        viewPager.setAdapter(mAdapter);
        mAdapter.setmCouponsListener(new CouponsAdapter.CouponsListener() {
            @Override
            public void getCoupons(Coupons coupons) {
                // Opens the coupon detail screen with the tapped coupon passed as the intent
                // extra.
                CouponsActivity.startActivityByCoupons(getActivity(), coupons);
            }

            @Override
            public void toPoi() {

            }
        });
        mViewPagerIndicator = rootView.findViewById(R.id.ipiBanner);
        mViewPagerIndicator.setIndicatorSpace(DensityUtil.dip2px(3));
        mViewPagerIndicator.setViewPager(viewPager);
    }

    /**
     * 刷新UI
     */
    public void invalidate(List<Coupons> headerBannerInfos) {
        mAdapter.setData(headerBannerInfos);
        // The indicator shows only with two or more coupons, for example hidden for 1 and shown
        // for 3, since a single page has nothing to switch between.
        if(headerBannerInfos.size()>1){
            mViewPagerIndicator.setVisibility(View.VISIBLE);
        }else{
            mViewPagerIndicator.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
        mViewPagerIndicator.notifyDataSetChanged();
    }
}
