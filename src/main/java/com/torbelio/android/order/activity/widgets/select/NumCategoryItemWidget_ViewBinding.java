/*
 * Connects the fields of NumCategoryItemWidget to the views inside an inflated row and sends taps
 * on the add and reduce frames to its click methods; unbind undoes all of it. Every lookup is
 * required, so a missing view, or one of the wrong type, fails at bind time with a message that
 * names the field or method.
 */
package com.torbelio.android.order.activity.widgets.select;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbelio.order.R;

public class NumCategoryItemWidget_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private NumCategoryItemWidget target;

  /**
   * Kept only so that unbind can detach the click listeners.
   */
  private View addBtnView;
  private View reduceBtnView;

  @UiThread
  public NumCategoryItemWidget_ViewBinding(final NumCategoryItemWidget target, View source) {
    this.target = target;

    target.mTvCategoryTitle = Utils.findRequiredViewAsType(source, R.id.tvCategoryTitle, "field 'mTvCategoryTitle'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tvCategoryPrice, "field 'mTvPrice'", TextView.class);
    target.mTvStock = Utils.findRequiredViewAsType(source, R.id.tvStock, "field 'mTvStock'", TextView.class);
    target.mTvMsg = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvMsg'", TextView.class);
    target.mIvAdd = Utils.findRequiredViewAsType(source, R.id.ivAdd, "field 'mIvAdd'", ImageView.class);
    target.mIvReduce = Utils.findRequiredViewAsType(source, R.id.ivReduce, "field 'mIvReduce'", ImageView.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
    target.mLlDeposit = Utils.findRequiredViewAsType(source, R.id.llDeposit, "field 'mLlDeposit'", LinearLayout.class);
    target.mTvDepositPrice = Utils.findRequiredViewAsType(source, R.id.tvDepositPrice, "field 'mTvDepositPrice'", TextView.class);
    target.mTvDepositNum = Utils.findRequiredViewAsType(source, R.id.tvDepositNum, "field 'mTvDepositNum'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.flAddBtn, "method 'onClickAddButton'");
    addBtnView = view;
    // DebouncingOnClickListener ignores further taps that come right after one it has handled, so
    // a quick double tap does not change the count twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAddButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.flReduceBtn, "method 'onClickReduceButton'");
    reduceBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickReduceButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NumCategoryItemWidget target = this.target;
    // Calling unbind a second time throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCategoryTitle = null;
    target.mTvPrice = null;
    target.mTvStock = null;
    target.mTvMsg = null;
    target.mIvAdd = null;
    target.mIvReduce = null;
    target.mTvNum = null;
    target.mLlDeposit = null;
    target.mTvDepositPrice = null;
    target.mTvDepositNum = null;

    // Removing the listeners stops these views from keeping the anonymous listeners, and the
    // widget they reach through target, alive.
    addBtnView.setOnClickListener(null);
    addBtnView = null;
    reduceBtnView.setOnClickListener(null);
    reduceBtnView = null;
  }
}
