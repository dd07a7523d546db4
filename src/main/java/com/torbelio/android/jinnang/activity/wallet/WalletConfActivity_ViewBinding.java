/*
 * Wires six views of a WalletConfActivity into its fields through ButterKnife's lookup helpers and
 * clears them again on unbind. The one-argument constructor searches the activity's window decor
 * view, so the layout must already be set when it runs.
 */
package com.torbelio.android.jinnang.activity.wallet;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;

public class WalletConfActivity_ViewBinding implements Unbinder {
  private WalletConfActivity target;

  @UiThread
  public WalletConfActivity_ViewBinding(WalletConfActivity target) {
    // Uses the window's decor view as the search root, so every lookup below covers the whole
    // content installed by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletConfActivity_ViewBinding(WalletConfActivity target, View source) {
    this.target = target;

    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tvTotal, "field 'tvTotal'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tvDes, "field 'tvDes'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvGetMoney = Utils.findRequiredViewAsType(source, R.id.tvGetMoney, "field 'tvGetMoney'", TextView.class);
    // The resource id is cbOk while the field is cbOK. The quoted string only names the field in
    // the exception that findRequiredViewAsType throws when the view is missing.
    target.cbOK = Utils.findRequiredViewAsType(source, R.id.cbOk, "field 'cbOK'", CheckBox.class);
    target.tvServiceOK = Utils.findRequiredViewAsType(source, R.id.tvServiceOK, "field 'tvServiceOK'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletConfActivity target = this.target;
    // The first unbind nulls this.target in the next step, so any second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTotal = null;
    target.tvDes = null;
    target.recyclerView = null;
    target.tvGetMoney = null;
    target.cbOK = null;
    target.tvServiceOK = null;
  }
}
