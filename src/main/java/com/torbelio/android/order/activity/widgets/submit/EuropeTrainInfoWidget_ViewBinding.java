/*
 * ButterKnife binding for EuropeTrainInfoWidget. The constructor looks up each required view in
 * the inflated layout, assigns it to the widget's fields, and wires the add-passenger view to
 * addPassager; unbind undoes all of this.
 */
package com.torbelio.android.order.activity.widgets.submit;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbelio.android.order.view.fill_component.InsuredFillComponentView;
import com.torbelio.order.R;

public class EuropeTrainInfoWidget_ViewBinding implements Unbinder {
  private EuropeTrainInfoWidget target;

  /**
   * Kept so unbind can detach the click listener it attached.
   */
  private View view2131493339;

  @UiThread
  public EuropeTrainInfoWidget_ViewBinding(final EuropeTrainInfoWidget target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type, and names the field in the
    // message.
    target.mTvPassenger = Utils.findRequiredViewAsType(source, R.id.tvPassenger, "field 'mTvPassenger'", TextView.class);
    target.mLlSelectedTravellers = Utils.findRequiredViewAsType(source, R.id.llSelectedTravellers, "field 'mLlSelectedTravellers'", LinearLayout.class);
    target.mInfoUsingTime = Utils.findRequiredViewAsType(source, R.id.infoUsingTime, "field 'mInfoUsingTime'", InsuredFillComponentView.class);
    target.mInfoPostTime = Utils.findRequiredViewAsType(source, R.id.infoPostTime, "field 'mInfoPostTime'", InsuredFillComponentView.class);
    target.mInfoTakeWay = Utils.findRequiredViewAsType(source, R.id.infoTakeWay, "field 'mInfoTakeWay'", InsuredFillComponentView.class);
    target.mInfoPostAddress = Utils.findRequiredViewAsType(source, R.id.infoPostAddress, "field 'mInfoPostAddress'", InsuredFillComponentView.class);
    view = Utils.findRequiredView(source, R.id.tvAddPassager, "method 'addPassager'");
    view2131493339 = view;
    // The debouncing listener drops rapid repeat clicks before calling addPassager.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPassager();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EuropeTrainInfoWidget target = this.target;
    // Unbinding is allowed once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPassenger = null;
    target.mLlSelectedTravellers = null;
    target.mInfoUsingTime = null;
    target.mInfoPostTime = null;
    target.mInfoTakeWay = null;
    target.mInfoPostAddress = null;

    // Clearing the listener drops its reference to the widget.
    view2131493339.setOnClickListener(null);
    view2131493339 = null;
  }
}
