/*
 * Binds the views of an OrderDealDetailActivity to its fields by resource id and clears them
 * again. The one-argument constructor looks the views up in the activity window's decor view;
 * unbind sets every bound field to null and may be called only once.
 */
package com.torbelio.android.order.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbelio.android.order.view.ExScrollView;
import com.torbelio.order.R;

public class OrderDealDetailActivity_ViewBinding implements Unbinder {
  private OrderDealDetailActivity target;

  @UiThread
  public OrderDealDetailActivity_ViewBinding(OrderDealDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDealDetailActivity_ViewBinding(OrderDealDetailActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has a different type, and the failure
    // message names the field.
    target.mFlHeaderInfo = Utils.findRequiredViewAsType(source, R.id.flHeaderInfo, "field 'mFlHeaderInfo'", FrameLayout.class);
    target.mFlDetailInfo = Utils.findRequiredViewAsType(source, R.id.flDetailInfo, "field 'mFlDetailInfo'", FrameLayout.class);
    target.mFlRecommends = Utils.findRequiredViewAsType(source, R.id.flRecommends, "field 'mFlRecommends'", FrameLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ExScrollView.class);
    target.mFlTitle = Utils.findRequiredViewAsType(source, R.id.flTitle, "field 'mFlTitle'", FrameLayout.class);
    target.mFlFooter = Utils.findRequiredViewAsType(source, R.id.flFooter, "field 'mFlFooter'", FrameLayout.class);
    target.mRlContent = Utils.findRequiredViewAsType(source, R.id.rlContent, "field 'mRlContent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDealDetailActivity target = this.target;
    // A second unbind throws, because the first call drops the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlHeaderInfo = null;
    target.mFlDetailInfo = null;
    target.mFlRecommends = null;
    target.mScrollView = null;
    target.mFlTitle = null;
    target.mFlFooter = null;
    target.mRlContent = null;
  }
}
