// Generated code from Butter Knife. Do not modify!
package com.torbelio.android.order.activity.widgets.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.torbelio.order.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds the four views of DealDetailWebWidget and clears them again on unbind.
 */
public class DealDetailWebWidget_ViewBinding implements Unbinder {
  private DealDetailWebWidget target;

  @UiThread
  public DealDetailWebWidget_ViewBinding(DealDetailWebWidget target, View source) {
    this.target = target;

    target.mRlLoading = Utils.findRequiredViewAsType(source, R.id.rlLoading, "field 'mRlLoading'", RelativeLayout.class);
    target.mFlWebview = Utils.findRequiredViewAsType(source, R.id.flWebview, "field 'mFlWebview'", FrameLayout.class);
    target.mFlLoading = Utils.findRequiredViewAsType(source, R.id.flLoading, "field 'mFlLoading'", FrameLayout.class);
    target.mFlErrorTips = Utils.findRequiredViewAsType(source, R.id.flErrorTips, "field 'mFlErrorTips'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DealDetailWebWidget target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the widget drop its references to the views.
    target.mRlLoading = null;
    target.mFlWebview = null;
    target.mFlLoading = null;
    target.mFlErrorTips = null;
  }
}
