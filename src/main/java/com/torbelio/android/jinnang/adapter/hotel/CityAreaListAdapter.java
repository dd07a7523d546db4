/*
 * Lists a city's areas with a holder that is also its own click listener. initConvertView finds
 * the views and registers the map and hotel-count views for clicks. invalidateConvertView fills
 * them from the area at mPosition. Both clicks report the same position, and only the clicked view
 * passed along shows which one was tapped.
 */
package com.torbelio.android.jinnang.adapter.hotel;

import android.view.View;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.DeviceUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.hotel.CityArea;
import com.torbelio.android.jinnang.view.QaTextView;
import com.torbelio.android.jinnang.widget.FrescoImageView;

/**
 * The areas of a city: name, stats, intro, map and hotel count; map and hotel-count clicks go to the item
 * view listener.
 */
public class CityAreaListAdapter extends ExAdapter<CityArea> {

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new AreaHolder();
    }

    private class AreaHolder extends ExViewHolderBase implements View.OnClickListener {

        private QaTextView mTvAreaName, mTvLivedCount, mTvAreaIntro, mTvHotelNums;
        private FrescoImageView mIvMap;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_hotel_select_area_header;
        }

        @Override
        public void initConvertView(View convertView) {
            mTvAreaName = (QaTextView) convertView.findViewById(R.id.tv_area_name);
            mTvLivedCount = (QaTextView) convertView.findViewById(R.id.tv_lived_count);
            mTvAreaIntro = (QaTextView) convertView.findViewById(R.id.tv_intro);
            mIvMap = (FrescoImageView) convertView.findViewById(R.id.aiv_map);
            mTvHotelNums = (QaTextView) convertView.findViewById(R.id.tv_hotel_nums);
            mIvMap.setOnClickListener(this);
            mTvHotelNums.setOnClickListener(this);
        }

        @Override
        public void invalidateConvertView() {
            CityArea area = getItem(mPosition);
            mTvAreaName.setText(area.getName());
            mTvLivedCount.setText(area.getLived_stats());
            mTvAreaIntro.setText(area.getIntro());
            // The map spans the full screen width at a third of that in height. For example, a
            // 1080 px wide screen asks for 1080 × 360.
            int width = DeviceUtil.getScreenWidth();
            mIvMap.resize(area.getMap(), width, width / 3);
            // The hotel total is placed into a format string through the view's own context.
            mTvHotelNums.setText(mTvHotelNums.getContext().getString(R.string.fmt_all_hotel_nums, area.getHotel_total()));
        }

        @Override
        public void onClick(View v) {
            // The map and the hotel count share this handler, so the listener must tell them apart
            // by v.
            callbackOnItemViewClickListener(mPosition, v);
        }
    }
}
