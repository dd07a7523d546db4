/*
 * Connects the popup's three view fields to views found by id in its content view, for the
 * ButterKnife.bind call in the popup constructor. Each lookup is required, so a missing view, or
 * one of the wrong type, throws at bind time. unbind sets the fields back to null.
 */
package com.torbelio.android.hotel.activity.list;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbelio.android.hotel.R;

public class HotelSortDistrictsPopWindow_ViewBinding implements Unbinder {
  private HotelSortDistrictsPopWindow target;

  @UiThread
  public HotelSortDistrictsPopWindow_ViewBinding(HotelSortDistrictsPopWindow target, View view) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.resetTv = Utils.findRequiredViewAsType(view, R.id.resetTv, "field 'resetTv'", TextView.class);
    target.controllRecyclerView = Utils.findRequiredViewAsType(view, R.id.controllRecyclerView, "field 'controllRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotelSortDistrictsPopWindow target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.resetTv = null;
    target.controllRecyclerView = null;
  }
}
