/*
 * Looks up the pvAvatar PhotoView in an OnePhotoViewActivity's view tree, assigns it to the
 * activity's mPvAvatar field, and clears that field again on unbind.
 */
package com.torbelio.android.jinnang.activity.common;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentalor.view.photoview.PhotoView;
import com.torbelio.android.jinnang.R;

public class OnePhotoViewActivity_ViewBinding implements Unbinder {
  private OnePhotoViewActivity target;

  @UiThread
  public OnePhotoViewActivity_ViewBinding(OnePhotoViewActivity target) {
    // Without an explicit source view, the lookup starts from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnePhotoViewActivity_ViewBinding(OnePhotoViewActivity target, View source) {
    this.target = target;

    target.mPvAvatar = Utils.findRequiredViewAsType(source, R.id.pvAvatar, "field 'mPvAvatar'", PhotoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnePhotoViewActivity target = this.target;
    // unbind works once: the target is dropped, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPvAvatar = null;
  }
}
