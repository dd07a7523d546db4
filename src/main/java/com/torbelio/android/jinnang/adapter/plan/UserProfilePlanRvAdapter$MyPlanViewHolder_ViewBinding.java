/*
 * Binds a profile plan view holder's title, info and image fields to views found by id in the row,
 * and clears them again on unbind. The constructor fills the holder's fields, and unbind sets them
 * back to null once. A second unbind call throws.
 */
package com.torbelio.android.jinnang.adapter.plan;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.widget.FrescoImageView;

public class UserProfilePlanRvAdapter$MyPlanViewHolder_ViewBinding implements Unbinder {
  private UserProfilePlanRvAdapter.MyPlanViewHolder target;

  @UiThread
  public UserProfilePlanRvAdapter$MyPlanViewHolder_ViewBinding(
      UserProfilePlanRvAdapter.MyPlanViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row or the view is not of the
    // stated class, and the quoted field name appears in that error.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.btvPlanTitle, "field 'mTvTitle'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.srtvPlanInfo, "field 'mTvTime'", TextView.class);
    target.mIvPic = Utils.findRequiredViewAsType(source, R.id.aivPlanImage, "field 'mIvPic'", FrescoImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserProfilePlanRvAdapter.MyPlanViewHolder target = this.target;
    // Clearing this.target before nulling the holder's fields makes any second unbind fail loudly
    // rather than run silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvTime = null;
    target.mIvPic = null;
  }
}
