/*
 * Binds the destination search rows of the together editor into one shared layout. The item's type
 * code decides which views show: 1 is a title, 2 a place, 3 "more". Only "more" rows and chosen
 * places register a child click, on tvMore or tvCancel respectively.
 */
package com.torbelio.android.jinnang.adapter.together.dest;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.post.ISearchUgcAllType;
import com.torbelio.android.jinnang.bean.post.SearchUgcItem;
import com.torbelio.android.jinnang.bean.post.SearchUgcMore;
import com.torbelio.android.jinnang.bean.post.SearchUgcTitle;

/**
 * The rows of the together editor's destination list: titles (type 1), places (2; a chosen one shows its tvCancel)
 * and "more" (3, its tvMore tapped).
 */
public class BiuTogetherDestinationAdapter extends BaseRvAdapter<ISearchUgcAllType, BaseViewHolder> {

    public BiuTogetherDestinationAdapter() {
        super(R.layout.item_biu_together_destination);
    }

    @Override
    protected void convert(BaseViewHolder helper, ISearchUgcAllType item) {
        int type = item.getItemIType();
        // Worked out before the branches, and the cast runs only when the type is 2, so titles and
        // "more" rows are never cast to SearchUgcItem. Example: a selected place gives true; an
        // unselected place or a title gives false.
        boolean chosen = type == 2 && ((SearchUgcItem) item).isSelected();
        if (type == 1) {
            helper.setText(R.id.tvName, ((SearchUgcTitle) item).getTitle());
        } else if (type == 2) {
            helper.setText(R.id.tvName, ((SearchUgcItem) item).getName());
        } else if (type == 3) {
            helper.setText(R.id.tvMore, ((SearchUgcMore) item).getTitle());
            helper.addOnClickListener(R.id.tvMore);
        }
        if (chosen) {
            helper.addOnClickListener(R.id.tvCancel);
        }
        // The second argument is whether the view shows: tvName for every type but 3, tvMore only
        // for 3, tvCancel only for a chosen place. All three calls run for every row, so a reused
        // holder keeps no visibility from an earlier row.
        helper.setGone(R.id.tvName, type != 3);
        helper.setGone(R.id.tvMore, type == 3);
        helper.setGone(R.id.tvCancel, chosen);
    }
}
