/*
 * Lists the answer strings of one hotel question, where each item is the text itself. Each call to
 * getViewHolder makes a fresh anonymous holder, which finds tvAnswer once and sets the string at
 * mPosition on every refresh.
 */
package com.torbelio.android.jinnang.adapter.hotel;

import android.view.View;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.torbelio.android.jinnang.R;

/**
 * The answers to one question about a hotel, one a row.
 */
public class HotelQuestionDetailListAdapter extends ExAdapter<String> {

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new ExViewHolderBase() {

            private TextView tvAnswer;

            @Override
            public int getConvertViewRid() {
                return R.layout.item_hotel_question_answer;
            }

            @Override
            public void initConvertView(View convertView) {
                tvAnswer = convertView.findViewById(R.id.tvAnswer);
            }

            @Override
            public void invalidateConvertView() {
                // The item is the answer text, so it is set as it is, with no bean in between.
                tvAnswer.setText(getItem(mPosition));
            }
        };
    }
}
