/*
 * Shows hotel comments in a list, one row per HotelCommentItem. The holder finds its views by id
 * once in initConvertView. Each time the row is redrawn, it fills the user name, formatted time,
 * text, rating, avatar and photo grid from the item at its position. Taps on the avatar and on a
 * photo go up through the base class callbacks; photo taps carry the URL list and the tapped
 * index.
 */
package com.torbelio.android.jinnang.adapter.hotel;

import android.view.View;
import android.widget.TextView;

import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.RatingView;
import com.ixletro.ui.utils.DimenCons;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.dest.CommentAdapter;
import com.torbelio.android.jinnang.bean.hotel.HotelCommentItem;
import com.torbelio.android.jinnang.utils.QaDimenConstant;
import com.torbelio.android.jinnang.utils.QaTimeUtil;
import com.torbelio.android.jinnang.view.UploadView;
import com.torbelio.android.jinnang.widget.FrescoImageView;

import java.util.ArrayList;

public class HotelCommentListAdapter extends CommentAdapter<HotelCommentItem> {

    @Override
    protected ExViewHolder getDataHolder() {
        return new DataHolder();
    }

    class DataHolder extends ExViewHolderBase {


        /**
         * All view fields are set in initConvertView, which has to run before
         * invalidateConvertView.
         */
        private UploadView       mGvUpload;
        private View             mVLine;
        private TextView         tvUserName;
        private TextView         tvTime;
        private TextView         tvCommentText;
        private RatingView       rvRemarkRating;
        private FrescoImageView ivHeadIcon;

        @Override
        public void invalidateConvertView() {

            HotelCommentItem comment = getItem(mPosition);

            tvUserName.setText(comment.getUser_name());
            tvTime.setText(QaTimeUtil.getCommonTimeFormatText(comment.getComment_time()));
            tvCommentText.setText(comment.getComment_content());
            rvRemarkRating.setRating(comment.getGrade());
            // Avatar size is 30 times DP_1 on each side. For example, with a DP_1 of 3 px this
            // gives 90 px.
            int size = 30 * DimenCons.DP_1;
            ivHeadIcon.resize(comment.getAvatar(), size, size);
            // Only the first row hides its divider, so the list does not start with a line;
            // INVISIBLE still keeps the divider's space.
            mVLine.setVisibility(mPosition == 0 ? View.INVISIBLE : View.VISIBLE);

            // Rows without photos collapse the grid. Otherwise the grid is shown and refilled with
            // this comment's photos, since a reused row may still hold another comment's photos.
            if (CollectionUtil.isEmpty(comment.getComment_photos())) {
                ViewUtil.goneView(mGvUpload);
            } else {
                ViewUtil.showView(mGvUpload);
                mGvUpload.invalidate(comment.getComment_photos(), 10 * QaDimenConstant.DP_10_PX,
                        QaDimenConstant.DP_1_PX * 76);
            }
        }

        @Override
        public int getConvertViewRid() {
            return R.layout.item_dest_poi_comment;
        }

        @Override
        public void initConvertView(View convertView) {
            // The casts are unchecked, so the layout must contain each id with a view of the
            // matching type.
            mVLine = convertView.findViewById(R.id.vSplitLine);
            ivHeadIcon = (FrescoImageView) convertView.findViewById(R.id.aivUserHead);
            tvUserName = (TextView) convertView.findViewById(R.id.tvUserName);
            tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            tvCommentText = (TextView) convertView.findViewById(R.id.tvComment);
            rvRemarkRating = (RatingView) convertView.findViewById(R.id.rvRemarkRating);
            ivHeadIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mPosition is read at click time, so after the row is reused the callback
                    // gets the position the row shows now.
                    callbackOnItemViewClickListener(mPosition, v);
                }
            });

            mGvUpload = (UploadView) convertView.findViewById(R.id.gvUpload);
            mGvUpload.setOnItemClickListener(new UploadView.OnItemClickListener() {
                @Override
                public void onAddClick() {
                }

                @Override
                public void onPhotoClick(ArrayList<String> urls, int position) {
                    callbackOnPhotoItemViewClickListener(urls, position);
                }
            });
        }
    }
}
