/*
 * Shows hotels as rows. Each holder finds its views once and fills them on every bind. The price
 * line depends on both the item and the adapter-wide mShowMinPrice flag. An empty price hides the
 * line, and otherwise the flag picks one of two format strings.
 */
package com.torbelio.android.jinnang.adapter.hotel;

import android.view.View;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.hotel.bean.HotelSubItem;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.widget.FrescoImageView;

/**
 * Recommended hotels of a city, one a row: photo, name, stars and score, area and the nightly price (when
 * the server has one); a tapped row goes to the item listener.
 */
public class ChinaHotelRecommendAdapter extends ExAdapter<HotelSubItem> {

    /**
     * Read on every bind, so a change reaches only rows bound after it.
     */
    private boolean mShowMinPrice;

    /** With true, a price shows as the lowest for the stay's dates ("¥399起") rather than a night's. */
    public void setShowMinPrice(boolean showMinPrice) {
        mShowMinPrice = showMinPrice;
    }

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new ExViewHolderBase() {

            private FrescoImageView fivPhoto;
            private TextView tvTitle;
            private TextView tvStar;
            private TextView tvArea;
            private TextView tvPrice;

            @Override
            public int getConvertViewRid() {
                return R.layout.item_hotel_recommend_china;
            }

            @Override
            public void initConvertView(View convertView) {
                fivPhoto = convertView.findViewById(R.id.fivPhoto);
                tvTitle = convertView.findViewById(R.id.tvTitle);
                tvStar = convertView.findViewById(R.id.tvStar);
                tvArea = convertView.findViewById(R.id.tvArea);
                tvPrice = convertView.findViewById(R.id.tvPrice);
                convertView.setOnClickListener(v -> callbackOnItemViewClickListener(mPosition, v));
            }

            @Override
            public void invalidateConvertView() {
                HotelSubItem hotel = getItem(mPosition);
                // Requests a 90 dp square image, converted to this screen's pixels.
                fivPhoto.resize(hotel.getPic(), DensityUtil.dip2px(90), DensityUtil.dip2px(90));
                // Falls back to the plain name when the Chinese name is empty.
                tvTitle.setText(TextUtil.isNotEmpty(hotel.getCn_name()) ? hotel.getCn_name() : hotel.getName());
                // Star and score go through filterNull and are joined with two spaces into a
                // single line.
                tvStar.setText(tvStar.getResources().getString(R.string.fmt_hotel_star, TextUtil.filterNull(hotel.getStar()))
                        + "  " + tvStar.getResources().getString(R.string.fmt_score, TextUtil.filterNull(hotel.getGrade())));
                tvArea.setText(hotel.getArea_name());
                // An empty price hides the view, so the else branch must show it again for a
                // recycled row that an earlier item hid.
                if (TextUtil.isEmpty(hotel.getPrice())) {
                    ViewUtil.goneView(tvPrice);
                } else {
                    ViewUtil.showView(tvPrice);
                    // For example, a price of 399 with the flag off is formatted by
                    // fmt_every_night, and with the flag on by fmt_hotel_min_price.
                    tvPrice.setText(tvPrice.getResources().getString(mShowMinPrice ? R.string.fmt_hotel_min_price
                            : R.string.fmt_every_night, hotel.getPrice()));
                }
            }
        };
    }
}
