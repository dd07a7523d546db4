/*
 * Binds the suggestion list of a keyword search. Each row shows an item's Chinese and English
 * names, and a tap packs that item into a Bundle for the listener given at construction. ExAdapter
 * asks getViewHolder for a holder. The holder finds its two text views once in initConvertView and
 * refills them from the item at mPosition in invalidateConvertView.
 */
package com.torbelio.android.jinnang.adapter.hotel;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.NumberUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.search.AdapterClickListener;
import com.torbelio.android.jinnang.bean.search.HotelAutoCompleteItem;

/**
 * The places the typed keyword suggests; a tapped one hands its Chinese name ("name") to the listener.
 */
public class HotelAutoCompleteAdapter extends ExAdapter<HotelAutoCompleteItem> {

    private final AdapterClickListener mListener;

    public HotelAutoCompleteAdapter(AdapterClickListener listener) {
        mListener = listener;
    }

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new ViewHolder();
    }

    class ViewHolder extends ExViewHolderBase {
        TextView tvCnname, tvEnname;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_search_city_autocomplete;
        }

        @Override
        public void initConvertView(View convertView) {
            tvCnname = convertView.findViewById(R.id.tv_cnname);
            tvEnname = convertView.findViewById(R.id.tv_enname);
            // The click handler reads mPosition when the tap happens, not when the view is set up,
            // so a reused row reports the item it shows now. The Bundle carries four keys: name,
            // id, enname and type.
            convertView.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putString("name", getItem(mPosition).getCnname());
                bundle.putString("id", getItem(mPosition).getId());
                bundle.putString("enname", getItem(mPosition).getEnname());
                // type arrives as a string and is parsed here, with 0 passed as the fallback
                // value.
                bundle.putInt("type", NumberUtil.parseInt(getItem(mPosition).getType(), 0));
                mListener.OnClickListener(bundle);
            });
        }

        @Override
        public void invalidateConvertView() {
            HotelAutoCompleteItem item = getItem(mPosition);
            tvCnname.setText(item.getCnname());
            tvEnname.setText(item.getEnname());
        }
    }
}
