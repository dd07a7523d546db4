/*
 * Sets MainDealHeaderWidget's banner pager and page indicator fields from views in the source
 * layout. Binding fails if either id is missing or has the wrong type. unbind nulls both fields
 * and throws if it is called a second time.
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

public class MainDealHeaderWidget_ViewBinding implements Unbinder {

  private MainDealHeaderWidget target;

  @UiThread
  public MainDealHeaderWidget_ViewBinding(MainDealHeaderWidget target, View source) {
    this.target = target;

    target.mBannerViewPager = Utils.findRequiredViewAsType(source, R.id.asvpBanner, "field 'mBannerViewPager'", AutoScrollViewPager.class);
    target.mViewPagerIndicator = Utils.findRequiredViewAsType(source, R.id.ipiBanner, "field 'mViewPagerIndicator'", IconPageIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainDealHeaderWidget target = this.target;
    // Because target is cleared before the fields, a second call fails here instead of touching
    // the widget.
    if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
    this.target = null;

    target.mBannerViewPager = null;
    target.mViewPagerIndicator = null;
  }
}
