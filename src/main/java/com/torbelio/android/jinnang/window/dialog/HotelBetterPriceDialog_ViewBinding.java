/*
 * Connects HotelBetterPriceDialog to its layout: the constructors look up every annotated view
 * under the source view, assign the dialog's fields, and route the confirm and cancel clicks to
 * its handler methods through debouncing listeners. The one-argument constructor uses the dialog
 * window's decor view as the source. unbind reverses the work by clearing the fields and
 * listeners, and it may run only once.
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
import com.torbelio.android.jinnang.view.QaTextView;

public class HotelBetterPriceDialog_ViewBinding implements Unbinder {
  private HotelBetterPriceDialog target;

  /**
   * Holds the confirm view so that unbind can detach its listener.
   */
  private View view7f0a0af8;

  /**
   * Holds the cancel view, which has no field on the dialog and is bound only for its click
   * handler.
   */
  private View view7f0a0ab2;

  @UiThread
  public HotelBetterPriceDialog_ViewBinding(HotelBetterPriceDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HotelBetterPriceDialog_ViewBinding(final HotelBetterPriceDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, so every
    // bound view must exist in the layout.
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
    // The confirm view is looked up once and then used both for the field and for the click
    // listener.
    view = Utils.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm' and method 'onConfirmViewClick'");
    target.tvConfirm = Utils.castView(view, R.id.tvConfirm, "field 'tvConfirm'", TextView.class);
    view7f0a0af8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmViewClick();
      }
    });
    target.tvStar = Utils.findRequiredViewAsType(source, R.id.tvStar, "field 'tvStar'", QaTextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tvScore, "field 'tvScore'", QaTextView.class);
    target.tvScoreText = Utils.findRequiredViewAsType(source, R.id.tvScoreText, "field 'tvScoreText'", QaTextView.class);
    target.tvCurrentPrice = Utils.findRequiredViewAsType(source, R.id.tvCurrentPrice, "field 'tvCurrentPrice'", QaTextView.class);
    target.tvMinPrice = Utils.findRequiredViewAsType(source, R.id.tvMinPrice, "field 'tvMinPrice'", QaTextView.class);
    target.tvBetterInfo = Utils.findRequiredViewAsType(source, R.id.tvBetterInfo, "field 'tvBetterInfo'", QaTextView.class);
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onCancelViewClick'");
    view7f0a0ab2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelViewClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HotelBetterPriceDialog target = this.target;
    // A second unbind call throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;
    target.tvConfirm = null;
    target.tvStar = null;
    target.tvScore = null;
    target.tvScoreText = null;
    target.tvCurrentPrice = null;
    target.tvMinPrice = null;
    target.tvBetterInfo = null;

    // Removing the listeners stops later clicks from reaching a dialog that has been unbound.
    view7f0a0af8.setOnClickListener(null);
    view7f0a0af8 = null;
    view7f0a0ab2.setOnClickListener(null);
    view7f0a0ab2 = null;
  }
}
