/*
 * Binds the four view fields of OrderSelectInsuranceWidget from its inflated layout and sends
 * clicks on both date rows to its onViewClicked through a debouncing listener. The constructor
 * does a required lookup and cast for each id. unbind clears those fields and both listeners, and
 * it may run only once, because a second call throws IllegalStateException.
 */
package com.torbelio.android.order.activity.widgets.select;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbelio.order.R;

public class OrderSelectInsuranceWidget_ViewBinding implements Unbinder {
  private OrderSelectInsuranceWidget target;

  /**
   * Row views are kept here so that unbind can remove their click listeners after the target's
   * fields are cleared.
   */
  private View viewStartDate;

  private View viewEndDate;

  @UiThread
  public OrderSelectInsuranceWidget_ViewBinding(final OrderSelectInsuranceWidget target, View source) {
    this.target = target;

    View view;
    // A required lookup throws an exception that names the field when the layout lacks the id.
    target.mTvStartDate = Utils.findRequiredViewAsType(source, R.id.tvGetInsuranceStartDate, "field 'mTvStartDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlGetInsuranceStartDate, "field 'mRlGetStartDate' and method 'onViewClicked'");
    target.mRlGetStartDate = Utils.castView(view, R.id.rlGetInsuranceStartDate, "field 'mRlGetStartDate'", RelativeLayout.class);
    viewStartDate = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap reaches
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTvEndDate = Utils.findRequiredViewAsType(source, R.id.tvGetInsuranceEndDate, "field 'mTvEndDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlGetInsuranceEndDate, "field 'mRlGetEndDate' and method 'onViewClicked'");
    target.mRlGetEndDate = Utils.castView(view, R.id.rlGetInsuranceEndDate, "field 'mRlGetEndDate'", RelativeLayout.class);
    viewEndDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderSelectInsuranceWidget target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvStartDate = null;
    target.mRlGetStartDate = null;
    target.mTvEndDate = null;
    target.mRlGetEndDate = null;

    viewStartDate.setOnClickListener(null);
    viewStartDate = null;
    viewEndDate.setOnClickListener(null);
    viewEndDate = null;
  }
}
