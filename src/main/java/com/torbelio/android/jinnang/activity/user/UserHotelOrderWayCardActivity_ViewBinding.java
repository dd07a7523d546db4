/*
 * Binds the cover, name and address views of UserHotelOrderWayCardActivity and wires the close
 * view to onCloseButonClick. It uses ButterKnife's DebouncingOnClickListener, which ignores repeat
 * clicks that arrive before the first one has been handled. unbind clears the fields and detaches
 * the click listener, and it can succeed only once.
 */
package com.torbelio.android.jinnang.activity.user;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.widget.FrescoImageView;

public class UserHotelOrderWayCardActivity_ViewBinding implements Unbinder {
  private UserHotelOrderWayCardActivity target;

  /**
   * Kept only so unbind can remove the click listener from the same view.
   */
  private View vClose;

  @UiThread
  public UserHotelOrderWayCardActivity_ViewBinding(UserHotelOrderWayCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserHotelOrderWayCardActivity_ViewBinding(final UserHotelOrderWayCardActivity target,
      View source) {
    this.target = target;

    View view;
    target.fivCover = Utils.findRequiredViewAsType(source, R.id.fivCover, "field 'fivCover'", FrescoImageView.class);
    target.tvCnName = Utils.findRequiredViewAsType(source, R.id.tvCnName, "field 'tvCnName'", TextView.class);
    target.tvEnName = Utils.findRequiredViewAsType(source, R.id.tvEnName, "field 'tvEnName'", TextView.class);
    target.tvAddr = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddr'", TextView.class);
    // The description names the bound method, so a missing vClose id produces an error that points
    // at onCloseButonClick.
    view = Utils.findRequiredView(source, R.id.vClose, "method 'onCloseButonClick'");
    vClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The final target parameter lets the listener call the activity directly.
        target.onCloseButonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserHotelOrderWayCardActivity target = this.target;
    // A second unbind throws, because target is nulled on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fivCover = null;
    target.tvCnName = null;
    target.tvEnName = null;
    target.tvAddr = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    vClose.setOnClickListener(null);
    vClose = null;
  }
}
