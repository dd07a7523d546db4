/*
 * Binds each hot tag to one cell of a single-layout list by writing its title, prefixed with "#",
 * into tvTagName, so a title Beach shows as #Beach.
 */
package com.torbelio.android.jinnang.adapter.main.providers.post;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.post.HomePost;

/**
 * The hot tags of the home feed, one tag name a cell.
 */
public class MainHotTagsAdapter extends BaseRvAdapter<HomePost.HotData, BaseViewHolder> {

    public MainHotTagsAdapter() {
        super(R.layout.item_main_hot_tag);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomePost.HotData item) {
        helper.setText(R.id.tvTagName, "#" + item.getTitle());
    }
}
