/*
 * Wires PostPhotoBrowserActivity's pager and counter fields to views found by id, and attaches
 * click listeners to the close and delete views. Those listeners call onCloseBtnClick and
 * onDeleteBtnClick. The two clickable views are kept in fields so unbind can detach their
 * listeners. The target field records whether binding is live: unbind clears everything once and
 * throws on a second call.
 */
package com.torbelio.android.jinnang.activity.post;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rentalor.view.PhotoViewPager;
import com.torbelio.android.jinnang.R;

public class PostPhotoBrowserActivity_ViewBinding implements Unbinder {
  private PostPhotoBrowserActivity target;

  /**
   * Kept only so unbind can remove the close listener.
   */
  private View ivCloseView;

  private View tvDeleteView;

  @UiThread
  public PostPhotoBrowserActivity_ViewBinding(PostPhotoBrowserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostPhotoBrowserActivity_ViewBinding(final PostPhotoBrowserActivity target, View source) {
    this.target = target;

    View view;
    target.photoPager = Utils.findRequiredViewAsType(source, R.id.photoPager, "field 'photoPager'", PhotoViewPager.class);
    target.tvShowPoistion = Utils.findRequiredViewAsType(source, R.id.tvShowPoistion, "field 'tvShowPoistion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivClose, "method 'onCloseBtnClick'");
    ivCloseView = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap does not run the handler
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDelete, "method 'onDeleteBtnClick'");
    tvDeleteView = view;
    // A debounced tap here opens the delete dialog once rather than stacking repeats.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PostPhotoBrowserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a repeated unbind fail at the check above.
    this.target = null;

    target.photoPager = null;
    target.tvShowPoistion = null;

    // Removing the listeners drops their references to the activity along with the view
    // references.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
  }
}
