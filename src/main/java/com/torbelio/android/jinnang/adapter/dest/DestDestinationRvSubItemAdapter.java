/*
 * onCreateViewHolder inflates item_dest_hot_city for each row and wires the base adapter's click
 * handling. Binding is left to ViewHolder.invalidateItemView, which sets the city's photo and its
 * getCnname text.
 */
package com.torbelio.android.jinnang.adapter.dest;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixletro.ui.adapter.ExRvAdapter;
import com.ixletro.ui.adapter.ExRvViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.dest.HotCity;
import com.torbelio.android.jinnang.widget.FrescoImageView;

/**
 * A country's hot cities, a photo with the city's name each.
 */
public class DestDestinationRvSubItemAdapter extends ExRvAdapter<DestDestinationRvSubItemAdapter.ViewHolder, HotCity> {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(inflateLayout(parent, R.layout.item_dest_hot_city));
        // The click handling is attached once, when the holder is made, not on each bind.
        bindOnClickListener(holder);
        return holder;
    }

    /**
     * Static, so it holds no reference to the adapter. Both views are looked up once, in the
     * constructor.
     */
    static class ViewHolder extends ExRvViewHolder<HotCity> {

        private final FrescoImageView mCover;
        private final TextView mName;

        ViewHolder(View itemView) {
            super(itemView);
            mCover = itemView.findViewById(R.id.fivCover);
            mName = itemView.findViewById(R.id.tvName);
        }

        @Override
        public void invalidateItemView(int position, HotCity city) {
            mCover.setImageURI(city.getPhoto());
            mName.setText(city.getCnname());
        }
    }
}
