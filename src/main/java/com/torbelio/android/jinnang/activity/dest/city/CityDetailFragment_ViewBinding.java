/*
 * Binds CityDetailFragment's annotated fields to views found in its layout and connects the two
 * clickable views to its onClick handler. unbind later clears every field and click listener so
 * the fragment keeps no reference to the released views. Every lookup is required, so a layout
 * that lacks one of these ids fails during binding rather than leaving a field null.
 */
package com.torbelio.android.jinnang.activity.dest.city;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.torbelio.android.lib.view.tablayout.TabLayout;

public class CityDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind. A null value shows the bindings are
   * already gone.
   */
  private CityDetailFragment target;

  /**
   * The two click views are kept so that unbind can remove their listeners after the fragment's
   * fields are nulled.
   */
  private View tvRealTimePostClickView;

  private View asvpBannerClickView;

  @UiThread
  public CityDetailFragment_ViewBinding(final CityDetailFragment target, View source) {
    this.target = target;

    View view;
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.fivCover = Utils.findRequiredViewAsType(source, R.id.fivCover, "field 'fivCover'", FrescoImageView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.collapsing_toolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsing_toolbar'", CollapsingToolbarLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.tabLayoutBg = Utils.findRequiredViewAsType(source, R.id.tabLayoutBg, "field 'tabLayoutBg'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.destSearchBar = Utils.findRequiredView(source, R.id.destTitleBar, "field 'destSearchBar'");
    target.viewCorners = Utils.findRequiredView(source, R.id.viewCorners, "field 'viewCorners'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // This view serves both as a field and as a click source, so it is looked up once, cast for
    // the field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.tvRealTimePost, "field 'tvRealTimePost' and method 'onClick'");
    target.tvRealTimePost = Utils.castView(view, R.id.tvRealTimePost, "field 'tvRealTimePost'", TextView.class);
    tvRealTimePostClickView = view;
    // A debouncing listener drops repeat clicks that come too fast. Both views route to the same
    // onClick, which tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.asvpBanner, "field 'asvpBanner' and method 'onClick'");
    target.asvpBanner = Utils.castView(view, R.id.asvpBanner, "field 'asvpBanner'", FrameLayout.class);
    asvpBannerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CityDetailFragment target = this.target;
    // A second unbind call fails here instead of hitting the click views that were already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled, including the two click views.
    target.coordinatorLayout = null;
    target.fivCover = null;
    target.appBarLayout = null;
    target.collapsing_toolbar = null;
    target.tabLayout = null;
    target.tabLayoutBg = null;
    target.viewPager = null;
    target.destSearchBar = null;
    target.viewCorners = null;
    target.toolbar = null;
    target.tvRealTimePost = null;
    target.asvpBanner = null;

    // Listeners are removed only after the fields are cleared. The local references remain valid
    // until each one is set to null right after.
    tvRealTimePostClickView.setOnClickListener(null);
    tvRealTimePostClickView = null;
    asvpBannerClickView.setOnClickListener(null);
    asvpBannerClickView = null;
  }
}
