/*
 * Wires the views of an OrderToSelectActivity into its fields and routes clicks on four views to
 * its methods, then undoes both in unbind. The constructor looks up each id under the given root
 * and casts it to the field's type. It also keeps each clickable view in a private field, because
 * unbind needs those views to detach their listeners.
 */
package com.torbelio.android.order.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbelio.order.R;

public class OrderToSelectActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null here is what marks the binding as already
   * cleared.
   */
  private OrderToSelectActivity target;

  private View submitOrderView;
  private View tipBgView;
  private View closeRlView;
  private View closeView;

  @UiThread
  public OrderToSelectActivity_ViewBinding(OrderToSelectActivity target) {
    // Uses the window's decor view as the lookup root, so every required id must already be
    // inflated into the activity's window when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderToSelectActivity_ViewBinding(final OrderToSelectActivity target, View source) {
    this.target = target;

    View view;
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tvLasminuteName, "field 'mTvName'", TextView.class);
    target.mLlProcutWidgets = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlProcutWidgets'", LinearLayout.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvPrice'", TextView.class);
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", TextView.class);
    // A missing id throws, and the quoted text names the field and method in that error; castView
    // then fails if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tvSubmitOrder, "field 'mTvSubmitOrder' and method 'submitOrder'");
    target.mTvSubmitOrder = Utils.castView(view, R.id.tvSubmitOrder, "field 'mTvSubmitOrder'", TextView.class);
    submitOrderView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap on the view
    // does not run submitOrder twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitOrder();
      }
    });
    target.mFlContent = Utils.findRequiredViewAsType(source, R.id.flContent, "field 'mFlContent'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ivBg, "field 'mIvTipBg' and method 'onClickTipView'");
    target.mIvTipBg = Utils.castView(view, R.id.ivBg, "field 'mIvTipBg'", ImageView.class);
    tipBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTipView();
      }
    });
    // Both the rlContent frame and the ivClose icon below call onClickCloseBtn, so either one
    // closes through the same path.
    view = Utils.findRequiredView(source, R.id.rlContent, "field 'mRlFrame' and method 'onClickCloseBtn'");
    target.mRlFrame = Utils.castView(view, R.id.rlContent, "field 'mRlFrame'", RelativeLayout.class);
    closeRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCloseBtn();
      }
    });
    target.mTvPush2Buy = Utils.findRequiredViewAsType(source, R.id.tvPush2Buy, "field 'mTvPush2Buy'", TextView.class);
    // ivClose has no field on the target; it is held in closeView only so that unbind can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.ivClose, "method 'onClickCloseBtn'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCloseBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderToSelectActivity target = this.target;
    // A second unbind fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mLlProcutWidgets = null;
    target.mTvPrice = null;
    target.mTvInfo = null;
    target.mTvSubmitOrder = null;
    target.mFlContent = null;
    target.mIvTipBg = null;
    target.mRlFrame = null;
    target.mTvPush2Buy = null;

    // Clearing the listeners drops the anonymous listeners' hold on the captured target, so the
    // views no longer keep the activity reachable.
    submitOrderView.setOnClickListener(null);
    submitOrderView = null;
    tipBgView.setOnClickListener(null);
    tipBgView = null;
    closeRlView.setOnClickListener(null);
    closeRlView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
