/*
 * Connects a UserProfilePartnerRvAdapter.PartnerHolder to the nine views of its item layout. The
 * constructor finds each view by its id and stores it in the holder's field with the matching
 * name, and unbind sets those fields back to null. No click listener is attached here, so unbind
 * has no listener to remove. unbind is allowed once per binding; a second call throws.
 */
package com.torbelio.android.jinnang.adapter.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.widget.FrescoImageView;

public class UserProfilePartnerRvAdapter$PartnerHolder_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as released.
   */
  private UserProfilePartnerRvAdapter.PartnerHolder target;

  @UiThread
  public UserProfilePartnerRvAdapter$PartnerHolder_ViewBinding(
      UserProfilePartnerRvAdapter.PartnerHolder target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws an exception with the field name in its
    // message, so the layout must contain all nine ids.
    target.aivUserPhoto = Utils.findRequiredViewAsType(source, R.id.aiv_user_photo, "field 'aivUserPhoto'", FrescoImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvArticleTitle = Utils.findRequiredViewAsType(source, R.id.tv_article_title, "field 'tvArticleTitle'", TextView.class);
    target.tvTravelTime = Utils.findRequiredViewAsType(source, R.id.tv_travel_time, "field 'tvTravelTime'", TextView.class);
    target.tvTravelPlace = Utils.findRequiredViewAsType(source, R.id.tv_travel_place, "field 'tvTravelPlace'", TextView.class);
    target.tvBbsRead = Utils.findRequiredViewAsType(source, R.id.tv_bbs_read, "field 'tvBbsRead'", TextView.class);
    target.tvPublishTime = Utils.findRequiredViewAsType(source, R.id.tv_publish_time, "field 'tvPublishTime'", TextView.class);
    target.tvReply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'tvReply'", TextView.class);
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserProfilePartnerRvAdapter.PartnerHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeated unbind is caught by the check above.
    this.target = null;

    target.aivUserPhoto = null;
    target.tvUserName = null;
    target.tvArticleTitle = null;
    target.tvTravelTime = null;
    target.tvTravelPlace = null;
    target.tvBbsRead = null;
    target.tvPublishTime = null;
    target.tvReply = null;
    target.llItem = null;
  }
}
