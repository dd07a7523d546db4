/*
 * Lays out city areas two per row in a list. The adapter reports half as many rows, rounded up,
 * and each row holder maps its row position to a left and a right index into the data list. The
 * holder sizes both photos once from the screen width and fills each half from its CityArea. When
 * the last row has no second area, the right half is made invisible. Taps on either half go to the
 * item click callback with the data index, not the row index, so listeners receive positions in
 * the underlying list.
 */
package com.torbelio.android.jinnang.adapter.dest;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.DeviceUtil;
import com.ixletro.utils.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.dest.CityArea;
import com.torbelio.android.jinnang.widget.FrescoImageView;

public class CityAreaAdapter extends ExAdapter<CityArea> {

    @Override
    public int getCount() {
        // Rounds up so an odd trailing item still gets a row: 5 areas give (5+1)/2 = 3 rows, and 4
        // areas give 2.
        return (super.getCount() + 1) / 2;
    }

    @Override
    protected ExViewHolder getViewHolder(int viewType) {
        return new CityAreaViewHolder();
    }

    private class CityAreaViewHolder extends ExViewHolderBase {
        private FrescoImageView ivPhotoLeft;
        private FrescoImageView ivPhotoRight;
        private View ivOpenIcon;
        private View ivOpenIcon2;
        private View ivshadowLeft;
        private View ivshadowRight;
        private TextView tvCnNameLeft;
        private TextView tvCnNameRight;
        private TextView tvEnNameLeft;
        private TextView tvEnNameRight;
        private TextView tvBeenStrLeft;
        private TextView tvBeenStrRight;
        private TextView tvInfoLeft;
        private TextView tvInfoRight;
        private FrameLayout flLeft;
        private FrameLayout flRight;
        private LinearLayout llRoot;


        /**
         * These are recomputed on every bind and read by the click listeners when a tap happens,
         * so a reused holder reports the areas it currently displays.
         */
        private int realLeftPosition;
        private int realRightPosition;
        private int width;
        private int height;

        @Override
        public void initConvertView(final View view) {
            ivPhotoLeft = (FrescoImageView) view.findViewById(R.id.ivPhotoLeft);
            ivPhotoRight = (FrescoImageView) view.findViewById(R.id.ivPhotoRight);
            ivshadowLeft = view.findViewById(R.id.ivshadowLeft);
            ivshadowRight = view.findViewById(R.id.ivshadowRight);
            tvCnNameLeft = (TextView) view.findViewById(R.id.tvCnNameLeft);
            tvCnNameRight = (TextView) view.findViewById(R.id.tvCnNameRight);
            tvEnNameLeft = (TextView) view.findViewById(R.id.tvEnNameLeft);
            tvEnNameRight = (TextView) view.findViewById(R.id.tvEnNameRight);
            tvBeenStrLeft = (TextView) view.findViewById(R.id.tvBeenStrLeft);
            tvBeenStrRight = (TextView) view.findViewById(R.id.tvBeenStrRight);
            tvInfoLeft = (TextView) view.findViewById(R.id.tvInfoLeft);
            tvInfoRight = (TextView) view.findViewById(R.id.tvInfoRight);
            ivOpenIcon = view.findViewById(R.id.openIcon);
            ivOpenIcon2 = view.findViewById(R.id.openIcon2);
            flLeft = (FrameLayout) view.findViewById(R.id.flLeft);
            flRight = (FrameLayout) view.findViewById(R.id.flRight);
            llRoot = (LinearLayout)view.findViewById(R.id.llRoot);

            // Each photo takes half of the screen width after 48dp is subtracted, and its height
            // is two thirds of that width. For example, on a 1080px screen where 48dp converts to
            // 144px, (1080 - 144) * 0.5 gives 468 by 312.
            width = (int) ((DeviceUtil.getScreenWidth() - DensityUtil.dip2px(48)) * 0.5);
            height = (int) (width * 0.6666666666666666f);
            llRoot.setPadding(0, DensityUtil.dip2px(16), 0, 0);
            // One params object is shared by the photo and shadow views on both sides, so all four
            // views get the same size.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            ivPhotoLeft.setLayoutParams(params);
            ivshadowLeft.setLayoutParams(params);
            ivPhotoRight.setLayoutParams(params);
            ivshadowRight.setLayoutParams(params);

            flLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbackOnItemViewClickListener(realLeftPosition, v);
                }
            });
            flRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbackOnItemViewClickListener(realRightPosition, v);
                }
            });
        }

        @Override
        public void invalidateConvertView() {
            // Row 2 maps to data indexes 4 and 5. With 5 areas, index 5 fails the range check
            // below and the right half is made invisible.
            realLeftPosition = mPosition * 2;
            realRightPosition = realLeftPosition + 1;
            // For every row position below getCount, the left index falls inside the list, because
            // getCount rounds up.
            if (realLeftPosition >= 0 && realLeftPosition <= getData().size() - 1) {
                CityArea cityArea = getData().get(realLeftPosition);
                ivPhotoLeft.resize(cityArea.getPhoto(), width, height);
                // Visibility is set both ways because a reused row may still show the icon from an
                // earlier area.
                if (cityArea.isOpen()) {
                    ViewUtil.showView(ivOpenIcon);
                } else {
                    ViewUtil.goneView(ivOpenIcon);
                }
                tvCnNameLeft.setText(cityArea.getCatename());
                tvEnNameLeft.setText(cityArea.getCatename_en());
                tvBeenStrLeft.setText(cityArea.getBeenstr());

                // A blank or whitespace-only representative value is replaced by the fallback text
                // 无 before the label prefix is added.
                String string=cityArea.getRepresentative().trim().length() == 0 ? "无" : cityArea.getRepresentative();
                tvInfoLeft.setText("代表景点：" + string);
            }
            if (realRightPosition >= 0 && realRightPosition <= getData().size() - 1) {
                CityArea cityArea = getData().get(realRightPosition);
                ivPhotoRight.resize(cityArea.getPhoto(), width, height);
                if (cityArea.isOpen()) {
                    ViewUtil.showView(ivOpenIcon2);
                } else {
                    ViewUtil.goneView(ivOpenIcon2);
                }
                tvCnNameRight.setText(cityArea.getCatename());
                tvEnNameRight.setText(cityArea.getCatename_en());
                tvBeenStrRight.setText(cityArea.getBeenstr());
                String string=cityArea.getRepresentative().trim().length() == 0 ? "无" : cityArea.getRepresentative();
                tvInfoRight.setText("代表景点：" + string);
                // The right half is made visible explicitly because an earlier binding of this
                // holder may have made it invisible.
                flRight.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the empty half's space in the row's layout.
                flRight.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getConvertViewRid() {
            return R.layout.item_dest_detail_citylist;
        }
    }
}
