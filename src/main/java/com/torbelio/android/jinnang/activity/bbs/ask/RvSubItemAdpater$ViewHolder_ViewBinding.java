/*
 * Connects the views of one RvSubItemAdpater.ViewHolder to its fields and clears them again. The
 * constructor looks up each field by view id in the row layout, for example sdvDealImg from
 * R.id.sdvItemImage and tvDealTitle from R.id.tvItemName. Each view is required to be present and
 * of the given type. unbind sets the same five fields to null.
 */
package com.torbelio.android.jinnang.activity.bbs.ask;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.widget.FrescoImageView;

public class RvSubItemAdpater$ViewHolder_ViewBinding implements Unbinder {
  private RvSubItemAdpater.ViewHolder target;

  @UiThread
  public RvSubItemAdpater$ViewHolder_ViewBinding(RvSubItemAdpater.ViewHolder target, View source) {
    this.target = target;

    target.sdvDealImg = Utils.findRequiredViewAsType(source, R.id.sdvItemImage, "field 'sdvDealImg'", FrescoImageView.class);
    target.tvDealTitle = Utils.findRequiredViewAsType(source, R.id.tvItemName, "field 'tvDealTitle'", TextView.class);
    target.tvDealPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvDealPrice'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tvTag, "field 'tvTag'", TextView.class);
    target.rlRootDiv = Utils.findRequiredViewAsType(source, R.id.rlRootDiv, "field 'rlRootDiv'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvSubItemAdpater.ViewHolder target = this.target;
    // Keeping the target until unbind lets a second call be detected; that call throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdvDealImg = null;
    target.tvDealTitle = null;
    target.tvDealPrice = null;
    target.tvTag = null;
    target.rlRootDiv = null;
  }
}
