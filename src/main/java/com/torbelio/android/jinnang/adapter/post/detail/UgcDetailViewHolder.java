/*
 * Binds one post of a detail list through six part converters, each built over the same item view
 * with this holder. convert hands the post and its position to every part in a fixed order
 * (author, media, text, actions, comments, ad), and onDetachedFromWindow forwards to the same six.
 * Only the media part takes part in list playback: setActive and deactivate reach it alone. The
 * recycled pool passed in is shared by the list's rows, so nested media views can be reused across
 * posts.
 */
package com.torbelio.android.jinnang.adapter.post.detail;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.adapter.post.comment.OnItemLikeListener;
import com.torbelio.android.jinnang.adapter.post.detail.converter.DetailAdsConverter;
import com.torbelio.android.jinnang.adapter.post.detail.converter.DetailAuthorConverter;
import com.torbelio.android.jinnang.adapter.post.detail.converter.DetailCommentConverter;
import com.torbelio.android.jinnang.adapter.post.detail.converter.DetailContentConverter;
import com.torbelio.android.jinnang.adapter.post.detail.converter.DetailMediaConverter;
import com.torbelio.android.jinnang.adapter.post.detail.converter.DetailOtherActionsConverter;
import com.torbelio.android.jinnang.adapter.video.items.ListItem;
import com.torbelio.android.jinnang.bean.post.UgcAdBean;
import com.torbelio.android.jinnang.bean.post.UgcDetail;

import java.util.List;

/**
 * One post of a detail list, bound part by part: its author, media, text, actions, comments and
 * the feed ad under it. The media part plays while the row is the list's active one.
 */
public class UgcDetailViewHolder extends BaseViewHolder implements ListItem {

    /**
     * One converter per part of the row. Each is built once per holder and rebound on every
     * convert call.
     */
    private final DetailAuthorConverter       mAuthorConverter;
    private final DetailMediaConverter        mMediaConverter;
    private final DetailContentConverter      mContentConverter;
    private final DetailOtherActionsConverter mActionsConverter;
    private final DetailCommentConverter      mCommentConverter;
    private final DetailAdsConverter          mAdsConverter;

    /**
     * The pool, like-listener and ads list come from the list adapter. The media converter's last
     * argument is null here.
     */
    public UgcDetailViewHolder(Activity activity, View itemView, RecyclerView.RecycledViewPool pool,
                               OnItemLikeListener likeListener, List<UgcAdBean> adsList) {
        super(itemView);
        mAuthorConverter = new DetailAuthorConverter(this, itemView);
        mMediaConverter = new DetailMediaConverter(activity, this, itemView, pool, null);
        mContentConverter = new DetailContentConverter(activity, this, itemView);
        mActionsConverter = new DetailOtherActionsConverter(activity, this, itemView, likeListener);
        mCommentConverter = new DetailCommentConverter(this, itemView);
        mAdsConverter = new DetailAdsConverter(this, itemView, adsList);
    }

    /**
     * position is the row's place among the posts, not counting headers. Each part rebinds every
     * time, so a recycled row shows no values left from its last post.
     */
    public void convert(UgcDetail item, int position) {
        mAuthorConverter.convert(item, position);
        mMediaConverter.convert(item, position);
        mContentConverter.convert(item, position);
        mActionsConverter.convert(item, position);
        mCommentConverter.convert(item, position);
        mAdsConverter.convert(item, position);
    }

    /**
     * Called by the list adapter when the row leaves the window, so every part can drop what it
     * holds while off screen.
     */
    public void onDetachedFromWindow() {
        mAuthorConverter.onDetachedFormWindow();
        mMediaConverter.onDetachedFormWindow();
        mContentConverter.onDetachedFormWindow();
        mActionsConverter.onDetachedFormWindow();
        mCommentConverter.onDetachedFormWindow();
        mAdsConverter.onDetachedFormWindow();
    }

    /**
     * Only the media part reacts. The view and position arguments are not used.
     */
    @Override
    public void setActive(View newView, int position) {
        mMediaConverter.active();
    }

    /**
     * Undoes setActive, also through the media part alone. The list adapter's onDestroy calls this
     * for each laid-out row.
     */
    @Override
    public void deactivate(View currentView, int position) {
        mMediaConverter.deActive();
    }
}
