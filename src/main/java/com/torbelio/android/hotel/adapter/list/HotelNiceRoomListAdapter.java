/*
 * Binds each recommended hotel into a card of the nice-room layout, setting only the name text;
 * nothing else on the card is bound here.
 */
package com.torbelio.android.hotel.adapter.list;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.hotel.R;
import com.torbelio.android.hotel.bean.HotelSubItem;

/**
 * The horizontal list of recommended hotels, one card with its name each.
 */
public class HotelNiceRoomListAdapter extends BaseRvAdapter<HotelSubItem, BaseViewHolder> {

    public HotelNiceRoomListAdapter() {
        super(R.layout.qh_item_hotel_nice_room);
    }

    @Override
    protected void convert(BaseViewHolder helper, HotelSubItem item) {
        helper.setText(R.id.tvName, item.getName());
    }
}
