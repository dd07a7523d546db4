/*
 * Binds two of CouponListActivity's fields, assigning the instructions TextView and the add
 * TextView by id. The one-argument constructor searches the window's decor view. unbind nulls both
 * fields and may run only once; a second call throws IllegalStateException.
 */
package com.torbelio.android.jinnang.activity.deal.coupon;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;

public class CouponListActivity_ViewBinding implements Unbinder {
  private CouponListActivity target;

  @UiThread
  public CouponListActivity_ViewBinding(CouponListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponListActivity_ViewBinding(CouponListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or is of another type, so the layout
    // must contain both TextViews.
    target.couponInstructions = Utils.findRequiredViewAsType(source, R.id.tv_coupon_instructions, "field 'couponInstructions'", TextView.class);
    target.addCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon_add, "field 'addCoupon'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.couponInstructions = null;
    target.addCoupon = null;
  }
}
