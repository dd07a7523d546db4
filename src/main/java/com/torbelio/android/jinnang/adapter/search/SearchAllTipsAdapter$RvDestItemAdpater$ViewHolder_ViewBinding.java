/*
 * Binds the image, two labels and tap area of one hot-child-place subitem to RvDestItemAdpater's
 * ViewHolder by id, and clears them on unbind. Unbinding twice throws IllegalStateException,
 * because the target is nulled by the first call.
 */
package com.torbelio.android.jinnang.adapter.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.view.QaTextView;
import com.torbelio.android.jinnang.widget.FrescoImageView;

public class SearchAllTipsAdapter$RvDestItemAdpater$ViewHolder_ViewBinding<T extends SearchAllTipsAdapter.RvDestItemAdpater.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SearchAllTipsAdapter$RvDestItemAdpater$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.fivPic = Utils.findRequiredViewAsType(source, R.id.fivPic, "field 'fivPic'", FrescoImageView.class);
    // tvName and tvBeenTo are read from tvSubDestName and tvSubBeenTO, and these views must be
    // QaTextView instances rather than plain TextViews.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvSubDestName, "field 'tvName'", QaTextView.class);
    target.tvBeenTo = Utils.findRequiredViewAsType(source, R.id.tvSubBeenTO, "field 'tvBeenTo'", QaTextView.class);
    target.rlChildDestination = Utils.findRequiredViewAsType(source, R.id.rlChildDestination, "field 'rlChildDestination'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Once the first unbind has run, target is null and any further call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fivPic = null;
    target.tvName = null;
    target.tvBeenTo = null;
    target.rlChildDestination = null;

    this.target = null;
  }
}
