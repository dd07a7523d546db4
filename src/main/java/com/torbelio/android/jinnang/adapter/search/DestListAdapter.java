package com.torbelio.android.jinnang.adapter.search;

import android.view.View;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.search.DestItem;
import com.torbelio.android.jinnang.widget.FrescoImageView;

/**
 * Rows of a place search: photo, names and where the place lies; the global search shows the
 * place's kind, a city's place search how far each place is.
 */
public class DestListAdapter extends ExAdapter<DestItem> {

    public enum ITEM_TYPE {
        ITEM_TYPE_SEARCH_GLOBAL, ITEM_TYPE_SEARCH_CITY_POI
    }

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

    class ViewHolder extends ExViewHolderBase {
        FrescoImageView fivPhoto;
        TextView tvCnName, tvEnName, tvParent, tvType;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_search_dest;
        }

        @Override
        public void initConvertView(View convertView) {
            convertView.setOnClickListener(v -> callbackOnItemViewClickListener(mPosition, v));
            fivPhoto = convertView.findViewById(R.id.fiv_des_photo);
            tvCnName = convertView.findViewById(R.id.tv_des_cn_name);
            tvEnName = convertView.findViewById(R.id.tv_des_en_name);
            tvParent = convertView.findViewById(R.id.tv_dest_parent);
            tvType = convertView.findViewById(R.id.tv_dest_type);
        }

        @Override
        public void invalidateConvertView() {
            DestItem item = getItem(mPosition);
            fivPhoto.setImageURI(item.getPhoto());
            tvCnName.setText(item.getCnname());
            tvEnName.setText(item.getEnname());
            String parent = TextUtil.isNotEmpty(item.getParent_parentname())
                    ? item.getParentname() + "，" + item.getParent_parentname() : item.getParentname();
            tvParent.setText(parent);
            tvType.setText(mItemType == ITEM_TYPE.ITEM_TYPE_SEARCH_CITY_POI ? item.getDistance() : item.getLabel());
        }
    }
}
