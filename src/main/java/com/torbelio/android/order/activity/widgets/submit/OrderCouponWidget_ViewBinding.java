/*
 * Connects OrderCouponWidget's view fields and coupon-row click to the inflated layout, and undoes
 * that on unbind. The constructor looks up each view by id and fails if one is missing or of the
 * wrong type. It routes debounced clicks on the rlUseCoupon row to goToCouponList. unbind nulls
 * those fields and drops the listener.
 */
package com.torbelio.android.order.activity.widgets.submit;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbelio.order.R;

public class OrderCouponWidget_ViewBinding implements Unbinder {
  private OrderCouponWidget target;

  private View rlUseCouponView;

  @UiThread
  public OrderCouponWidget_ViewBinding(final OrderCouponWidget target, View source) {
    this.target = target;

    View view;
    target.mTvCouponNum = Utils.findRequiredViewAsType(source, R.id.tvCouponNum, "field 'mTvCouponNum'", TextView.class);
    target.mTvUsedCouponPrice = Utils.findRequiredViewAsType(source, R.id.tvUsedCouponPrice, "field 'mTvUsedCouponPrice'", TextView.class);
    target.mTvCouponCodeLable = Utils.findRequiredViewAsType(source, R.id.tvCouponCodeLable, "field 'mTvCouponCodeLable'", TextView.class);
    target.mEtCouponCode = Utils.findRequiredViewAsType(source, R.id.etCouponCode, "field 'mEtCouponCode'", EditText.class);
    target.mTvUseCouponCode = Utils.findRequiredViewAsType(source, R.id.tvUseCouponCode, "field 'mTvUseCouponCode'", TextView.class);
    // The row view is kept so that unbind can remove its click listener.
    view = Utils.findRequiredView(source, R.id.rlUseCoupon, "method 'goToCouponList'");
    rlUseCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToCouponList(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderCouponWidget target = this.target;
    // A second unbind on the same binding throws, since the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCouponNum = null;
    target.mTvUsedCouponPrice = null;
    target.mTvCouponCodeLable = null;
    target.mEtCouponCode = null;
    target.mTvUseCouponCode = null;

    // Removing the listener stops the row from holding a reference back to the widget.
    rlUseCouponView.setOnClickListener(null);
    rlUseCouponView = null;
  }
}
