/*
 * Connects six view fields of CouponsActivity to views found by id, and clears them again. The
 * one-argument constructor searches the activity's whole window decor view; the two-argument one
 * searches any root it is given. unbind drops the target before clearing the fields, so a second
 * call throws IllegalStateException.
 */
package com.torbelio.android.jinnang.activity.deal.category;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.widget.FrescoImageView;

public class CouponsActivity_ViewBinding implements Unbinder {
  private CouponsActivity target;

  @UiThread
  public CouponsActivity_ViewBinding(CouponsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponsActivity_ViewBinding(CouponsActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view has
    // another type, so a layout change shows up here at binding time.
    target.fipic = Utils.findRequiredViewAsType(source, R.id.fi_pic, "field 'fipic'", FrescoImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // The field and id names differ here: tvContent is bound to tvtitleContent.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvtitleContent, "field 'tvContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    target.tvValidity = Utils.findRequiredViewAsType(source, R.id.tvvalidity, "field 'tvValidity'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponsActivity target = this.target;
    // Guards against a second unbind, since the fields have already been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fipic = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.tvTime = null;
    target.tvSave = null;
    target.tvValidity = null;
  }
}
