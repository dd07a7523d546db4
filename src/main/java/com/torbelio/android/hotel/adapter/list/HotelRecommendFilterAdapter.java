/*
 * Binds a mixed list of filter entries into chips of one layout. convert checks the item's class
 * against four filter bean types, reads that bean's name and selected flag, then sets the text and
 * one of two fixed colours. Items of any other class still get a chip, with empty text and the
 * unselected colour.
 */
package com.torbelio.android.hotel.adapter.list;

import android.graphics.Color;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.hotel.R;
import com.torbelio.android.hotel.activity.list.HotelFilters;
import com.torbelio.android.hotel.bean.list.HotelFilterTag;

/**
 * The chips of the hotel list's filter row: districts, star and price entries, tags and the selection and brand flags,
 * each shown by its name, marked when chosen.
 */
public class HotelRecommendFilterAdapter extends BaseRvAdapter<Object, BaseViewHolder> {

    public HotelRecommendFilterAdapter() {
        super(R.layout.qh_item_hotel_filter_option);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Defaults kept when the item matches none of the four classes.
        String name = "";
        boolean selected = false;
        if (item instanceof HotelFilters.District.DistrictBean) {
            name = ((HotelFilters.District.DistrictBean) item).getName();
            selected = ((HotelFilters.District.DistrictBean) item).isSelected();
        } else if (item instanceof HotelFilters.StarPricesBean) {
            name = ((HotelFilters.StarPricesBean) item).getName();
            selected = ((HotelFilters.StarPricesBean) item).isSelected();
        } else if (item instanceof HotelFilterTag.DataListBean.TagListBean) {
            name = ((HotelFilterTag.DataListBean.TagListBean) item).getName();
            selected = ((HotelFilterTag.DataListBean.TagListBean) item).isSelected();
        } else if (item instanceof HotelFilters.TagBean) {
            name = ((HotelFilters.TagBean) item).getName();
            selected = ((HotelFilters.TagBean) item).isSelected();
        }
        helper.setText(R.id.tvName, name);
        // Uses the same colour pair as HotelSortTagListHelper's TextAdapter.
        helper.setTextColor(R.id.tvName, selected ? Color.parseColor("#FF626EFD") : Color.parseColor("#FF333333"));
    }
}
