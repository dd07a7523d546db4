/*
 * Shows hot places as rows. Each row holds one group: a section title taken from the group's first
 * place, then one name view per place. A name view is inflated for every place on each bind.
 * Tapping it sends a Bundle with the place's Chinese name under "name" to the AdapterClickListener
 * passed in.
 */
package com.torbelio.android.jinnang.adapter.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.search.AdapterClickListener;
import com.torbelio.android.jinnang.bean.search.HotCityItem;

import java.util.List;

/**
 * One row per group of hot places (countries, cities or places), under the group's title; a tapped
 * name hands itself ("name") to the listener.
 */
public class HotTopPlaceAdapter extends ExAdapter<List<HotCityItem>> {

    /**
     * Called for every name tap. Nothing here checks it for null, so it must be given.
     */
    private final AdapterClickListener mListener;

    public HotTopPlaceAdapter(AdapterClickListener listener) {
        mListener = listener;
    }

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new ViewHolder();
    }

    class ViewHolder extends ExViewHolderBase {
        TextView tvSection;
        /**
         * The container for this group's name views, refilled on each bind.
         */
        ViewGroup flNames;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_search_hot_top_place;
        }

        @Override
        public void initConvertView(View convertView) {
            tvSection = convertView.findViewById(R.id.tvSection);
            flNames = convertView.findViewById(R.id.flNames);
        }

        @Override
        public void invalidateConvertView() {
            List<HotCityItem> group = getItem(mPosition);
            // The whole group is titled by its first place's section. An empty group gets an empty
            // title and no names.
            tvSection.setText(group.isEmpty() ? "" : TextUtil.filterNull(group.get(0).getSection()));
            // Rows are reused for other groups, so the old names are removed before the new ones
            // are added.
            flNames.removeAllViews();
            for (HotCityItem place : group) {
                TextView name = (TextView) LayoutInflater.from(flNames.getContext())
                        .inflate(R.layout.item_search_hot_top_place_name, flNames, false);
                name.setText(place.getCnname());
                // Each listener captures its own place, so a tap sends that place's name even
                // after the row binds another group.
                name.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("name", place.getCnname());
                    mListener.OnClickListener(bundle);
                });
                flNames.addView(name);
            }
        }
    }
}
