/*
 * Binds the cover, name, category, update-time label and tap area of one guide card to
 * RvGuideItemAdpater's ViewHolder by id. Unbind clears these fields and the target. As with the
 * other bindings, unbinding a second time throws because the target is already null.
 */
package com.torbelio.android.jinnang.adapter.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.widget.FrescoImageView;

public class SearchAllTipsAdapter$RvGuideItemAdpater$ViewHolder_ViewBinding<T extends SearchAllTipsAdapter.RvGuideItemAdpater.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SearchAllTipsAdapter$RvGuideItemAdpater$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each m-prefixed field takes the id without its prefix, so mAivCover comes from aivCover and
    // mTvName comes from tvName.
    target.mAivCover = Utils.findRequiredViewAsType(source, R.id.aivCover, "field 'mAivCover'", FrescoImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'mTvName'", TextView.class);
    target.mTvCategory = Utils.findRequiredViewAsType(source, R.id.tvCategory, "field 'mTvCategory'", TextView.class);
    target.mTvUpdateTime = Utils.findRequiredViewAsType(source, R.id.tvUpdateTime, "field 'mTvUpdateTime'", TextView.class);
    target.rlSearchGuide = Utils.findRequiredViewAsType(source, R.id.rlSearchGuide, "field 'rlSearchGuide'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A repeated unbind sees a null target and throws IllegalStateException.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAivCover = null;
    target.mTvName = null;
    target.mTvCategory = null;
    target.mTvUpdateTime = null;
    target.rlSearchGuide = null;

    this.target = null;
  }
}
