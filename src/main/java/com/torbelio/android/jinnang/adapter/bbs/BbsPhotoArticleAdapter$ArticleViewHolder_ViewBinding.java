/*
 * Attaches the article row's views to an ArticleViewHolder and later detaches them. The
 * constructor resolves eleven required children of the row view into the holder's fields,
 * including the three thumbnail slots and their container. Only the row itself gets a debouncing
 * click listener, which calls the holder's no-argument onClick. unbind clears every field and that
 * listener, and may run once.
 */
package com.torbelio.android.jinnang.adapter.bbs;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.widget.FrescoImageView;

public class BbsPhotoArticleAdapter$ArticleViewHolder_ViewBinding implements Unbinder {

    private BbsPhotoArticleAdapter.ArticleViewHolder target;
    /**
     * The one view given a listener here, kept so unbind can remove it.
     */
    private View llItemView;

    @UiThread
    public BbsPhotoArticleAdapter$ArticleViewHolder_ViewBinding(final BbsPhotoArticleAdapter.ArticleViewHolder target, View source) {
        this.target = target;

        View view;
        // The avatar is bound as a plain field with no click handler, unlike on the ask-question
        // row. Each lookup throws an IllegalStateException naming the field if the id is missing
        // or the view has another type.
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
        view = Utils.findRequiredView(source, R.id.ll_item, "field 'llItem' and method 'onClick'");
        target.llItem = Utils.castView(view, R.id.ll_item, "field 'llItem'", LinearLayout.class);
        llItemView = view;
        // The clicked view is dropped because onClick takes no argument and reports llItem itself.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BbsPhotoArticleAdapter.ArticleViewHolder target = this.target;
        // target doubles as the bound flag, so a repeated unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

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

        // Removing the listener stops the row view from keeping the holder reachable after unbind.
        llItemView.setOnClickListener(null);
        llItemView = null;
    }
}
