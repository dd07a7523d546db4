/*
 * Connects WifiCardActivity's annotated view fields and click methods to the views found under a
 * source view. The constructor looks up each view by id, casts it into the target's field, and
 * attaches debounced click listeners that call gotoSearch, gotoGuides, gotoDealList and
 * finishActivity. The four clickable views are kept in fields so unbind can detach their
 * listeners. unbind then sets every target field to null and can run only once per instance.
 */
package com.torbelio.android.lastminute.activity.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rentalor.view.pageindicator.TabStripIndicator;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.view.HomeAutoChangeLineViewGroup;

public class WifiCardActivity_ViewBinding<T extends WifiCardActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  protected T target;

  private View searchLayoutView;
  private View guidesView;
  private View dealListView;
  private View backView;

  @UiThread
  public WifiCardActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredView fails with the given description if the layout lacks this id, so every
    // listed view must exist in the source.
    View searchLayout = Utils.findRequiredView(source, R.id.rlSearchLayout, "field 'mRlSearchLayout' and method 'gotoSearch'");
    target.mRlSearchLayout = Utils.castView(searchLayout, R.id.rlSearchLayout, "field 'mRlSearchLayout'", RelativeLayout.class);
    searchLayoutView = searchLayout;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap opens search only once.
    searchLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoSearch();
      }
    });
    target.mVgCategoryTop = Utils.findRequiredViewAsType(source, R.id.vgCategoryTop, "field 'mVgCategoryTop'", HomeAutoChangeLineViewGroup.class);
    target.mPoiTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mPoiTabs'", TabStripIndicator.class);
    target.mViewPagerPoi = Utils.findRequiredViewAsType(source, R.id.vpPoi, "field 'mViewPagerPoi'", ViewPager.class);
    target.mRlPoiTabs = Utils.findRequiredViewAsType(source, R.id.rlPoiTabs, "field 'mRlPoiTabs'", RelativeLayout.class);
    target.mRlCombineBuy = Utils.findRequiredViewAsType(source, R.id.rlCombineBuy, "field 'mRlCombineBuy'", RelativeLayout.class);
    target.mVgCategoryBottom = Utils.findRequiredViewAsType(source, R.id.vgCategoryBottom, "field 'mVgCategoryBottom'", HomeAutoChangeLineViewGroup.class);
    View guidesLayout = Utils.findRequiredView(source, R.id.rlGuides, "field 'mRLGuides' and method 'gotoGuides'");
    target.mRLGuides = Utils.castView(guidesLayout, R.id.rlGuides, "field 'mRLGuides'", RelativeLayout.class);
    guidesView = guidesLayout;
    guidesLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoGuides();
      }
    });
    target.mFlHotAreaWifiContainer = Utils.findRequiredViewAsType(source, R.id.flHotAreaWifi, "field 'mFlHotAreaWifiContainer'", FrameLayout.class);
    // The right-hand text and the back button have no fields on the activity; only their listeners
    // are wired.
    View rRight = Utils.findRequiredView(source, R.id.tv_right, "method 'gotoDealList'");
    dealListView = rRight;
    rRight.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoDealList();
      }
    });
    View ivBack = Utils.findRequiredView(source, R.id.ivBack, "method 'finishActivity'");
    backView = ivBack;
    ivBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishActivity();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws because target was cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlSearchLayout = null;
    target.mVgCategoryTop = null;
    target.mPoiTabs = null;
    target.mViewPagerPoi = null;
    target.mRlPoiTabs = null;
    target.mRlCombineBuy = null;
    target.mVgCategoryBottom = null;
    target.mRLGuides = null;
    target.mFlHotAreaWifiContainer = null;

    // Listeners are detached before the view references are dropped, so the views no longer hold
    // callbacks into the activity.
    searchLayoutView.setOnClickListener(null);
    searchLayoutView = null;
    guidesView.setOnClickListener(null);
    guidesView = null;
    dealListView.setOnClickListener(null);
    dealListView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
