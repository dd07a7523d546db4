/*
 * Binds each search row to one layout that has a name view and a more view. It picks the text by
 * the row's item type and shows only one of the two views.
 */
package com.torbelio.android.jinnang.adapter.post;

import android.app.Activity;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.post.SearchUgcItem;
import com.torbelio.android.jinnang.bean.post.SearchUgcMore;
import com.torbelio.android.jinnang.bean.post.SearchUgcTitle;

/**
 * The rows of the topic, place and hotel search lists: titles (type 1), found items (2), "more"
 * (3, its tvMore tapped) and the location-permission row (6).
 */
public class UgcHistoryRvAdapter extends BaseRvAdapter<ISearchUgcAllType, BaseViewHolder> {

    public UgcHistoryRvAdapter(Activity activity) {
        super(R.layout.item_ugc_history_row);
    }

    @Override
    protected void convert(BaseViewHolder helper, ISearchUgcAllType item) {
        String name;
        // Type 3 and any unknown type get an empty name; type 3 hides the name view anyway and
        // uses tvMore.
        switch (item.getItemIType()) {
            case 1:
                name = ((SearchUgcTitle) item).getTitle();
                break;
            case 2:
                name = ((SearchUgcItem) item).getName();
                break;
            case 6:
                // The location row shows this fixed text, not data from the item.
                name = "开启定位，推荐附近的地点";
                break;
            default:
                name = "";
                break;
        }
        helper.setText(R.id.tvName, name);
        // Both visibilities are set on every bind, so a reused holder switches cleanly between a
        // name row and a more row.
        helper.setVisible(R.id.tvName, item.getItemIType() != 3);
        helper.setVisible(R.id.tvMore, item.getItemIType() == 3);
        if (item.getItemIType() == 3) {
            helper.setText(R.id.tvMore, ((SearchUgcMore) item).getTitle());
            helper.addOnClickListener(R.id.tvMore);
        }
    }
}
