// Stand-in for LikeButton's OnLikeListener.
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton, boolean isFromUser);

    void unLiked(LikeButton likeButton);
}
