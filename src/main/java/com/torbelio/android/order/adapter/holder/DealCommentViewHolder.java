/*
 * Binds a deal's comment summary row, showing the comment text and its average rating as a score.
 * Taps on the more-comments view are forwarded to the supplied click actions.
 */
package com.torbelio.android.order.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixletro.ui.adapter.ExLvViewHolder;
import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.MathUtil;
import com.torbelio.android.order.bean.deal.DealDetail;
import com.torbelio.android.order.view.RatingView;
import com.torbelio.order.R;

/**
 * 美行列表的评论
 */
public class DealCommentViewHolder extends ExLvViewHolder<DealDetail.CommentBean> {

    private TextView   mTvComment;
    private RatingView mRatingBar;
    private Context    mContext;

    /**
     * clickActions may be null, in which case taps on the more-comments view do nothing.
     */
    public DealCommentViewHolder(View rootView, final Activity context, final DealHolderClickActions clickActions) {
        super(rootView);
        mTvComment = rootView.findViewById(R.id.tvComments);
        mRatingBar = rootView.findViewById(R.id.ratingView);
        rootView.findViewById(R.id.tvMoreComment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickActions != null) {
                    clickActions.onCommentClick();
                }
            }
        });
        // Kept as the context for building star image views.
        mContext = context;
    }

    @Override
    public void invalidateItemView(int position, DealDetail.CommentBean item) {
        mTvComment.setText(item.getComment());
        // The average level arrives as a string and is turned into an int through MathUtil before
        // it reaches the rating view.
        mRatingBar.setRating(MathUtil.parseInt(item.getComment_level_avg(), 10));
    }

    /**
     * Builds one 12dp square star, red when hasStar is true and gray otherwise, in LinearLayout
     * params.
     */
    private ImageView getCommentStar(boolean hasStar, int value) {
        ImageView imageView = new ImageView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout
                .LayoutParams(DensityUtil.dip2px(mContext, 12), DensityUtil.dip2px(mContext, 12));
        // Every value except 4 gets a 4dp right gap, so a row built from values 0 to 4 has no
        // trailing gap after the last star.
        if (value != 4) {
            layoutParams.rightMargin = DensityUtil.dip2px(mContext, 4);
        }
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(hasStar ? R.drawable.qyorder_ic_order_review_star_red : R.drawable
                .qyorder_ic_order_review_star_gray);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
