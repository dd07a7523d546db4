/*
 * Builds a horizontal list of city chips in code and keeps one chip marked. A tap clears every
 * city's selected flag except the tapped one's, redraws the list, then passes the position, view
 * and city to the listener set by setListener. invalidate replaces the cities shown and needs
 * onCreateView to have run first, because the adapter is made there.
 */
package com.torbelio.android.hotel.activity.common;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentalor.plugin.ExLayoutWidget;
import com.ixletro.ui.adapter.OnItemClickListener;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.hotel.R;
import com.torbelio.android.hotel.bean.HotelCollectCity;

/**
 * The city row above the collected hotels: one chip a city (the first is all of them); the tapped one is marked and
 * told to the listener.
 */
public class HotelCollectCityWidget extends ExLayoutWidget {

    private CityAdapter mAdapter;
    private OnItemClickListener<HotelCollectCity.FavHotelCityItem> mListener;

    public HotelCollectCityWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new CityAdapter();
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseRvAdapter.OnItemClickListener<HotelCollectCity.FavHotelCityItem>() {
            @Override
            public void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable HotelCollectCity.FavHotelCityItem item) {
                // Matching is by identity, so only the very object tapped is marked, even if two
                // cities hold equal fields.
                for (HotelCollectCity.FavHotelCityItem city : mAdapter.getData()) {
                    city.setSelected(city == item);
                }
                // The whole list is redrawn because the previously marked chip can be anywhere in
                // it.
                mAdapter.notifyDataSetChanged();
                // The listener is optional; without one the tap still moves the mark.
                if (mListener != null) {
                    mListener.onItemClick(position, view, item);
                }
            }
        });
        return recyclerView;
    }

    public void setListener(OnItemClickListener<HotelCollectCity.FavHotelCityItem> listener) {
        mListener = listener;
    }

    public void invalidate(HotelCollectCity cities) {
        mAdapter.setData(cities.getList());
    }

    private static class CityAdapter extends BaseRvAdapter<HotelCollectCity.FavHotelCityItem, BaseViewHolder> {

        CityAdapter() {
            super(R.layout.qh_item_hotel_filter_option);
        }

        @Override
        protected void convert(BaseViewHolder helper, HotelCollectCity.FavHotelCityItem item) {
            helper.setText(R.id.tvName, item.getCityname());
            // The marked city's name is drawn in the first colour and every other one in the
            // second, so the colour is the only sign of the pick.
            helper.setTextColor(R.id.tvName, item.isSelected() ? Color.parseColor("#FF626EFD") : Color.parseColor("#FF333333"));
        }
    }
}
