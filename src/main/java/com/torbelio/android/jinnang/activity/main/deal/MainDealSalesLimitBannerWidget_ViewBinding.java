/*
 * Binds the banner widget's pager and indicator fields to views in a source view, and clears them
 * on unbind.
 */
package com.torbelio.android.jinnang.activity.main.deal;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentalor.view.autoscrollviewpager.AutoScrollViewPager;
import com.rentalor.view.pageindicator.IconPageIndicator;
import com.torbelio.android.jinnang.R;

public class MainDealSalesLimitBannerWidget_ViewBinding implements Unbinder {
  private MainDealSalesLimitBannerWidget target;

  @UiThread
  public MainDealSalesLimitBannerWidget_ViewBinding(MainDealSalesLimitBannerWidget target,
      View source) {
    this.target = target;

    // Both views must exist with the given types; otherwise ButterKnife throws and names the
    // field.
    target.mBannerViewPager = Utils.findRequiredViewAsType(source, R.id.asvpBanner, "field 'mBannerViewPager'", AutoScrollViewPager.class);
    target.mViewPagerIndicator = Utils.findRequiredViewAsType(source, R.id.ipiBanner, "field 'mViewPagerIndicator'", IconPageIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainDealSalesLimitBannerWidget target = this.target;
    // unbind can run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBannerViewPager = null;
    target.mViewPagerIndicator = null;
  }
}
