/*
 * Connects MainDealHeaderWidget to its inflated layout. The constructor looks up each view by id,
 * casts it into the matching widget field, and attaches click listeners that forward to the
 * widget's handler methods. unbind reverses all of this. Each lookup is required, so a layout
 * missing any of these ids fails while binding rather than later.
 */
package com.torbelio.android.jinnang.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rentalor.view.NoCacheGridView;
import com.rentalor.view.autoscrollviewpager.AutoScrollViewPager;
import com.rentalor.view.pageindicator.IconPageIndicator;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.view.onway.AutoChangeLineViewGroup;

/**
 * target stays set until unbind. The four view fields keep the clickable views so that their
 * listeners can be removed later.
 */
public class MainDealHeaderWidget_ViewBinding<T extends MainDealHeaderWidget> implements Unbinder {
  protected T target;

  private View view2131690985;

  private View view2131691759;

  private View view2131690652;

  private View view2131691905;

  @UiThread
  public MainDealHeaderWidget_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string goes into the error that findRequiredView raises when the id is
    // absent from source.
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onClick'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    view2131690985 = view;
    // DebouncingOnClickListener calls doClick and suppresses repeat clicks until the first one has
    // been handled, so a double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mBannerViewPager = Utils.findRequiredViewAsType(source, R.id.asvpBanner, "field 'mBannerViewPager'", AutoScrollViewPager.class);
    target.mViewPagerIndicator = Utils.findRequiredViewAsType(source, R.id.ipiBanner, "field 'mViewPagerIndicator'", IconPageIndicator.class);
    target.flBannerDiv = Utils.findRequiredViewAsType(source, R.id.flBannerDiv, "field 'flBannerDiv'", FrameLayout.class);
    target.aclDiv = Utils.findRequiredViewAsType(source, R.id.aclDiv, "field 'aclDiv'", AutoChangeLineViewGroup.class);
    target.gvCityFun = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gvCityFun'", NoCacheGridView.class);
    target.rlCityFun = Utils.findRequiredViewAsType(source, R.id.rlCityFun, "field 'rlCityFun'", RelativeLayout.class);
    target.tvOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_order_count, "field 'tvOrderCount'", TextView.class);
    target.flVf = Utils.findRequiredViewAsType(source, R.id.flViewFlipper, "field 'flVf'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.vf, "field 'viewFlipper' and method 'onClickViewFlipper'");
    target.viewFlipper = Utils.castView(view, R.id.vf, "field 'viewFlipper'", ViewFlipper.class);
    view2131691759 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickViewFlipper();
      }
    });
    // tv_more has no widget field. Only the view is kept, so that unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.tv_more, "method 'onClickMoreCityFun'");
    view2131690652 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMoreCityFun();
      }
    });
    // The notify view shares onClick with the search box, and the target's switch on the view id
    // tells them apart.
    view = Utils.findRequiredView(source, R.id.main_deal_header_notify, "method 'onClick'");
    view2131691905 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because target is cleared at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvSearch = null;
    target.mBannerViewPager = null;
    target.mViewPagerIndicator = null;
    target.flBannerDiv = null;
    target.aclDiv = null;
    target.gvCityFun = null;
    target.rlCityFun = null;
    target.tvOrderCount = null;
    target.flVf = null;
    target.viewFlipper = null;

    // The listeners are removed so that the views no longer hold references to the target.
    view2131690985.setOnClickListener(null);
    view2131690985 = null;
    view2131691759.setOnClickListener(null);
    view2131691759 = null;
    view2131690652.setOnClickListener(null);
    view2131690652 = null;
    view2131691905.setOnClickListener(null);
    view2131691905 = null;

    this.target = null;
  }
}
