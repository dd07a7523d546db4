/*
 * Lists the questions asked about a hotel and shows each one's content. Each call to getViewHolder
 * makes a fresh anonymous holder, which sends taps to the adapter's item view click callback.
 */
package com.torbelio.android.jinnang.adapter.hotel;

import android.view.View;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.hotel.HotelQuestion;

/**
 * The questions asked about a hotel, one a row; a tapped row goes to the item listener.
 */
public class HotelQuestionListAdapter extends ExAdapter<HotelQuestion> {

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new ExViewHolderBase() {

            private TextView tvQuest;

            @Override
            public int getConvertViewRid() {
                return R.layout.item_hotel_question;
            }

            @Override
            public void initConvertView(View convertView) {
                tvQuest = convertView.findViewById(R.id.tvQuest);
                // mPosition is read when the tap happens, so once the row is reused, the callback
                // gets the question the row now shows, together with the tapped view.
                convertView.setOnClickListener(v -> callbackOnItemViewClickListener(mPosition, v));
            }

            @Override
            public void invalidateConvertView() {
                tvQuest.setText(getItem(mPosition).getContent());
            }
        };
    }
}
