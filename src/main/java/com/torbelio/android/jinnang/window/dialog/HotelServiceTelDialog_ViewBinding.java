/*
 * Binds HotelServiceTelDialog: the domestic and overseas text views become fields, while the two
 * row containers have no fields and are kept only so their debouncing click listeners can be
 * removed later. Both rows call the same onClick with the clicked view, which the dialog tells
 * apart by id. unbind clears everything and throws if it runs twice.
 */
package com.torbelio.android.jinnang.window.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;

public class HotelServiceTelDialog_ViewBinding implements Unbinder {
  private HotelServiceTelDialog target;

  private View view7f0a0847;

  private View view7f0a088a;

  @UiThread
  public HotelServiceTelDialog_ViewBinding(HotelServiceTelDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HotelServiceTelDialog_ViewBinding(final HotelServiceTelDialog target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when a view is missing or has the wrong type.
    target.tvDomestic = Utils.findRequiredViewAsType(source, R.id.tvDomestic, "field 'tvDomestic'", TextView.class);
    target.tvOverseas = Utils.findRequiredViewAsType(source, R.id.tvOverseas, "field 'tvOverseas'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlDomesticDiv, "method 'onClick'");
    view7f0a0847 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing p0 lets onClick check which row was tapped.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlOverseasDiv, "method 'onClick'");
    view7f0a088a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HotelServiceTelDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDomestic = null;
    target.tvOverseas = null;

    view7f0a0847.setOnClickListener(null);
    view7f0a0847 = null;
    view7f0a088a.setOnClickListener(null);
    view7f0a088a = null;
  }
}
