/*
 * Shows hot cities as a grid of three square cells per list row, each cell a cover image with a
 * name. The count of cities is turned into a count of rows. Each row holder binds its three
 * sub-holders to items row×3, row×3+1 and row×3+2. Tapping a cell reports that city's item index
 * through the item click callback.
 */
package com.torbelio.android.jinnang.adapter.hotel;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.hotel.HotelHotCity;
import com.torbelio.android.jinnang.utils.QaDimenConstant;
import com.torbelio.android.jinnang.widget.FrescoImageView;

public class HotelMainAdapter extends ExAdapter<HotelHotCity> implements QaDimenConstant {

    // Three cities per row
    @Override
    public int getCount() {
        int count = super.getCount();
        // Rounds up: 7 cities give (7 + 2) / 3 = 3 rows, the last with one filled cell; 0 cities
        // give 0 rows.
        return count > 0 ? ((count + 3 - 1) / 3) : 0;
    }

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new ViewHolder();
    }

    private class ViewHolder extends ExViewHolderBase {

        private ViewSubHolder mLeftHolder, mMidHolder, mRightHolder;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_hotel_main;
        }

        @Override
        public void initConvertView(View convertView) {
            // 4 dp of row padding on each side, plus 4 dp margins on both sides of all three
            // cells, make up the 8 × 4 dp that the cell width subtracts.
            convertView.setPadding(4 * DP_1_PX, 0, 4 * DP_1_PX, 8 * DP_1_PX);

            mLeftHolder = new ViewSubHolder(convertView.findViewById(R.id.rlDivLeft), 4 * DP_1_PX);
            mMidHolder = new ViewSubHolder(convertView.findViewById(R.id.rlDivMid), 4 * DP_1_PX);
            mRightHolder = new ViewSubHolder(convertView.findViewById(R.id.rlDivRight), 4 * DP_1_PX);
        }

        @Override
        public void invalidateConvertView() {
            // Row 2, for example, binds items 6, 7 and 8.
            mLeftHolder.invalidateViews(mPosition * 3);
            mMidHolder.invalidateViews(mPosition * 3 + 1);
            mRightHolder.invalidateViews(mPosition * 3 + 2);
        }
    }

    private class ViewSubHolder {

        private View mSubView;

        private FrescoImageView mAivCover;
        private int width, height;
        private TextView mTvName;
        /**
         * Absolute item index, updated on each bind so a click reports the city rather than the
         * row.
         */
        private int mPosition;

        public ViewSubHolder(View subView, int subHoriMargin) {
            mSubView = subView;
            LinearLayout.LayoutParams lllp = (LinearLayout.LayoutParams) mSubView.getLayoutParams();
            lllp.leftMargin = subHoriMargin;
            lllp.rightMargin = subHoriMargin;
            mSubView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callbackOnItemViewClickListener(mPosition, view);
                }
            });

            mAivCover = (FrescoImageView) subView.findViewById(R.id.aivCover);

            RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) mAivCover.getLayoutParams();
            // Square edge: the screen width less 8 × 4 dp, split three ways.
            rllp.width =  (SCREEN_WIDTH - subHoriMargin * 8) / 3;
            rllp.height = rllp.width;

            width = (SCREEN_WIDTH - subHoriMargin * 8) / 3;
            height = (SCREEN_WIDTH - subHoriMargin * 8) / 3;
            mTvName = (TextView) subView.findViewById(R.id.tvName);
        }

        private void invalidateViews(int position) {
            mPosition = position;
            HotelHotCity data = getItem(position);
            // A null item hides the cell and clears its image, so a recycled row shows no stale
            // city.
            if (data == null) {
                ViewUtil.hideView(mSubView);
                mAivCover.setImageDrawable(null);
            } else {
                mAivCover.resize(data.getPhoto(), width, height);
                mTvName.setText(data.getCnname());
                ViewUtil.showView(mSubView);
            }
        }
    }

}
