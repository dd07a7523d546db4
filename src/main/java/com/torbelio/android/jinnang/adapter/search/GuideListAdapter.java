/*
 * Lists found guides, one row each with cover, name, country name and update time. Rows are built
 * by the ExAdapter base through ViewHolder. A tapped row reports its position to the item-view
 * click listener.
 */
package com.torbelio.android.jinnang.adapter.search;

import android.view.View;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.search.BaseJnInfo;
import com.torbelio.android.jinnang.bean.search.GuideItem;
import com.torbelio.android.jinnang.widget.FrescoImageView;

/**
 * Rows of the guide search: cover, name, country and last update.
 */
public class GuideListAdapter extends ExAdapter<BaseJnInfo> {

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new ViewHolder();
    }

    /**
     * Views are looked up once in initConvertView and rebound for each position in
     * invalidateConvertView.
     */
    class ViewHolder extends ExViewHolderBase {
        FrescoImageView aivCover;
        TextView tvName, tvCategory, tvUpdateTime;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_search_all_guide;
        }

        @Override
        public void initConvertView(View convertView) {
            // mPosition is read at tap time, so a reused row reports the position it currently
            // shows.
            convertView.setOnClickListener(v -> callbackOnItemViewClickListener(mPosition, v));
            aivCover = convertView.findViewById(R.id.aivCover);
            tvName = convertView.findViewById(R.id.tvName);
            tvCategory = convertView.findViewById(R.id.tvCategory);
            tvUpdateTime = convertView.findViewById(R.id.tvUpdateTime);
        }

        @Override
        public void invalidateConvertView() {
            // The list is typed as BaseJnInfo, but every item must be a GuideItem: any other
            // subtype fails this cast.
            GuideItem item = (GuideItem) getItem(mPosition);
            // The cover comes from the item's getCover260390 value.
            aivCover.setImageURI(item.getCover260390());
            tvName.setText(item.getName());
            tvCategory.setText(item.getCountry_name());
            tvUpdateTime.setText(item.getUpdatetime());
        }
    }
}
