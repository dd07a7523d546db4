package com.torbelio.android.jinnang.adapter.user;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixletro.ui.adapter.ExRvAdapter;
import com.ixletro.ui.adapter.ExRvViewHolder;
import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.user.FavHotelFilterCity.FavHotelCityItem;

/**
 * The cities of the hotel filter as a row of tags; the tag of the selected city is marked.
 */
public class FavHotelFilterAdapter extends ExRvAdapter<FavHotelFilterAdapter.TagHolder, FavHotelCityItem> {

    private String mSelectedId;

    /** Marks the city of that id as the selected one. */
    public void resetSelected(String cityId) {
        mSelectedId = cityId;
        notifyDataSetChanged();
    }

    @Override
    public TagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TagHolder holder = new TagHolder(inflateLayout(parent, R.layout.item_fav_hotel_filter_tag));
        bindOnClickListener(holder);
        return holder;
    }

    class TagHolder extends ExRvViewHolder<FavHotelCityItem> {

        private final TextView mTvCity;

        TagHolder(View itemView) {
            super(itemView);
            mTvCity = findViewById(R.id.tvCityName);
        }

        @Override
        public void invalidateItemView(int position, FavHotelCityItem item) {
            mTvCity.setText(item.getCityname());
            mTvCity.setSelected(TextUtil.isNotEmpty(mSelectedId) && mSelectedId.equals(item.getCity_id()));
        }
    }
}
