/*
 * Binds the travel-partner row's views to a PartnerHolder and releases them again. The constructor
 * resolves nine required child views, including the travel-time and travel-place labels. Only the
 * row gets a debouncing listener, which calls the holder's onClick. unbind nulls every field,
 * removes the listener and rejects a second call.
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

public class BbsPhotoArticleAdapter$PartnerHolder_ViewBinding implements Unbinder {

    private BbsPhotoArticleAdapter.PartnerHolder target;
    /**
     * Held so unbind can clear the row's click listener.
     */
    private View llItemView;

    @UiThread
    public BbsPhotoArticleAdapter$PartnerHolder_ViewBinding(final BbsPhotoArticleAdapter.PartnerHolder target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of the wrong class throws an IllegalStateException quoting the
        // field description, so the layout and the holder must stay in step.
        target.aivUserPhoto = Utils.findRequiredViewAsType(source, R.id.aiv_user_photo, "field 'aivUserPhoto'", FrescoImageView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        target.tvArticleTitle = Utils.findRequiredViewAsType(source, R.id.tv_article_title, "field 'tvArticleTitle'", TextView.class);
        target.tvTravelTime = Utils.findRequiredViewAsType(source, R.id.tv_travel_time, "field 'tvTravelTime'", TextView.class);
        target.tvTravelPlace = Utils.findRequiredViewAsType(source, R.id.tv_travel_place, "field 'tvTravelPlace'", TextView.class);
        target.tvBbsRead = Utils.findRequiredViewAsType(source, R.id.tv_bbs_read, "field 'tvBbsRead'", TextView.class);
        target.tvPublishTime = Utils.findRequiredViewAsType(source, R.id.tv_publish_time, "field 'tvPublishTime'", TextView.class);
        target.tvReply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'tvReply'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_item, "field 'llItem' and method 'onClick'");
        target.llItem = Utils.castView(view, R.id.ll_item, "field 'llItem'", LinearLayout.class);
        llItemView = view;
        // The debouncing listener collapses rapid repeat taps before they reach target.onClick.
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
        BbsPhotoArticleAdapter.PartnerHolder target = this.target;
        // After the first unbind target is null, so calling again throws instead of silently
        // succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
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

        // Detaching the listener breaks the reference from the row view back to the holder.
        llItemView.setOnClickListener(null);
        llItemView = null;
    }
}
