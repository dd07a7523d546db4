/*
 * Connects WalletDetailDoneActivity's five TextView fields to their layout views and routes clicks
 * on tvDone to the activity's onClick. It keeps its own reference to the tvDone view so that
 * unbind can detach the listener after clearing the fields. Calling unbind a second time throws.
 */
package com.torbelio.android.jinnang.activity.wallet;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;

public class WalletDetailDoneActivity_ViewBinding implements Unbinder {
  private WalletDetailDoneActivity target;

  private View tvDoneView;

  @UiThread
  public WalletDetailDoneActivity_ViewBinding(WalletDetailDoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletDetailDoneActivity_ViewBinding(final WalletDetailDoneActivity target, View source) {
    this.target = target;

    View view;
    target.textView = Utils.findRequiredViewAsType(source, R.id.tvDes, "field 'textView'", TextView.class);
    target.tv02 = Utils.findRequiredViewAsType(source, R.id.tv02, "field 'tv02'", TextView.class);
    target.tvDate1 = Utils.findRequiredViewAsType(source, R.id.tvDate1, "field 'tvDate1'", TextView.class);
    target.tvDate2 = Utils.findRequiredViewAsType(source, R.id.tvDate2, "field 'tvDate2'", TextView.class);
    target.tvDate3 = Utils.findRequiredViewAsType(source, R.id.tvDate3, "field 'tvDate3'", TextView.class);
    // The quoted string names the method in the exception thrown when tvDone is absent from the
    // layout.
    view = Utils.findRequiredView(source, R.id.tvDone, "method 'onClick'");
    tvDoneView = view;
    // DebouncingOnClickListener ignores further clicks in the same main-thread frame as an
    // accepted one, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletDetailDoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.tv02 = null;
    target.tvDate1 = null;
    target.tvDate2 = null;
    target.tvDate3 = null;

    // The listener references the activity, so clearing it lets the view drop that reference.
    tvDoneView.setOnClickListener(null);
    tvDoneView = null;
  }
}
