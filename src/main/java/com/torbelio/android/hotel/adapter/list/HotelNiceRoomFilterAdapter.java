/*
 * Binds each price-range filter of the nice-room block into one chip, with its start and end
 * joined by a hyphen; for example, 200 and 500 show as "200-500".
 */
package com.torbelio.android.hotel.adapter.list;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.hotel.R;
import com.torbelio.android.hotel.bean.list.HotelNiceRoom;

/**
 * The range chips above the nice-room list: each shows its start to end, the selected one highlighted.
 */
public class HotelNiceRoomFilterAdapter extends BaseRvAdapter<HotelNiceRoom.FiltersBean, BaseViewHolder> {

    public HotelNiceRoomFilterAdapter() {
        super(R.layout.qh_item_hotel_nice_room_filter);
    }

    @Override
    protected void convert(BaseViewHolder helper, HotelNiceRoom.FiltersBean item) {
        helper.setText(R.id.tvFilter, item.getF_start() + "-" + item.getF_end());
        // Selection is shown twice: as the view's selected state, and as a text colour picked from
        // one of two colour resources.
        helper.getView(R.id.tvFilter).setSelected(item.isSelected());
        helper.setTextColor(R.id.tvFilter, helper.itemView.getResources().getColor(
                item.isSelected() ? R.color.qa_text_hotel_price : R.color.black_trans54));
    }
}
