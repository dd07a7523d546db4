package com.torbelio.android.jinnang.adapter.post.comment;

import com.like.LikeButton;

/**
 * A like (or collect) button of a list item changed: callerRef is the item it belongs to.
 */
public interface OnItemLikeListener {
    void onLikeChanged(LikeButton likeButton, Object callerRef, boolean isLiked);
}
