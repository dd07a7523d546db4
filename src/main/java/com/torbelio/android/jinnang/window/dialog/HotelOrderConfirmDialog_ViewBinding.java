/*
 * Binds HotelOrderConfirmDialog to its layout: it assigns the text, cancel, confirm and close
 * views to the dialog's fields and sends their clicks through debouncing listeners to
 * onCancelViewClick, onConfirmViewClick and onCloseViewClick. The one-argument constructor
 * searches the window's decor view. unbind clears the fields and detaches the listeners, and
 * calling it a second time throws.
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

public class HotelOrderConfirmDialog_ViewBinding implements Unbinder {
  private HotelOrderConfirmDialog target;

  /**
   * Keeps the cancel view so that unbind can detach its listener; view7f0a0af8 and view7f0a0ed8 do
   * the same for the confirm and close views.
   */
  private View view7f0a0ab2;

  private View view7f0a0af8;

  private View view7f0a0ed8;

  @UiThread
  public HotelOrderConfirmDialog_ViewBinding(HotelOrderConfirmDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HotelOrderConfirmDialog_ViewBinding(final HotelOrderConfirmDialog target, View source) {
    this.target = target;

    View view;
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
    // Required lookups throw if the id is absent or the view has the wrong type, so all four views
    // must be in the layout.
    view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onCancelViewClick'");
    target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    view7f0a0ab2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelViewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm' and method 'onConfirmViewClick'");
    target.tvConfirm = Utils.castView(view, R.id.tvConfirm, "field 'tvConfirm'", TextView.class);
    view7f0a0af8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmViewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.vClose, "field 'vClose' and method 'onCloseViewClick'");
    // vClose is a plain View field, so it is assigned without a cast.
    target.vClose = view;
    view7f0a0ed8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseViewClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HotelOrderConfirmDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail at the check above.
    this.target = null;

    target.tvText = null;
    target.tvCancel = null;
    target.tvConfirm = null;
    target.vClose = null;

    view7f0a0ab2.setOnClickListener(null);
    view7f0a0ab2 = null;
    view7f0a0af8.setOnClickListener(null);
    view7f0a0af8 = null;
    view7f0a0ed8.setOnClickListener(null);
    view7f0a0ed8 = null;
  }
}
