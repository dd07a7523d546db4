/*
 * Connects CountryDetailFragment's annotated view fields to the views with matching ids under the
 * given root. Taps on fivCover, asvpBanner and tvRealTimePost are sent to onCoverClick through
 * debouncing listeners. unbind clears every field and listener and works once; a second call
 * throws IllegalStateException.
 */
package com.torbelio.android.jinnang.activity.dest.country;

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

import com.rentalor.view.NoCacheRecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.torbelio.android.lib.view.tablayout.TabLayout;

public class CountryDetailFragment_ViewBinding implements Unbinder {
  private CountryDetailFragment target;

  /**
   * The three clickable views are kept here so unbind can remove their listeners after the
   * target's fields are set to null.
   */
  private View fivCoverView;

  private View asvpBannerView;

  private View tvRealTimePostView;

  @UiThread
  public CountryDetailFragment_ViewBinding(final CountryDetailFragment target, View source) {
    this.target = target;

    View view;
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.collapsing_toolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsing_toolbar'", CollapsingToolbarLayout.class);
    view = Utils.findRequiredView(source, R.id.fivCover, "field 'fivCover' and method 'onCoverClick'");
    target.fivCover = Utils.castView(view, R.id.fivCover, "field 'fivCover'", FrescoImageView.class);
    fivCoverView = view;
    // DebouncingOnClickListener ignores further clicks until its posted re-enable runs on the main
    // thread, so a fast double tap reaches onCoverClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCoverClick(clicked);
      }
    });
    target.rvHeader = Utils.findRequiredViewAsType(source, R.id.rvHeader, "field 'rvHeader'", NoCacheRecyclerView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.destSearchBar = Utils.findRequiredView(source, R.id.destTitleBar, "field 'destSearchBar'");
    target.topCorner = Utils.findRequiredView(source, R.id.topCorner, "field 'topCorner'");
    view = Utils.findRequiredView(source, R.id.asvpBanner, "field 'asvpBanner' and method 'onCoverClick'");
    target.asvpBanner = Utils.castView(view, R.id.asvpBanner, "field 'asvpBanner'", FrameLayout.class);
    asvpBannerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCoverClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRealTimePost, "field 'tvRealTimePost' and method 'onCoverClick'");
    target.tvRealTimePost = Utils.castView(view, R.id.tvRealTimePost, "field 'tvRealTimePost'", TextView.class);
    tvRealTimePostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCoverClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CountryDetailFragment target = this.target;
    // target is cleared first, so any later call hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields means the fragment no longer holds views from its old layout.
    target.coordinatorLayout = null;
    target.appBarLayout = null;
    target.collapsing_toolbar = null;
    target.fivCover = null;
    target.rvHeader = null;
    target.tabLayout = null;
    target.toolbar = null;
    target.viewPager = null;
    target.destSearchBar = null;
    target.topCorner = null;
    target.asvpBanner = null;
    target.tvRealTimePost = null;

    // Listeners are removed so these views stop calling back into the fragment.
    fivCoverView.setOnClickListener(null);
    fivCoverView = null;
    asvpBannerView.setOnClickListener(null);
    asvpBannerView = null;
    tvRealTimePostView.setOnClickListener(null);
    tvRealTimePostView = null;
  }
}
