/*
 * Gives CommentAdapter a DataHolder through getDataHolder. Each holder finds its views once in
 * initConvertView. Taps on the avatar and on the useful area go through one shared listener to
 * callbackOnItemViewClickListener. Photo taps from the UploadView go to
 * callbackOnPhotoItemViewClickListener with the URL list and the index. invalidateConvertView
 * fills the text, stars, avatar and useful state, and shows the photo grid only when the review
 * has photos.
 */
package com.torbelio.android.jinnang.adapter.dest;

import android.view.View;
import android.widget.TextView;

import com.like.LikeButton;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.RatingView;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.dest.CommentAdapter;
import com.torbelio.android.jinnang.bean.dest.PoiCommentItem;
import com.torbelio.android.jinnang.bean.dest.PoiCommentPhoto;
import com.torbelio.android.jinnang.utils.QaDimenConstant;
import com.torbelio.android.jinnang.view.UploadView;
import com.torbelio.android.jinnang.widget.FrescoImageView;

import java.util.ArrayList;

/**
 * The reviews of a place: author, stars, text, photos and the "useful"
 * count. Taps on the avatar and on the useful button go to the item-view listener, photo taps to the photo listener.
 */
public class PoiCommentAdapter extends CommentAdapter<PoiCommentItem> {

    @Override
    protected ExViewHolder getDataHolder() {
        // Returns a new holder on each call, so each row keeps its own view references.
        return new DataHolder();
    }

    class DataHolder extends ExViewHolderBase {

        private FrescoImageView ivHeadIcon;
        private TextView tvUserName;
        private TextView tvComment;
        private RatingView rvRemarkRating;
        private UploadView mGvUpload;
        private LikeButton qLike;
        private TextView tvLike;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_dest_poi_comment;
        }

        @Override
        public void initConvertView(View convertView) {
            ivHeadIcon = (FrescoImageView) convertView.findViewById(R.id.aivUserHead);
            tvUserName = (TextView) convertView.findViewById(R.id.tvUserName);
            tvComment = (TextView) convertView.findViewById(R.id.tvComment);
            rvRemarkRating = (RatingView) convertView.findViewById(R.id.rvRemarkRating);
            qLike = (LikeButton) convertView.findViewById(R.id.qLike);
            tvLike = (TextView) convertView.findViewById(R.id.tvLike);
            // Shared by the avatar and the useful area; it reads mPosition at tap time.
            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbackOnItemViewClickListener(mPosition, v);
                }
            };
            ivHeadIcon.setOnClickListener(click);
            // The listener is set on the llUsefulDiv container, so the receiver gets that
            // container view, not qLike.
            convertView.findViewById(R.id.llUsefulDiv).setOnClickListener(click);
            mGvUpload = (UploadView) convertView.findViewById(R.id.gvUpload);
            mGvUpload.setOnItemClickListener(new UploadView.OnItemClickListener() {
                @Override
                public void onAddClick() {
                }

                @Override
                public void onPhotoClick(ArrayList<String> urls, int position) {
                    // Passes on the URL list the grid was built with and the index of the tapped
                    // photo.
                    callbackOnPhotoItemViewClickListener(urls, position);
                }
            });
        }

        @Override
        public void invalidateConvertView() {
            PoiCommentItem comment = getItem(mPosition);
            tvUserName.setText(comment.getUsername());
            tvComment.setText(comment.getContent());
            rvRemarkRating.setRating(comment.getStar());
            // The avatar is a square, 30 times DP_1_PX on each side.
            ivHeadIcon.resize(comment.getAvatar(), QaDimenConstant.DP_1_PX * 30, QaDimenConstant.DP_1_PX * 30);
            // The liked state follows isUseful on every bind, so a reused row does not keep the
            // previous review's state.
            qLike.setLiked(comment.isUseful());
            tvLike.setText(comment.getUseful_count());
            // The grid is hidden with goneView, so it takes no space; a reused row that showed
            // photos before has them hidden here.
            if (CollectionUtil.isEmpty(comment.getPhotos())) {
                ViewUtil.goneView(mGvUpload);
            } else {
                ViewUtil.showView(mGvUpload);
                // Built fresh on each bind, in the order of getPhotos: three photos give three
                // URLs.
                ArrayList<String> urls = new ArrayList<>();
                for (PoiCommentPhoto photo : comment.getPhotos()) {
                    urls.add(photo.getUrl());
                }
                // Rebuilds the grid with this review's URLs each time the row binds.
                mGvUpload.initOriginalPhoto(urls, QaDimenConstant.DP_10_PX * 10, QaDimenConstant.DP_1_PX * 76, false);
            }
        }
    }
}
