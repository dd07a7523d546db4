/*
 * Wires the ask-question row's views into an ASKViewHolder and later removes that wiring. The
 * constructor looks up each required child of the row view and stores it in the holder's fields.
 * It gives the avatar and the whole row debouncing click listeners, and both pass the clicked view
 * to target.onClick. unbind may then run once: it clears the fields and both listeners.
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

public class BbsPhotoArticleAdapter$ASKViewHolder_ViewBinding implements Unbinder {

    /**
     * Holder being filled; unbind sets it to null, which also marks the binding as already
     * released.
     */
    private BbsPhotoArticleAdapter.ASKViewHolder target;
    /**
     * Kept only so unbind can detach the avatar's click listener.
     */
    private View aivUserPhotoView;
    private View llItemView;

    @UiThread
    public BbsPhotoArticleAdapter$ASKViewHolder_ViewBinding(final BbsPhotoArticleAdapter.ASKViewHolder target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an IllegalStateException naming this description if the layout
        // lacks the id, so a bad layout fails here rather than later with a NullPointerException.
        view = Utils.findRequiredView(source, R.id.aiv_user_photo, "field 'aivUserPhoto' and method 'onClick'");
        target.aivUserPhoto = Utils.castView(view, R.id.aiv_user_photo, "field 'aivUserPhoto'", FrescoImageView.class);
        aivUserPhotoView = view;
        // The clicked view is passed on so target.onClick can tell the avatar from the row by its
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        target.tvArticleTitle = Utils.findRequiredViewAsType(source, R.id.tv_article_title, "field 'tvArticleTitle'", TextView.class);
        target.tvPublishTime = Utils.findRequiredViewAsType(source, R.id.tv_publish_time, "field 'tvPublishTime'", TextView.class);
        target.tvReply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'tvReply'", TextView.class);
        target.tvArticleContent = Utils.findRequiredViewAsType(source, R.id.tv_article_content, "field 'tvArticleContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_item, "field 'llItem' and method 'onClick'");
        target.llItem = Utils.castView(view, R.id.ll_item, "field 'llItem'", LinearLayout.class);
        llItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BbsPhotoArticleAdapter.ASKViewHolder target = this.target;
        // A second unbind call fails fast instead of touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.aivUserPhoto = null;
        target.tvUserName = null;
        target.tvArticleTitle = null;
        target.tvPublishTime = null;
        target.tvReply = null;
        target.tvArticleContent = null;
        target.llItem = null;

        // Detaching the listeners stops the row views from keeping references back to the holder.
        aivUserPhotoView.setOnClickListener(null);
        aivUserPhotoView = null;
        llItemView.setOnClickListener(null);
        llItemView = null;
    }
}
