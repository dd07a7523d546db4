package com.torbelio.android.jinnang.activity.deal.filter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;

/**
 * Connects the search widget's controlRecyclerView to its view in the inflated layout when
 * ButterKnife binds, and clears it on unbind; a second unbind throws.
 */
public class DealFilterWidgetForSearch_ViewBinding implements Unbinder {
  private DealFilterWidgetForSearch target;

  @UiThread
  public DealFilterWidgetForSearch_ViewBinding(DealFilterWidgetForSearch target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or the view is not a RecyclerView, and the
    // message names the field.
    target.controlRecyclerView = Utils.findRequiredViewAsType(source, R.id.controlRecyclerView, "field 'controlRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DealFilterWidgetForSearch target = this.target;
    // A cleared target means unbind already ran, so a repeated call fails instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.controlRecyclerView = null;
  }
}
