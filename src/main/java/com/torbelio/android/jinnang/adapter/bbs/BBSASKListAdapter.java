package com.torbelio.android.jinnang.adapter.bbs;

import android.view.View;

import com.rentalor.adapter.ExViewHolder;
import com.torbelio.android.jinnang.adapter.search.AskCagetoryListAdapter;

/**
 * Rows of a user's questions: the question search's rows, with a long press. Mode 1 is the list
 * of questions the user answered, mode 0 the others; their rows look the same.
 */
public class BBSASKListAdapter extends AskCagetoryListAdapter {

    public BBSASKListAdapter(int mode) {
        super(null);
    }

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new ViewHolder() {
            @Override
            public void initConvertView(View convertView) {
                super.initConvertView(convertView);
                convertView.setOnLongClickListener(v -> {
                    callbackOnItemViewLongClickListener(mPosition, v);
                    return true;
                });
            }
        };
    }
}
