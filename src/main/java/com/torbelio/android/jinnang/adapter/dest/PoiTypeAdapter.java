/*
 * Shows a list of category entries, one text view per row. Each row carries the entry's name and
 * its selected state. A tap reports the row's position to the adapter's item click listener.
 */
package com.torbelio.android.jinnang.adapter.dest;

import android.view.View;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.dest.Types;

/**
 * The place categories of a drop-down filter: one name a row, the chosen one marked.
 */
public class PoiTypeAdapter extends ExAdapter<Types> {

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new ExViewHolderBase() {

            private TextView mTvName;

            @Override
            public int getConvertViewRid() {
                return R.layout.item_poi_type;
            }

            @Override
            public void initConvertView(View convertView) {
                // The layout's root view is cast straight to a TextView, so item_poi_type must
                // have a TextView as its root.
                mTvName = (TextView) convertView;
                // mPosition is read at tap time, so a recycled row reports the position it was
                // last bound to.
                convertView.setOnClickListener(v -> callbackOnItemViewClickListener(mPosition, v));
            }

            @Override
            public void invalidateConvertView() {
                Types type = getItem(mPosition);
                mTvName.setText(type.getName());
                // The choice is stored on the Types item, not in the adapter; setSelected only
                // passes it to the view's selected state.
                mTvName.setSelected(type.isSelected());
            }
        };
    }
}
