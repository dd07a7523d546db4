/*
 * Finds filterLayout and vAlphaBg by id under the given root view, by default the window's decor
 * view, and assigns them to the activity's fields. Missing views fail through the findRequired
 * helpers. unbind clears both fields and makes any second call throw.
 */
package com.torbelio.android.hotel.activity.common;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbelio.android.hotel.R;

public class HotelCollectActivity_ViewBinding implements Unbinder {
  private HotelCollectActivity target;

  @UiThread
  public HotelCollectActivity_ViewBinding(HotelCollectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HotelCollectActivity_ViewBinding(HotelCollectActivity target, View source) {
    this.target = target;

    target.filterLayout = Utils.findRequiredViewAsType(source, R.id.filterLayout, "field 'filterLayout'", LinearLayout.class);
    target.vAlphaBg = Utils.findRequiredView(source, R.id.vAlphaBg, "field 'vAlphaBg'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HotelCollectActivity target = this.target;
    // A second unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filterLayout = null;
    target.vAlphaBg = null;
  }
}
