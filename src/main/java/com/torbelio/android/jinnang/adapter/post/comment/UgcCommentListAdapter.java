/*
 * Binds each comment's avatar, name, text and time, registers the row's tap and long-press targets
 * with the base adapter, and wires a like button. The button updates the comment object in place
 * before it tells the optional OnItemLikeListener. When built with showReplies true, the reply
 * area shows up to two replies and a count; otherwise the area is flagged hidden. The item's like
 * fields drive the button text, so a rebind shows whatever the item holds at that point.
 */
package com.torbelio.android.jinnang.adapter.post.comment;

import android.view.View;
import android.widget.TextView;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.ixletro.utils.CollectionUtil;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.post.CommentInfo;
import com.torbelio.android.jinnang.utils.QaTextSpanUtil;
import com.torbelio.android.jinnang.widget.FrescoImageView;

import java.util.List;

/**
 * The comments of a note: author, text, time and like. A list of first-level comments also shows
 * the first two replies of each comment and how many there are; tapping them opens the replies.
 */
public class UgcCommentListAdapter extends BaseRvAdapter<CommentInfo, BaseViewHolder> {

    private final boolean      mShowReplies;
    /**
     * May stay null; a like change then only updates the comment object and the button text.
     */
    private OnItemLikeListener mLikeListener;

    public UgcCommentListAdapter(boolean showReplies) {
        super(R.layout.item_ugc_comment);
        mShowReplies = showReplies;
    }

    public void setOnItemLikeListener(OnItemLikeListener listener) {
        mLikeListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CommentInfo item) {
        ((FrescoImageView) helper.getView(R.id.ivAuthor)).setImageURI(item.getAvatar());
        helper.setText(R.id.tvAuthorName, item.getUsername());
        helper.setText(R.id.tvCommentContent, item.getContent());
        helper.setText(R.id.tvTime, item.getDatetime());
        // These ids are only registered here; what each tap or long press does depends on the
        // child listeners the adapter's owner sets.
        helper.addOnClickListener(R.id.ivAuthor).addOnClickListener(R.id.tvAuthorName)
                .addOnClickListener(R.id.llCommentInfo).addOnClickListener(R.id.tvCommentContent)
                .addOnClickListener(R.id.commentDiv).addOnClickListener(R.id.ivLike)
                .addOnLongClickListener(R.id.llCommentInfo).addOnLongClickListener(R.id.tvCommentContent);

        LikeButton likeButton = helper.getView(R.id.ivLike);
        // The old listener, which holds the previous comment, is removed before the state is
        // restored, and the new one is attached only after that.
        likeButton.setOnLikeListener(null);
        likeButton.setLiked(item.isIs_like());
        // Zero likes shows no number; 3 likes shows "3".
        likeButton.setNumText(item.getLike_num() > 0 ? String.valueOf(item.getLike_num()) : "");
        likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton button, boolean isFromUser) {
                item.setIs_like(true);
                // The count changes on the item itself, so the new value outlives scrolling and
                // rebinding; liking a comment at 4 shows 5.
                item.setLike_num(item.getLike_num() + 1);
                button.setNumText(String.valueOf(item.getLike_num()));
                notifyLike(button, item, true);
            }

            @Override
            public void unLiked(LikeButton button) {
                item.setIs_like(false);
                // Clamped at zero, so an unlike never shows a negative count: 1 goes to 0 and the
                // text is blanked, and 0 stays 0.
                item.setLike_num(Math.max(0, item.getLike_num() - 1));
                button.setNumText(item.getLike_num() > 0 ? String.valueOf(item.getLike_num()) : "");
                notifyLike(button, item, false);
            }
        });

        List<CommentInfo> replies = item.getReply_list();
        // Replies show only when the flag is on and the list has at least one item; with exactly
        // one, setReply's null case hides the second reply view.
        boolean hasReplies = mShowReplies && CollectionUtil.isNotEmpty(replies);
        helper.setGone(R.id.commentDiv, hasReplies);
        if (hasReplies) {
            setReply((TextView) helper.getView(R.id.tvReply1), replies.get(0));
            setReply((TextView) helper.getView(R.id.tvReply2), replies.size() > 1 ? replies.get(1) : null);
            // The count uses the larger of reply_num and the number of loaded replies, so
            // reply_num 0 with two loaded replies still shows 2.
            helper.setText(R.id.tvReplyCount, helper.itemView.getContext().getString(R.string.fmt_comment_reply_count,
                    Math.max(item.getReply_num(), replies.size())));
        }
    }

    /**
     * Visibility is set in both cases because the TextView is reused across comments; a null reply
     * hides it.
     */
    private void setReply(TextView view, CommentInfo reply) {
        if (reply == null) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(QaTextSpanUtil.getUgcCommentTitle(reply, 13));
        }
    }

    /**
     * Fires only when a listener is set; the callerRef passed on is the comment, already updated.
     */
    private void notifyLike(LikeButton button, CommentInfo item, boolean liked) {
        if (mLikeListener != null) {
            mLikeListener.onLikeChanged(button, item, liked);
        }
    }
}
