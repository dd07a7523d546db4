package com.torbelio.android.jinnang.activity.deal.filter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.lib.view.tablayout.TabLayout;

/**
 * Connects DealFilterWidget's tab bar, chip list and bottom divider to views in the inflated
 * layout when ButterKnife binds. unbind sets all three fields to null and clears its own target,
 * so a second call throws.
 */
public class DealFilterWidget_ViewBinding implements Unbinder {
  private DealFilterWidget target;

  @UiThread
  public DealFilterWidget_ViewBinding(DealFilterWidget target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or, for the typed ones, if the view
    // has the wrong type.
    target.controllerView = Utils.findRequiredViewAsType(source, R.id.controllerView, "field 'controllerView'", TabLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The divider is used only as a popup anchor, so it is looked up as a plain View with no type
    // check.
    target.bottomDivider = Utils.findRequiredView(source, R.id.bottomDivider, "field 'bottomDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DealFilterWidget target = this.target;
    // A cleared target means unbind already ran, so a repeated call fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.controllerView = null;
    target.recyclerView = null;
    target.bottomDivider = null;
  }
}
