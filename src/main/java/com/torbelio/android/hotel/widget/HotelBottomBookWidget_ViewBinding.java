/*
 * Fills the annotated view fields of a HotelBottomBookWidget from an inflated view, and clears
 * them again. The constructor looks up each view by id and type. unbind nulls every field and may
 * succeed only once per binding instance.
 */
package com.torbelio.android.hotel.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbelio.android.hotel.R;

public class HotelBottomBookWidget_ViewBinding implements Unbinder {
  private HotelBottomBookWidget target;

  @UiThread
  public HotelBottomBookWidget_ViewBinding(HotelBottomBookWidget target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class; the quoted
    // field name goes into that error message.
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvFromName = Utils.findRequiredViewAsType(source, R.id.tvFromName, "field 'tvFromName'", TextView.class);
    target.tvBookBtn = Utils.findRequiredViewAsType(source, R.id.tvBookBtn, "field 'tvBookBtn'", TextView.class);
    target.rlPriceDiv = Utils.findRequiredViewAsType(source, R.id.rlPriceDiv, "field 'rlPriceDiv'", RelativeLayout.class);
    target.llAddPlan = Utils.findRequiredViewAsType(source, R.id.llAddPlan, "field 'llAddPlan'", LinearLayout.class);
    target.llBookBtn = Utils.findRequiredViewAsType(source, R.id.llBookBtn, "field 'llBookBtn'", LinearLayout.class);
    target.tvRecentBuy = Utils.findRequiredViewAsType(source, R.id.tvRecentBuy, "field 'tvRecentBuy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotelBottomBookWidget target = this.target;
    // A second unbind throws rather than silently doing nothing, since target was nulled by the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPrice = null;
    target.tvFromName = null;
    target.tvBookBtn = null;
    target.rlPriceDiv = null;
    target.llAddPlan = null;
    target.llBookBtn = null;
    target.tvRecentBuy = null;
  }
}
