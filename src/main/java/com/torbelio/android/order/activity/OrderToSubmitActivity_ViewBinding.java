/*
 * Binds seventeen views of an OrderToSubmitActivity to its fields, hooks click handlers on five
 * views, and clears both in unbind. The lookups run in one pass over the given root. Each
 * clickable view is also kept in a private field so that unbind can detach its listener. Three of
 * those clickable views, tvAlert, rlLogin and llPriceDetail, are never stored on the target and
 * are bound only for their handlers.
 */
package com.torbelio.android.order.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbelio.order.R;

public class OrderToSubmitActivity_ViewBinding implements Unbinder {
  /**
   * Assigned once by the constructor and set to null by unbind; null means the bindings are gone.
   */
  private OrderToSubmitActivity target;

  private View submitOrderView;
  private View closeView;
  private View alertView;
  private View loginView;
  private View priceDetailView;

  @UiThread
  public OrderToSubmitActivity_ViewBinding(OrderToSubmitActivity target) {
    // The decor view is the search root, so this form needs the activity's content already set, or
    // the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderToSubmitActivity_ViewBinding(final OrderToSubmitActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup here is required. An id absent from the layout throws with the quoted
    // description, so the layout must hold all of these views, including sections that are only
    // shown sometimes.
    target.mFlLogin = Utils.findRequiredViewAsType(source, R.id.flLogin, "field 'mFlLogin'", FrameLayout.class);
    target.mFlProductDes = Utils.findRequiredViewAsType(source, R.id.flProductDes, "field 'mFlProductDes'", FrameLayout.class);
    target.mFlEuropeTrainInfo = Utils.findRequiredViewAsType(source, R.id.flEuropeTrainInfo, "field 'mFlEuropeTrainInfo'", FrameLayout.class);
    target.mFlInsuranceInfo = Utils.findRequiredViewAsType(source, R.id.flInsuranceInfo, "field 'mFlInsuranceInfo'", FrameLayout.class);
    target.mFlTieInsuranceInfo = Utils.findRequiredViewAsType(source, R.id.flTieInsuranceInfo, "field 'mFlTieInsuranceInfo'", FrameLayout.class);
    target.mFlContactInfo = Utils.findRequiredViewAsType(source, R.id.flContactInfo, "field 'mFlContactInfo'", FrameLayout.class);
    target.mRlUserInfo = Utils.findRequiredViewAsType(source, R.id.rlUserInfo, "field 'mRlUserInfo'", RelativeLayout.class);
    target.mFlPs = Utils.findRequiredViewAsType(source, R.id.flPs, "field 'mFlPs'", FrameLayout.class);
    target.mFlUseCoupon = Utils.findRequiredViewAsType(source, R.id.flUseCoupon, "field 'mFlUseCoupon'", FrameLayout.class);
    target.mFlPayInstructions = Utils.findRequiredViewAsType(source, R.id.flPayInstructions, "field 'mFlPayInstructions'", FrameLayout.class);
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", TextView.class);
    target.mFlPriceDetail = Utils.findRequiredViewAsType(source, R.id.flPriceDetail, "field 'mFlPriceDetail'", FrameLayout.class);
    target.mTvPush2Buy = Utils.findRequiredViewAsType(source, R.id.tvPush2Buy, "field 'mTvPush2Buy'", TextView.class);
    // The same view serves as the mTvSubmitOrder field and as the submitOrder trigger. It is found
    // first and cast second, so a wrong widget type fails with a message naming the field.
    view = Utils.findRequiredView(source, R.id.tvSubmitOrder, "field 'mTvSubmitOrder' and method 'submitOrder'");
    target.mTvSubmitOrder = Utils.castView(view, R.id.tvSubmitOrder, "field 'mTvSubmitOrder'", TextView.class);
    submitOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitOrder();
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
    // ivClose is both a field and a click target that calls closeTrickTip, while tvAlert below
    // calls startTrickTip; rlAlertDiv, between them, is a plain field.
    view = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'closeTrickTip'");
    target.ivClose = Utils.castView(view, R.id.ivClose, "field 'ivClose'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeTrickTip();
      }
    });
    target.rlAlertDiv = Utils.findRequiredViewAsType(source, R.id.rlAlertDiv, "field 'rlAlertDiv'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tvAlert, "method 'startTrickTip'");
    alertView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startTrickTip();
      }
    });
    // rlLogin and llPriceDetail have no fields on the target. Their views are kept here only so
    // that their gotoLogin and showOrHidePriceDetail listeners can be removed later.
    view = Utils.findRequiredView(source, R.id.rlLogin, "method 'gotoLogin'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.llPriceDetail, "method 'showOrHidePriceDetail'");
    priceDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOrHidePriceDetail();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderToSubmitActivity target = this.target;
    // Throws on a repeated unbind, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlLogin = null;
    target.mFlProductDes = null;
    target.mFlEuropeTrainInfo = null;
    target.mFlInsuranceInfo = null;
    target.mFlTieInsuranceInfo = null;
    target.mFlContactInfo = null;
    target.mRlUserInfo = null;
    target.mFlPs = null;
    target.mFlUseCoupon = null;
    target.mFlPayInstructions = null;
    target.mTvMoney = null;
    target.mFlPriceDetail = null;
    target.mTvPush2Buy = null;
    target.mTvSubmitOrder = null;
    target.mScrollView = null;
    target.ivClose = null;
    target.rlAlertDiv = null;

    // Removing each listener breaks the reference from the view to the target captured in the
    // anonymous class. The view fields are then nulled so this object holds nothing either.
    submitOrderView.setOnClickListener(null);
    submitOrderView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    alertView.setOnClickListener(null);
    alertView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    priceDetailView.setOnClickListener(null);
    priceDetailView = null;
  }
}
