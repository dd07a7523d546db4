// Generated code from Butter Knife. Do not modify!
package com.torbelio.android.order.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.torbelio.order.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Links the pay screen's views to the fields of OrderToPayActivity and its tap methods. Each view
 * that has a click listener is also kept in a field here, so unbind can remove the listener again.
 */
public class OrderToPayActivity_ViewBinding implements Unbinder {
  private OrderToPayActivity target;

  private View view2131363782;

  private View view2131363783;

  private View view2131363784;

  private View view2131363786;

  private View view2131363781;

  private View view2131363780;

  @UiThread
  public OrderToPayActivity_ViewBinding(OrderToPayActivity target) {
    // With no root view given, views are looked up from the window's decor view, so the content
    // view has to be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderToPayActivity_ViewBinding(final OrderToPayActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups stop with an exception when the layout lacks the id, with a message
    // naming the field or method.
    target.mIvWxPaySelect = Utils.findRequiredViewAsType(source, R.id.mIvWxPaySelect, "field 'mIvWxPaySelect'", ImageView.class);
    target.mIvAliPaySelect = Utils.findRequiredViewAsType(source, R.id.mIvAliPaySelect, "field 'mIvAliPaySelect'", ImageView.class);
    target.mIvUnionPaySelect = Utils.findRequiredViewAsType(source, R.id.mIvUnionPaySelect, "field 'mIvUnionPaySelect'", ImageView.class);
    target.mIvAndroidPaySelect = Utils.findRequiredViewAsType(source, R.id.mIvAndroidPaySelect, "field 'mIvAndroidPaySelect'", ImageView.class);
    target.mTvAliPayMsg = Utils.findRequiredViewAsType(source, R.id.mTvAliPayMsg, "field 'mTvAliPayMsg'", TextView.class);
    target.mTvWxPayMsg = Utils.findRequiredViewAsType(source, R.id.mTvWxPayMsg, "field 'mTvWxPayMsg'", TextView.class);
    target.mTvUnionPayMsg = Utils.findRequiredViewAsType(source, R.id.mTvUnionPayMsg, "field 'mTvUnionPayMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mRlUnionPay, "field 'mRlUnionPay' and method 'selectUnionPay'");
    target.mRlUnionPay = Utils.castView(view, R.id.mRlUnionPay, "field 'mRlUnionPay'", RelativeLayout.class);
    view2131363782 = view;
    // Each listener is a DebouncingOnClickListener, which drops a click that comes right after
    // another, so a double tap calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectUnionPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.mRlWxpay, "field 'mRlWxpay' and method 'selectWxpay'");
    target.mRlWxpay = Utils.castView(view, R.id.mRlWxpay, "field 'mRlWxpay'", RelativeLayout.class);
    view2131363783 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectWxpay();
      }
    });
    view = Utils.findRequiredView(source, R.id.mRlAndroidPay, "field 'mRlAndroidPay' and method 'selectAndroidPay'");
    target.mRlAndroidPay = Utils.castView(view, R.id.mRlAndroidPay, "field 'mRlAndroidPay'", RelativeLayout.class);
    view2131363784 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAndroidPay();
      }
    });
    target.mTvPayTime = Utils.findRequiredViewAsType(source, R.id.mTvPayTime, "field 'mTvPayTime'", TextView.class);
    // doPay runs from this button; it has the same debouncing, which keeps a quick second tap from
    // calling doPay twice.
    view = Utils.findRequiredView(source, R.id.mTvPayNow, "field 'mTvPayNow' and method 'doPay'");
    target.mTvPayNow = Utils.castView(view, R.id.mTvPayNow, "field 'mTvPayNow'", TextView.class);
    view2131363786 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doPay();
      }
    });
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.mTvMoney, "field 'mTvMoney'", TextView.class);
    target.mFlError = Utils.findRequiredViewAsType(source, R.id.mFlError, "field 'mFlError'", FrameLayout.class);
    target.mIvError = Utils.findRequiredViewAsType(source, R.id.mIvError, "field 'mIvError'", ImageView.class);
    target.mRlContent = Utils.findRequiredViewAsType(source, R.id.mRlContent, "field 'mRlContent'", RelativeLayout.class);
    target.mRlFrame = Utils.findRequiredViewAsType(source, R.id.mRlFrame, "field 'mRlFrame'", RelativeLayout.class);
    // The Alipay row and the close icon are bound only to methods and keep no field on the
    // activity.
    view = Utils.findRequiredView(source, R.id.mRlAliPay, "method 'selectAlipay'");
    view2131363781 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAlipay();
      }
    });
    view = Utils.findRequiredView(source, R.id.mIvClose, "method 'onIvCloseClick'");
    view2131363780 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only this method gets the tapped view.
        target.onIvCloseClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderToPayActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields and listeners frees the views and lets the activity be collected once it
    // is gone.
    target.mIvWxPaySelect = null;
    target.mIvAliPaySelect = null;
    target.mIvUnionPaySelect = null;
    target.mIvAndroidPaySelect = null;
    target.mTvAliPayMsg = null;
    target.mTvWxPayMsg = null;
    target.mTvUnionPayMsg = null;
    target.mRlUnionPay = null;
    target.mRlWxpay = null;
    target.mRlAndroidPay = null;
    target.mTvPayTime = null;
    target.mTvPayNow = null;
    target.mTvMoney = null;
    target.mFlError = null;
    target.mIvError = null;
    target.mRlContent = null;
    target.mRlFrame = null;

    // The stored views must still be set here, because each listener is removed through them
    // before the reference is dropped.
    view2131363782.setOnClickListener(null);
    view2131363782 = null;
    view2131363783.setOnClickListener(null);
    view2131363783 = null;
    view2131363784.setOnClickListener(null);
    view2131363784 = null;
    view2131363786.setOnClickListener(null);
    view2131363786 = null;
    view2131363781.setOnClickListener(null);
    view2131363781 = null;
    view2131363780.setOnClickListener(null);
    view2131363780 = null;
  }
}
