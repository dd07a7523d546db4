/*
 * Binds hotel name matches into rows through the ExAdapter view-holder scheme. getViewHolder makes
 * one holder per row. The holder inflates the row layout, finds its two text views and registers
 * itself as the row's click handler. Each bind records the row's position, so a later click can
 * report the item at that position, first to the constructor's listener and then to the adapter's
 * own item-view click callback.
 */
package com.torbelio.android.hotel.adapter.list;

import android.view.View;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.hotel.R;
import com.torbelio.android.hotel.bean.HotelSubItem;

/**
 * The hotels whose names match what is typed in the hotel-name search: Chinese name over the original
 * one. A tapped row goes to the listener and to the suggestion list.
 */
public class HotelByNameAutoCompleteAdapter extends ExAdapter<HotelSubItem> {

    private final onItemClickListener mListener;

    public HotelByNameAutoCompleteAdapter(onItemClickListener listener) {
        mListener = listener;
    }

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new ViewHolder();
    }

    private class ViewHolder implements ExViewHolder, View.OnClickListener {

        private TextView tvName;
        private TextView tvEnName;
        private int mPosition;

        @Override
        public int getConvertViewRid() {
            return R.layout.qh_item_hotel_name_auto_complete;
        }

        @Override
        public void initConvertView(View convertView) {
            tvName = convertView.findViewById(R.id.tvName);
            tvEnName = convertView.findViewById(R.id.tvEnName);
            convertView.setOnClickListener(this);
        }

        @Override
        public void invalidateConvertView(int position) {
            // Stored because onClick runs later and must know which item this recycled row shows
            // now.
            mPosition = position;
            HotelSubItem item = getItem(position);
            // Falls back to getName when the Chinese name is empty.
            tvName.setText(TextUtil.isNotEmpty(item.getCn_name()) ? item.getCn_name() : item.getName());
            tvEnName.setText(item.getEn_name());
            // With no English name the second line is gone and takes no space, so the row shrinks
            // to one line.
            if (TextUtil.isEmpty(item.getEn_name())) {
                ViewUtil.goneView(tvEnName);
            } else {
                ViewUtil.showView(tvEnName);
            }
        }

        @Override
        public void onClick(View v) {
            // The listener may be null; the adapter callback below still fires either way.
            if (mListener != null) {
                mListener.OnClickListener(getItem(mPosition));
            }
            callbackOnItemViewClickListener(mPosition, v);
        }
    }

    public interface onItemClickListener {

        void OnClickListener(HotelSubItem hotelSubItem);
    }
}
