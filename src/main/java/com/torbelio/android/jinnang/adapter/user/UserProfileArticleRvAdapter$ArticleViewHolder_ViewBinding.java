/*
 * Connects a UserProfileArticleRvAdapter.ArticleViewHolder to the ten views of its item layout.
 * The constructor looks up each view by id and stores it in the holder's matching field, and
 * unbind sets those fields back to null. unbind may be called only once, because the first call
 * drops the holder reference. No listeners are attached here, so unbind has none to remove.
 */
package com.torbelio.android.jinnang.adapter.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.widget.FrescoImageView;

public class UserProfileArticleRvAdapter$ArticleViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so any later unbind call throws.
   */
  private UserProfileArticleRvAdapter.ArticleViewHolder target;

  @UiThread
  public UserProfileArticleRvAdapter$ArticleViewHolder_ViewBinding(
      UserProfileArticleRvAdapter.ArticleViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type.
    target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
    target.fivArticle = Utils.findRequiredViewAsType(source, R.id.fiv_article, "field 'fivArticle'", FrescoImageView.class);
    target.tvArticleTitle = Utils.findRequiredViewAsType(source, R.id.tv_article_title, "field 'tvArticleTitle'", TextView.class);
    target.tvArticleReleaseTime = Utils.findRequiredViewAsType(source, R.id.tv_article_release_time, "field 'tvArticleReleaseTime'", TextView.class);
    target.tvArticleForum = Utils.findRequiredViewAsType(source, R.id.tv_article_forum, "field 'tvArticleForum'", TextView.class);
    target.tvCollectNum = Utils.findRequiredViewAsType(source, R.id.tv_collect_num, "field 'tvCollectNum'", TextView.class);
    target.tvSupportNum = Utils.findRequiredViewAsType(source, R.id.tv_support_num, "field 'tvSupportNum'", TextView.class);
    // The three tag slots are filled left to right by configArticleTags in the adapter.
    target.ivTagLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivTagLeft'", ImageView.class);
    target.ivTagCenter = Utils.findRequiredViewAsType(source, R.id.iv_center, "field 'ivTagCenter'", ImageView.class);
    target.ivTagRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivTagRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserProfileArticleRvAdapter.ArticleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding counts as released even if clearing is interrupted.
    this.target = null;

    target.rlItem = null;
    target.fivArticle = null;
    target.tvArticleTitle = null;
    target.tvArticleReleaseTime = null;
    target.tvArticleForum = null;
    target.tvCollectNum = null;
    target.tvSupportNum = null;
    target.ivTagLeft = null;
    target.ivTagCenter = null;
    target.ivTagRight = null;
  }
}
