/*
 * Fills an UPloadPhotoViewHolder's frescoImageView with the fresco_image_view widget found in the
 * inflated item view, and clears it on unbind. Keeping the target reference until unbind lets a
 * repeated unbind be detected and rejected.
 */
package com.torbelio.android.jinnang.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.widget.FrescoImageView;

public class UploadView$UploadPhotoViewAdapter$UPloadPhotoViewHolder_ViewBinding implements Unbinder {
  private UploadView.UploadPhotoViewAdapter.UPloadPhotoViewHolder target;

  @UiThread
  public UploadView$UploadPhotoViewAdapter$UPloadPhotoViewHolder_ViewBinding(
      UploadView.UploadPhotoViewAdapter.UPloadPhotoViewHolder target, View source) {
    this.target = target;

    // The quoted field name is what the error reports when fresco_image_view is absent from source
    // or is not a FrescoImageView.
    target.frescoImageView = Utils.findRequiredViewAsType(source, R.id.fresco_image_view, "field 'frescoImageView'", FrescoImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadView.UploadPhotoViewAdapter.UPloadPhotoViewHolder target = this.target;
    // Throws on a repeated unbind, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frescoImageView = null;
  }
}
