/*
 * Fills an AddPhotoViewHolder's addPhotoItem with the add_photo_item image view found in the
 * inflated item view, and clears it again on unbind. The target reference doubles as a guard, so
 * bindings can be cleared only once.
 */
package com.torbelio.android.jinnang.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;

public class UploadView$UploadPhotoViewAdapter$AddPhotoViewHolder_ViewBinding implements Unbinder {
  private UploadView.UploadPhotoViewAdapter.AddPhotoViewHolder target;

  @UiThread
  public UploadView$UploadPhotoViewAdapter$AddPhotoViewHolder_ViewBinding(
      UploadView.UploadPhotoViewAdapter.AddPhotoViewHolder target, View source) {
    this.target = target;

    // Looks up add_photo_item under source and casts it to ImageView; the quoted field name
    // appears in the error raised when the view is missing or has another type.
    target.addPhotoItem = Utils.findRequiredViewAsType(source, R.id.add_photo_item, "field 'addPhotoItem'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadView.UploadPhotoViewAdapter.AddPhotoViewHolder target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addPhotoItem = null;
  }
}
