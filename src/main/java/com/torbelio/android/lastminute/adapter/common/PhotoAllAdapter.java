/*
 * Lays out a flat list of photo URLs as a grid of rows with three square covers each. The list
 * sees one row per three photos, while a click still reports the photo's own index. getCount turns
 * the photo count into a row count. DataHolder binds a row by handing indexes row*3, row*3+1 and
 * row*3+2 to its three DataSubHolder slots, and each slot hides itself when its index runs past
 * getPhotoCount.
 */
package com.torbelio.android.lastminute.adapter.common;

import android.view.View;
import android.widget.RelativeLayout;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.asyncimage.AsyncImageView;
import com.torbelio.android.lastminute.R;

public class PhotoAllAdapter extends ExAdapter<String> {

    private int mCoverWidth = 0;

    public PhotoAllAdapter() {
        // Side of each square cover is the screen width less 32dp, split three ways; if 32dp came
        // to 96px on a 1080px screen, each cover is (1080-96)/3 = 328px.
        mCoverWidth = (DeviceUtil.getScreenWidth() - DensityUtil.dip2px(32.0F)) / 3;
    }

    @Override
    public int getCount() {
        // Rounds up so a partial last row still shows: 7 photos give (7+3-1)/3 = 3 rows, and an
        // empty list gives 0 rows.
        return super.getCount() > 0 ? (super.getCount() + 3 - 1) / 3 : 0;
    }

    /**
     * Raw photo count, which getCount no longer returns once it has been turned into rows.
     */
    public int getPhotoCount() {
        return super.getCount();
    }

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new DataHolder();
    }

    private class DataSubHolder {
        private AsyncImageView mAivCover;
        private int mItemPosition;
        private View mRlDiv;

        protected DataSubHolder(View convertView) {
            mRlDiv = convertView;
            mRlDiv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the flat photo index set by the last invalidateViews call, not the
                    // row position.
                    callbackOnItemViewClickListener(mItemPosition, v);
                }
            });

            mAivCover = (AsyncImageView) convertView.findViewById(R.id.aivCover);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAivCover.getLayoutParams();
            layoutParams.width = mCoverWidth;
            layoutParams.height = mCoverWidth;
        }


        protected void invalidateViews(int itemPos) {
            mItemPosition = itemPos;

            String string = (itemPos < getPhotoCount()) ? getItem(itemPos) : null;
            // Past the last photo, or on a null entry, the slot is hidden and its image cleared so
            // a recycled row does not keep an older photo; with 7 photos, row 2 shows index 6 and
            // hides slots 7 and 8.
            if (null == string) {
                ViewUtil.hideView(mRlDiv);
                mAivCover.clearAsyncImage(true);
                return;
            }
            mAivCover.setAsyncCacheScaleImageByLp(string, R.drawable.layer_bg_cover_def_90);
            ViewUtil.showView(mRlDiv);
        }

    }

    private class DataHolder extends ExViewHolderBase {
        private DataSubHolder mLeftHolder;
        private DataSubHolder mMiddleHolder;
        private DataSubHolder mRightHolder;


        @Override
        public int getConvertViewRid() {
            return R.layout.item_common_photo_all;
        }

        @Override
        public void initConvertView(View convertView) {
            mMiddleHolder = new DataSubHolder(convertView.findViewById(R.id.rlDivMid));
            mLeftHolder = new DataSubHolder(convertView.findViewById(R.id.rlDivLeft));
            mRightHolder = new DataSubHolder(convertView.findViewById(R.id.rlDivRight));
        }

        @Override
        public void invalidateConvertView() {
            mLeftHolder.invalidateViews(mPosition * 3);
            mMiddleHolder.invalidateViews(mPosition * 3 + 1);
            mRightHolder.invalidateViews(mPosition * 3 + 2);
        }
    }
}
