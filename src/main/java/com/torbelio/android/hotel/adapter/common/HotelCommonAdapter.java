package com.torbelio.android.hotel.adapter.common;

import android.app.Activity;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.hotel.R;
import com.torbelio.android.hotel.adapter.list.HotelListRvAdapter;
import com.torbelio.android.hotel.bean.HotelSubItem;

/**
 * The hotel rows of the hotel pages' own lists (e.g. the collected hotels), drawn as in the hotel list. Its items are
 * taken as hotels and as channel items alike, so the type is left open.
 */
@SuppressWarnings("rawtypes")
public class HotelCommonAdapter extends BaseRvAdapter {

    public HotelCommonAdapter(Activity activity) {
        super(R.layout.qh_item_hotel_list_hotel);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        if (item instanceof HotelSubItem) {
            HotelListRvAdapter.convertHotel(helper, (HotelSubItem) item);
        }
    }
}
