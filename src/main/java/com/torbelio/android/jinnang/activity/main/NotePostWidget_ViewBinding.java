/*
 * Binds NotePostWidget's six view fields to views from an inflated layout and clears them again on
 * unbind. The constructor looks up each id in source with ButterKnife's findRequiredViewAsType,
 * which throws if a view is missing or has the wrong type, so a layout mismatch fails at bind time
 * rather than later.
 */
package com.torbelio.android.jinnang.activity.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;

public class NotePostWidget_ViewBinding implements Unbinder {
  private NotePostWidget target;

  @UiThread
  public NotePostWidget_ViewBinding(NotePostWidget target, View source) {
    this.target = target;

    target.rlPost = Utils.findRequiredViewAsType(source, R.id.rlPost, "field 'rlPost'", RelativeLayout.class);
    target.tvPostResult = Utils.findRequiredViewAsType(source, R.id.tvLabel, "field 'tvPostResult'", TextView.class);
    target.tvAction = Utils.findRequiredViewAsType(source, R.id.tvAction, "field 'tvAction'", TextView.class);
    target.flProgress = Utils.findRequiredViewAsType(source, R.id.flUploadProgress, "field 'flProgress'", FrameLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tvProgress, "field 'tvProgress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotePostWidget target = this.target;
    // A second unbind throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy lets the fields below be nulled after the binding has already dropped its
    // reference.
    this.target = null;

    target.rlPost = null;
    target.tvPostResult = null;
    target.tvAction = null;
    target.flProgress = null;
    target.progressBar = null;
    target.tvProgress = null;
  }
}
