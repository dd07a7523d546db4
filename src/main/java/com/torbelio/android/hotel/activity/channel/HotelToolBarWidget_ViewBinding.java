/*
 * Fills the twelve @BindView fields of a HotelToolBarWidget from a source view and clears them
 * again in unbind. Every lookup uses a required-view call, so a missing id or an unexpected view
 * type throws during construction and leaves the widget partly bound. No listeners are set here;
 * the widget attaches its own in initListener. unbind may be called only once.
 */
package com.torbelio.android.hotel.activity.channel;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbelio.android.hotel.R;

public class HotelToolBarWidget_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private HotelToolBarWidget target;

  @UiThread
  public HotelToolBarWidget_ViewBinding(HotelToolBarWidget target, View source) {
    this.target = target;

    // Each id must exist in the inflated layout with a compatible type, or the lookup throws.
    target.destTitle = Utils.findRequiredViewAsType(source, R.id.destTitle, "field 'destTitle'", TextView.class);
    target.checkinDes = Utils.findRequiredViewAsType(source, R.id.checkinDes, "field 'checkinDes'", TextView.class);
    target.checkoutDes = Utils.findRequiredViewAsType(source, R.id.checkoutDes, "field 'checkoutDes'", TextView.class);
    target.checkinTv = Utils.findRequiredViewAsType(source, R.id.checkinTv, "field 'checkinTv'", TextView.class);
    target.checkoutTv = Utils.findRequiredViewAsType(source, R.id.checkoutTv, "field 'checkoutTv'", TextView.class);
    target.checkLayout = Utils.findRequiredViewAsType(source, R.id.checkLayout, "field 'checkLayout'", ConstraintLayout.class);
    // The divider is kept as a plain View, so no type check is done.
    target.vDivider = Utils.findRequiredView(source, R.id.vDivider, "field 'vDivider'");
    target.perRoomText = Utils.findRequiredViewAsType(source, R.id.perRoomText, "field 'perRoomText'", TextView.class);
    target.adultText = Utils.findRequiredViewAsType(source, R.id.adultText, "field 'adultText'", TextView.class);
    target.childText = Utils.findRequiredViewAsType(source, R.id.childText, "field 'childText'", TextView.class);
    target.searchContainer = Utils.findRequiredViewAsType(source, R.id.searchContainer, "field 'searchContainer'", ConstraintLayout.class);
    target.bookTv = Utils.findRequiredViewAsType(source, R.id.bookTv, "field 'bookTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotelToolBarWidget target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the references are dropped; the views and any listeners the widget attached to them
    // stay as they are.
    target.destTitle = null;
    target.checkinDes = null;
    target.checkoutDes = null;
    target.checkinTv = null;
    target.checkoutTv = null;
    target.checkLayout = null;
    target.vDivider = null;
    target.perRoomText = null;
    target.adultText = null;
    target.childText = null;
    target.searchContainer = null;
    target.bookTv = null;
  }
}
