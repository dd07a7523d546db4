/*
 * Shows destination areas as a vertical list in which entries flagged as selected are highlighted.
 * The adapter holds no selection state of its own. Each row's look comes from the item's
 * isSelected flag and its position: a selected row gets a pressed background and green text, and
 * its right divider is removed, while the first and last rows adjust the top and bottom divider
 * lines.
 */
package com.torbelio.android.lastminute.adapter.destination;

import android.view.View;
import android.widget.ImageView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.QyerApplication;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.destination.DestinationAreaInfo;
import com.torbelio.android.lastminute.utils.QaDimenConstant;

public class DestinationAreaListAdapter extends ExAdapter<DestinationAreaInfo> implements QaDimenConstant {

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new MyHolder();
    }

    private class MyHolder extends ExViewHolderBase {
        private QaTextView mTvAreaName;
        private View mViewRightLine;
        private View mViewTopLine;
        private View mViewBottomLine;
        private ImageView mIvBg;
        private View mConvertView;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_destination_firstlevel;
        }

        @Override
        public void initConvertView(View convertView) {
            mTvAreaName = (QaTextView) convertView.findViewById(R.id.tvAreaName);
            mViewRightLine = convertView.findViewById(R.id.viewRightLine);
            mViewTopLine = convertView.findViewById(R.id.viewTopLine);
            mViewBottomLine = convertView.findViewById(R.id.viewBottomLine);
            mIvBg = (ImageView) convertView.findViewById(R.id.ivBg);
            mConvertView = convertView;
            mConvertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbackOnItemViewClickListener(mPosition, v);
                }
            });
        }

        @Override
        public void invalidateConvertView() {
            // There is no null check, so every bound position must have an item or the next line
            // throws.
            DestinationAreaInfo DestinationAreaInfo = getItem(mPosition);
            mTvAreaName.setText(DestinationAreaInfo.getName());

            // Both branches set the background, text color and right line, so a reused row never
            // mixes the selected and unselected looks.
            if (DestinationAreaInfo.isSelected()) {
                mIvBg.setBackgroundDrawable(QyerApplication.getContext().getResources().getDrawable(R.drawable.poi_pressed));
                mTvAreaName.setTextColor(QyerApplication.getContext().getResources().getColor(R.color.ql_green_80));
                ViewUtil.goneView(mViewRightLine);
            } else {
                mIvBg.setBackgroundColor(QyerApplication.getContext().getResources().getColor(R.color.white_normal));
                mTvAreaName.setTextColor(QyerApplication.getContext().getResources().getColor(R.color.ql_gray_trans_80));
                ViewUtil.showView(mViewRightLine);
            }

            // The top line is hidden only on the first row. The bottom line appears only on the
            // last row: with 5 areas, only position 4 shows it, and on every other row it is gone.
            if (mPosition == 0) {
                ViewUtil.hideView(mViewTopLine);
            } else
                ViewUtil.showView(mViewTopLine);
            if (mPosition == getCount() - 1) {
                ViewUtil.showView(mViewBottomLine);
            } else {
                ViewUtil.goneView(mViewBottomLine);
            }
        }
    }

}
