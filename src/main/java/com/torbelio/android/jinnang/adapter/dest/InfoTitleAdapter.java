/*
 * getViewHolder returns a new anonymous holder on each call. initConvertView finds the title view
 * and sets a click that reports mPosition. invalidateConvertView sets the title text and its
 * selected state from AreaUsefulInfo.isSelected. The adapter keeps no selection of its own, so
 * moving the mark means changing the items' selected flags and rebinding.
 */
package com.torbelio.android.jinnang.adapter.dest;

import android.view.View;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.dest.AreaUsefulInfo;

/**
 * The titles of the useful-info pages in the title's drop-down list; the page shown is marked. A tap goes to the
 * item-view listener.
 */
public class InfoTitleAdapter extends ExAdapter<AreaUsefulInfo> {

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new ExViewHolderBase() {

            private TextView mTvTitle;

            @Override
            public int getConvertViewRid() {
                return R.layout.item_dest_info_title;
            }

            @Override
            public void initConvertView(View convertView) {
                mTvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mPosition is read when the row is tapped, so the listener gets the row's
                        // current position.
                        callbackOnItemViewClickListener(mPosition, v);
                    }
                });
            }

            @Override
            public void invalidateConvertView() {
                AreaUsefulInfo info = getItem(mPosition);
                mTvTitle.setText(info.getTitle());
                // Set on every bind, so a reused row loses the mark of the page it showed before.
                mTvTitle.setSelected(info.isSelected());
            }
        };
    }
}
