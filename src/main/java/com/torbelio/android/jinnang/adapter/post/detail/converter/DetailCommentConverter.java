/*
 * Binds the comment section of a post detail item: the comment count, up to two preview comments
 * with a total line, the add-comment hint, the signed-in user's avatar and the user row. init
 * looks up the views once and registers clickable ids with the holder. convert then fills them
 * from a UgcDetail on each bind, handing the count and preview logic to the static setComment,
 * which other callers can reuse with their own views.
 */
package com.torbelio.android.jinnang.adapter.post.detail.converter;

import android.text.Spannable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixletro.utils.TextUtil;
import com.ixletro.utils.ViewUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.post.detail.UgcDetailViewHolder;
import com.torbelio.android.jinnang.bean.post.UgcDetail;
import com.torbelio.android.jinnang.utils.QaTextSpanUtil;
import com.torbelio.android.jinnang.widget.FrescoImageView;

public class DetailCommentConverter extends BaseDetailConverter<UgcDetail, UgcDetailViewHolder> {

    private FrescoImageView mIvUser;
    private TextView           mTvAddComment;
    private RelativeLayout     mRlUsers;
    private TextView mTvCommentCount;
    private ConstraintLayout mCommentDiv;
    private TextView mTvComment1;
    private TextView mTvComment2;
    private TextView mTvTotalComments;

    public DetailCommentConverter(UgcDetailViewHolder holder, View itemView) {
        super(holder, itemView);
    }

    @Override
    public void init(UgcDetailViewHolder holder, View itemView) {
        mIvUser = itemView.findViewById(R.id.ivUser);
        mTvAddComment = itemView.findViewById(R.id.tvAddComment);
        mTvCommentCount = itemView.findViewById(R.id.tvCommentCount);
        mCommentDiv = itemView.findViewById(R.id.commentDiv);
        mTvComment1 = itemView.findViewById(R.id.tvComment1);
        mTvComment2 = itemView.findViewById(R.id.tvComment2);
        mTvTotalComments = itemView.findViewById(R.id.tvCommentsTotalCount);
        FrescoImageView ivComment = itemView.findViewById(R.id.ivComment);
        ivComment.setImageURI(R.drawable.ic_ugc_detail_comment);
        mRlUsers = itemView.findViewById(R.id.rlUser);
        // Clicks on add-comment, the preview block and the comment icon area are routed through
        // the holder's click listener, not handled in this class.
        holder.addOnClickListener(R.id.tvAddComment);
        holder.addOnClickListener(R.id.commentDiv);
        holder.addOnClickListener(R.id.flComment);
    }

    @Override
    public void convert(UgcDetail data, int position) {
        if (data == null) {
            return;
        }
        setComment(data, mTvCommentCount, mCommentDiv, mTvComment1, mTvComment2, mTvTotalComments);
        // A fixed hint is used when the post supplies no pre-comment hint.
        mTvAddComment.setHint(TextUtil.isEmpty(data.getPreCommentHint()) ? "添加评论..." : data.getPreCommentHint());
        // The avatar is only set for a signed-in user; otherwise the image view is left as it was.
        if (QaApplication.getUserManager().isLogin()) {
            mIvUser.setImageURI(QaApplication.getUserManager().getAvatar());
        }
        // Ad-hidden posts drop the user row with goneView, so it takes no layout space.
        if (data.isAdHidden()) {
            ViewUtil.goneView(mRlUsers);
        } else {
            ViewUtil.showView(mRlUsers);
        }
    }

    @Override
    public void onDetachedFormWindow() {

    }

    /**
     * Any of the view arguments may be null; null views are skipped for setText, though the
     * show/hide helpers still receive them.
     */
    public static void setComment(UgcDetail item, TextView commentCount, ConstraintLayout commentDiv, TextView comment1, TextView comment2, TextView commentsTotalCount) {
        // Both flags start true, so a comments value that is not numeric still shows the count and
        // the total; only a parsed number can turn them off. Example: "2" gives count shown and
        // total hidden, while "0" hides the count.
        boolean hasCommentCount = true;
        boolean hasCommentsTotalCount = true;
        if (TextUtil.isNumeric(item.getComments())) {
            int count = Integer.valueOf(item.getComments());
            hasCommentCount = count >= 1 ? true : false;
            hasCommentsTotalCount = count >= 3 ? true : false;
        }
        if (hasCommentCount && commentCount != null) {
            // The count is rendered at size 12 from the raw comments string, not from the parsed
            // int.
            commentCount.setText(QaTextSpanUtil.getUserFontNum(QaApplication.getContext(), item.getComments(), 12));
            ViewUtil.showView(commentCount);
        } else {
            ViewUtil.hideView(commentCount);
        }

        // The preview block needs sub-comments and a post that is not ad-hidden. Each preview line
        // is shown only when its prebuilt Spannable exists, so a post with one sub-comment shows
        // only the first line.
        if (item.isHasSubComment() && !item.isAdHidden()) {
            ViewUtil.showView(commentDiv);
            if (comment1 != null) {
                Spannable spannable1 = item.getComment1Txt();
                if (spannable1 != null) {
                    comment1.setText(spannable1);
                    ViewUtil.showView(comment1);
                } else {
                    ViewUtil.goneView(comment1);
                }
            }
            if (comment2 != null) {
                Spannable spannable2 = item.getComment2Txt();
                if (spannable2 != null) {
                    comment2.setText(spannable2);
                    ViewUtil.showView(comment2);
                } else {
                    ViewUtil.goneView(comment2);
                }
            }
            // The total line needs at least three comments, for example "5" gives 共5条评论; a
            // non-numeric value also passes and is printed as it stands.
            if (commentsTotalCount != null && hasCommentsTotalCount) {
                commentsTotalCount.setText("共" + item.getComments() + "条评论");
                ViewUtil.showView(commentsTotalCount);
            } else {
                ViewUtil.goneView(commentsTotalCount);
            }

        } else {
            ViewUtil.goneView(commentDiv);
        }
    }
}
