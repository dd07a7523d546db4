/*
 * Binds each search item to one chip of a single-layout list, writing only its name into tvTag.
 */
package com.torbelio.android.jinnang.adapter.post;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.post.SearchUgcItem;

/** The items inserted before, one chip each in the search history row. */
public class UgcHistoryItemAdapter extends BaseRvAdapter<SearchUgcItem, BaseViewHolder> {

    public UgcHistoryItemAdapter() {
        super(R.layout.item_post_note_top_tag);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchUgcItem item) {
        helper.setText(R.id.tvTag, item.getName());
    }
}
