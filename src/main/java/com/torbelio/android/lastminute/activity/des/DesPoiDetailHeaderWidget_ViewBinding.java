/*
 * Connects the six view fields of DesPoiDetailHeaderWidget to views in an inflated layout and
 * clears them again. The constructor fills each field by id; unbind nulls them and drops its own
 * target, so a second unbind throws.
 */
package com.torbelio.android.lastminute.activity.des;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentalor.view.QaTextView;
import com.rentalor.view.autoscrollviewpager.AutoScrollViewPager;
import com.rentalor.view.pageindicator.IconPageIndicator;
import com.torbelio.android.lastminute.R;

public class DesPoiDetailHeaderWidget_ViewBinding<T extends DesPoiDetailHeaderWidget> implements Unbinder {
  protected T target;

  @UiThread
  public DesPoiDetailHeaderWidget_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if source lacks the id or the view is not of the named class; the quoted
    // text names the field in that error.
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", AutoScrollViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.viewIndicator, "field 'mIndicator'", IconPageIndicator.class);
    target.mRlViewPager = Utils.findRequiredViewAsType(source, R.id.rlViewPager, "field 'mRlViewPager'", RelativeLayout.class);
    target.mTvDay = Utils.findRequiredViewAsType(source, R.id.tvDay, "field 'mTvDay'", QaTextView.class);
    target.mTvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'mTvDescription'", QaTextView.class);
    target.mTvDayNumber = Utils.findRequiredViewAsType(source, R.id.tvDayNumber, "field 'mTvDayNumber'", QaTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewpager = null;
    target.mIndicator = null;
    target.mRlViewPager = null;
    target.mTvDay = null;
    target.mTvDescription = null;
    target.mTvDayNumber = null;

    // Clearing target last lets the null check above reject any later call.
    this.target = null;
  }
}
