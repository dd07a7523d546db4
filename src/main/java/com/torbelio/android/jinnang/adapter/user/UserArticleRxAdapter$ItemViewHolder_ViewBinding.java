/*
 * Links the article holder's view fields to the views in its item layout by id, and checks each
 * view's type while doing so. The constructor fills every field at once. unbind sets them all back
 * to null and can only run once per binding.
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

public class UserArticleRxAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder stays referenced until unbind clears it.
   */
  private UserArticleRxAdapter.ItemViewHolder target;

  @UiThread
  public UserArticleRxAdapter$ItemViewHolder_ViewBinding(UserArticleRxAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has the wrong
    // type. The quoted field name is used in that error message.
    target.aivUserPhoto = Utils.findRequiredViewAsType(source, R.id.aiv_user_photo, "field 'aivUserPhoto'", FrescoImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvArticleTitle = Utils.findRequiredViewAsType(source, R.id.tv_article_title, "field 'tvArticleTitle'", TextView.class);
    target.aivArticlePhoto1 = Utils.findRequiredViewAsType(source, R.id.aiv_article_photo1, "field 'aivArticlePhoto1'", FrescoImageView.class);
    target.aivArticlePhoto2 = Utils.findRequiredViewAsType(source, R.id.aiv_article_photo2, "field 'aivArticlePhoto2'", FrescoImageView.class);
    target.aivArticlePhoto3 = Utils.findRequiredViewAsType(source, R.id.aiv_article_photo3, "field 'aivArticlePhoto3'", FrescoImageView.class);
    target.hsvPhoto = Utils.findRequiredViewAsType(source, R.id.hsv_photo, "field 'hsvPhoto'", LinearLayout.class);
    target.tvBbsRead = Utils.findRequiredViewAsType(source, R.id.tv_bbs_read, "field 'tvBbsRead'", TextView.class);
    target.tvPublishTime = Utils.findRequiredViewAsType(source, R.id.tv_publish_time, "field 'tvPublishTime'", TextView.class);
    target.tvReply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'tvReply'", TextView.class);
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserArticleRxAdapter.ItemViewHolder target = this.target;
    // A second unbind throws. The target is cleared first so this binding cannot touch the holder
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled, so the holder keeps no views once unbinding is done.
    target.aivUserPhoto = null;
    target.tvUserName = null;
    target.tvArticleTitle = null;
    target.aivArticlePhoto1 = null;
    target.aivArticlePhoto2 = null;
    target.aivArticlePhoto3 = null;
    target.hsvPhoto = null;
    target.tvBbsRead = null;
    target.tvPublishTime = null;
    target.tvReply = null;
    target.llItem = null;
  }
}
