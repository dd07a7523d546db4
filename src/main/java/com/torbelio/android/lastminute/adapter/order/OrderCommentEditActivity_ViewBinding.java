/*
 * Binds views for the activity: the constructor looks up each annotated view by id under the given
 * root and assigns it to the matching activity field. unbind clears those fields and its own
 * target reference. Binding must happen before the views are used, and unbind works only once.
 */
package com.torbelio.android.lastminute.adapter.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentalor.view.QaTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torbelio.android.lastminute.R;

public class OrderCommentEditActivity_ViewBinding<T extends OrderCommentEditActivity> implements Unbinder {
  protected T target;

  @UiThread
  public OrderCommentEditActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type; the quoted
    // field name goes into that error message.
    target.aivPhoto = Utils.findRequiredViewAsType(source, R.id.aivPhoto, "field 'aivPhoto'", SimpleDraweeView.class);
    target.tvCnName = Utils.findRequiredViewAsType(source, R.id.tvCnName, "field 'tvCnName'", QaTextView.class);
    target.tvEnName = Utils.findRequiredViewAsType(source, R.id.tvEnName, "field 'tvEnName'", QaTextView.class);
    target.mRbRemark = Utils.findRequiredViewAsType(source, R.id.ratingbar_comment_edit, "field 'mRbRemark'", RatingBar.class);
    target.mEtComment = Utils.findRequiredViewAsType(source, R.id.poi_comment_edit_et, "field 'mEtComment'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end, so this check makes a second unbind throw instead of
    // silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.aivPhoto = null;
    target.tvCnName = null;
    target.tvEnName = null;
    target.mRbRemark = null;
    target.mEtComment = null;

    this.target = null;
  }
}
