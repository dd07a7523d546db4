/*
 * Connects an OrderInstructionWidget to its layout. The constructor looks up three views and
 * stores them in the target's fields, then attaches debounced click listeners to three more views
 * that call the target's gotoBookInstructions, gotoSignInstructions and agreeOrNotInstuction. The
 * clickable views are kept in this object's own fields so that unbind can detach their listeners
 * later. The constructor must run before unbind, and unbind works only once, because a second call
 * throws.
 */
package com.torbelio.android.order.activity.widgets.submit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbelio.order.R;

public class OrderInstructionWidget_ViewBinding<T extends OrderInstructionWidget> implements Unbinder {
  protected T target;

  private View view2131493360;

  private View view2131493361;

  private View view2131493357;

  @UiThread
  public OrderInstructionWidget_ViewBinding(final T target, View source) {
    this.target = target;

    // The quoted description names the field in the error Butter Knife reports when the view is
    // missing or has another type.
    target.mIvAgreeInstuction = Utils.findRequiredViewAsType(source, R.id.ivAgreeInstuction, "field 'mIvAgreeInstuction'", ImageView.class);
    target.mLlSpecialInstructions = Utils.findRequiredViewAsType(source, R.id.llSpecialInstructions, "field 'mLlSpecialInstructions'", LinearLayout.class);
    target.mTvSpecialDescription = Utils.findRequiredViewAsType(source, R.id.tvSpecialDescription, "field 'mTvSpecialDescription'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvBookInstructions, "method 'gotoBookInstructions'");
    view2131493360 = view;
    // Each listener captures the final target, so it keeps the widget reachable until unbind
    // clears it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoBookInstructions();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSignInstructions, "method 'gotoSignInstructions'");
    view2131493361 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoSignInstructions();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlPayInstructions, "method 'agreeOrNotInstuction'");
    view2131493357 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.agreeOrNotInstuction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call fails here instead of touching
    // views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvAgreeInstuction = null;
    target.mLlSpecialInstructions = null;
    target.mTvSpecialDescription = null;

    // Removing the listener drops the anonymous object that still refers to the target.
    view2131493360.setOnClickListener(null);
    view2131493360 = null;
    view2131493361.setOnClickListener(null);
    view2131493361 = null;
    view2131493357.setOnClickListener(null);
    view2131493357 = null;

    this.target = null;
  }
}
