/*
 * Connects CruisePageHeaderWidget's annotated view fields to its inflated layout. The constructor
 * looks up each id in source and stores the view with the expected type. unbind clears those
 * fields and forgets the target, so a binding can be unbound only once; a second call throws.
 */
package com.torbelio.android.lastminute.activity.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.view.HomeAutoChangeLineViewGroup;

public class CruisePageHeaderWidget_ViewBinding<T extends CruisePageHeaderWidget> implements Unbinder {
  protected T target;

  @UiThread
  public CruisePageHeaderWidget_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another type throws here, with the field name in the message.
    target.mFlBanner = Utils.findRequiredViewAsType(source, R.id.flBanner, "field 'mFlBanner'", FrameLayout.class);
    target.mVgBallArea = Utils.findRequiredViewAsType(source, R.id.vgBallArea, "field 'mVgBallArea'", HomeAutoChangeLineViewGroup.class);
    target.mVgRecArea = Utils.findRequiredViewAsType(source, R.id.vgRecArea, "field 'mVgRecArea'", HomeAutoChangeLineViewGroup.class);
    target.mRvCruiseCompany = Utils.findRequiredViewAsType(source, R.id.rvCruiseCompany, "field 'mRvCruiseCompany'", RecyclerView.class);
    target.mFlTopicSalesContainer = Utils.findRequiredViewAsType(source, R.id.flTopicSalesContainer, "field 'mFlTopicSalesContainer'", FrameLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFlBanner = null;
    target.mVgBallArea = null;
    target.mVgRecArea = null;
    target.mRvCruiseCompany = null;
    target.mFlTopicSalesContainer = null;

    this.target = null;
  }
}
