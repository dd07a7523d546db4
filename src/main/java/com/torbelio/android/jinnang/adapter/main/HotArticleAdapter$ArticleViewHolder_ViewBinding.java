/*
 * Binds the views of a hot-article list item to the fields of its view holder, routes clicks on
 * the group label and on the whole item row to the holder's onClick, and undoes all of it on
 * unbind. The constructor looks up each view by id under the given root and casts it to the
 * field's type, so a missing or wrongly typed view throws at bind time. Unbind may run only once
 * per binding.
 */
package com.torbelio.android.jinnang.adapter.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.widget.FrescoImageView;

public class HotArticleAdapter$ArticleViewHolder_ViewBinding<T extends HotArticleAdapter.ArticleViewHolder> implements Unbinder {
  /**
   * Cleared to null by unbind, which is how a second unbind call is detected.
   */
  protected T target;

  /**
   * Kept apart from the holder field so unbind can still remove this view's listener after nulling
   * the holder's fields.
   */
  private View tvBbsGroupView;

  private View llItemView;

  @UiThread
  public HotArticleAdapter$ArticleViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    target.aivUserPhoto = Utils.findRequiredViewAsType(source, R.id.aiv_user_photo, "field 'aivUserPhoto'", FrescoImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvArticleTitle = Utils.findRequiredViewAsType(source, R.id.tv_article_title, "field 'tvArticleTitle'", TextView.class);
    target.aivArticlePhoto1 = Utils.findRequiredViewAsType(source, R.id.aiv_article_photo1, "field 'aivArticlePhoto1'", FrescoImageView.class);
    target.aivArticlePhoto2 = Utils.findRequiredViewAsType(source, R.id.aiv_article_photo2, "field 'aivArticlePhoto2'", FrescoImageView.class);
    target.aivArticlePhoto3 = Utils.findRequiredViewAsType(source, R.id.aiv_article_photo3, "field 'aivArticlePhoto3'", FrescoImageView.class);
    target.hsvPhoto = Utils.findRequiredViewAsType(source, R.id.hsv_photo, "field 'hsvPhoto'", LinearLayout.class);
    // Fetched untyped first so the same reference serves both the typed field and the click
    // listener.
    View view = Utils.findRequiredView(source, R.id.tv_bbs_group, "field 'tvBbsGroup' and method 'onClick'");
    target.tvBbsGroup = Utils.castView(view, R.id.tv_bbs_group, "field 'tvBbsGroup'", TextView.class);
    tvBbsGroupView = view;
    // The debouncing listener ignores further clicks posted before the main thread re-enables it,
    // so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvPublishTime = Utils.findRequiredViewAsType(source, R.id.tv_publish_time, "field 'tvPublishTime'", TextView.class);
    target.tvReply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'tvReply'", TextView.class);
    // Reuses the local variable; the earlier view is already saved in tvBbsGroupView.
    view = Utils.findRequiredView(source, R.id.ll_item, "field 'llItem' and method 'onClick'");
    target.llItem = Utils.castView(view, R.id.ll_item, "field 'llItem'", LinearLayout.class);
    llItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivAuthorQualify = Utils.findRequiredViewAsType(source, R.id.iv_author_qualify, "field 'ivAuthorQualify'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means this binding was already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.aivUserPhoto = null;
    target.tvUserName = null;
    target.tvArticleTitle = null;
    target.aivArticlePhoto1 = null;
    target.aivArticlePhoto2 = null;
    target.aivArticlePhoto3 = null;
    target.hsvPhoto = null;
    target.tvBbsGroup = null;
    target.tvPublishTime = null;
    target.tvReply = null;
    target.llItem = null;
    target.ivAuthorQualify = null;

    // Detaching the listeners drops their captured reference to the holder.
    tvBbsGroupView.setOnClickListener(null);
    tvBbsGroupView = null;
    llItemView.setOnClickListener(null);
    llItemView = null;

    this.target = null;
  }
}
