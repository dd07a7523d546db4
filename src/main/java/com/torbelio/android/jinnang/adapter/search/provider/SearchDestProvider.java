/*
 * Binds destination search results. One class serves several row types: the type given to its
 * constructor is returned as the view type and also selects the layout. Only DestItem data is
 * drawn, showing the photo, the Chinese and English names and a parent line.
 */
package com.torbelio.android.jinnang.adapter.search.provider;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.search.DestItem;
import com.torbelio.android.jinnang.widget.FrescoImageView;

public class SearchDestProvider extends BaseItemProvider<Object, BaseViewHolder> {
    private int type;

    public SearchDestProvider(int type) {
        this.type = type;
    }


    @Override
    public int viewType() {
        return type;
    }

    @Override
    public int layout() {
        // Type 12 uses the POI layout; every other type uses the plain destination layout.
        if (type == 12) {
            return R.layout.item_search_place_poi;
        }
        return R.layout.item_search_dest;

    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        if (data == null) {
            return;
        }
        // Data of any other class is ignored, and the row keeps what it showed before.
        if (data instanceof DestItem) {
            invalidateItemData_SEARCH_DESTION_ITEM(helper, (DestItem) data);
        }
    }

    private void invalidateItemData_SEARCH_DESTION_ITEM(BaseViewHolder helper, DestItem searchItem) {
        ((FrescoImageView) helper.getView(R.id.fiv_des_photo)).setImageURI(searchItem.getPhoto());
        helper.setText(R.id.tv_des_cn_name, searchItem.getCnname());

        helper.setText(R.id.tv_des_en_name, searchItem.getEnname());

        // The parent and grandparent names are joined with two spaces, so "A" and "B" give "A  B".
        // A null name would appear as the text "null".
        helper.setText(R.id.tv_dest_parent, searchItem.getParentname() + "  " + searchItem.getParent_parentname());

        helper.setGone(R.id.ivMore,false);

    }
}
