/*
 * Adds to the shared place rows a parent line that names both parent levels and a type line. The
 * type line shows what the list is for: the place's label in the global search, or its distance in
 * a city's place search. The item type defaults to the global search and should be set before rows
 * bind, because invalidateConvertView reads it on each bind.
 */
package com.torbelio.android.jinnang.adapter.search;

import android.view.View;
import android.widget.TextView;

import com.rentalor.adapter.ExViewHolder;
import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.search.DestItem;

/**
 * Rows of a place search: photo, names and where the place lies; the global search shows the
 * place's kind, a city's place search how far each place is.
 */
public class DestListAdapter extends DestRowsAdapter {

    public enum ITEM_TYPE {
        ITEM_TYPE_SEARCH_GLOBAL, ITEM_TYPE_SEARCH_CITY_POI
    }

    /**
     * Read on every bind. Changing it affects only rows that bind afterwards.
     */
    private ITEM_TYPE mItemType = ITEM_TYPE.ITEM_TYPE_SEARCH_GLOBAL;
    private String mKeywords;

    public void setItemType(ITEM_TYPE itemType) {
        mItemType = itemType;
    }

    public void setKeywords(String keywords) {
        mKeywords = keywords;
    }

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new ViewHolder();
    }

    class ViewHolder extends DestRowHolder {
        TextView tvType;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_search_dest;
        }

        @Override
        public void initConvertView(View convertView) {
            super.initConvertView(convertView);
            tvType = convertView.findViewById(R.id.tv_dest_type);
        }

        @Override
        public void invalidateConvertView() {
            // The base binds photo and both names. This override then sets the parent line and the
            // type line.
            super.invalidateConvertView();
            DestItem item = getItem(mPosition);
            // With both levels present, the line joins them with a full-width comma, e.g. "京都" and
            // "日本" give "京都，日本". With an empty grandparent, only the parent name is shown.
            String parent = TextUtil.isNotEmpty(item.getParent_parentname())
                    ? item.getParentname() + "，" + item.getParent_parentname() : item.getParentname();
            tvParent.setText(parent);
            // Only ITEM_TYPE_SEARCH_CITY_POI shows the distance. Any other type shows the label.
            tvType.setText(mItemType == ITEM_TYPE.ITEM_TYPE_SEARCH_CITY_POI ? item.getDistance() : item.getLabel());
        }
    }
}
