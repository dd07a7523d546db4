/*
 * Each getViewHolder call returns an anonymous holder for one EntryEntity row. The holder resizes
 * the photo to a square, sets the names and grade, and selects the plan-to mark from isPlanto. One
 * click listener serves both the row and the mark. The receiver tells the two apart by the View
 * passed to callbackOnItemViewClickListener. PoiGuideRelateAdapter reuses this row unchanged.
 */
package com.torbelio.android.jinnang.adapter.dest;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.dest.NewPoiList;
import com.torbelio.android.jinnang.utils.QaDimenConstant;
import com.torbelio.android.jinnang.widget.FrescoImageView;

/**
 * The rows of a city's place list: photo, names and score, with the "plan to go" mark. A tap on the mark goes to
 * the item-view listener with the mark (an ImageView), a tap elsewhere with the row.
 */
public class NewPoiListAdapter extends ExAdapter<NewPoiList.EntryEntity> {

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new ExViewHolderBase() {

            private FrescoImageView mFivPhoto;
            private TextView mTvCnName;
            private TextView mTvEnName;
            private TextView mTvGrade;
            private ImageView mIvPlanTo;

            @Override
            public int getConvertViewRid() {
                return R.layout.item_dest_poi_list;
            }

            @Override
            public void initConvertView(View convertView) {
                mFivPhoto = (FrescoImageView) convertView.findViewById(R.id.fivPhoto);
                mTvCnName = (TextView) convertView.findViewById(R.id.tvCnName);
                mTvEnName = (TextView) convertView.findViewById(R.id.tvEnName);
                mTvGrade = (TextView) convertView.findViewById(R.id.tvGrade);
                mIvPlanTo = (ImageView) convertView.findViewById(R.id.ivPlanTo);
                // A single listener for both views; it reads mPosition when tapped.
                View.OnClickListener click = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callbackOnItemViewClickListener(mPosition, v);
                    }
                };
                convertView.setOnClickListener(click);
                // A clickable child takes its own taps, so tapping the mark reports the ImageView
                // and not the row.
                mIvPlanTo.setOnClickListener(click);
            }

            @Override
            public void invalidateConvertView() {
                NewPoiList.EntryEntity poi = getItem(mPosition);
                // Each side is 80 times DP_1_PX; when DP_1_PX is 3, that is 240 on each side.
                mFivPhoto.resize(poi.getPhoto(), QaDimenConstant.DP_1_PX * 80, QaDimenConstant.DP_1_PX * 80);
                mTvCnName.setText(poi.getChinesename());
                mTvEnName.setText(poi.getEnglishname());
                mTvGrade.setText(poi.getGrade());
                // The selected state comes from the data on every bind, so toggling the mark means
                // updating isPlanto and rebinding.
                mIvPlanTo.setSelected(poi.isPlanto());
            }
        };
    }
}
