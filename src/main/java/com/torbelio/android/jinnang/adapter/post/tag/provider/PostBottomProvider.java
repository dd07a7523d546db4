/*
 * Draws the footer row under a list's last post, matched to items by
 * CommonBottom.TYPE_POST_BOTTOM.
 */
package com.torbelio.android.jinnang.adapter.post.tag.provider;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.post.CommonBottom;

/**
 * The "no more" footer under the last post of a list.
 */
public class PostBottomProvider extends BaseItemProvider<CommonBottom, BaseViewHolder> {

    @Override
    public int viewType() {
        return CommonBottom.TYPE_POST_BOTTOM;
    }

    @Override
    public int layout() {
        return R.layout.item_post_bottom;
    }

    /**
     * The footer's layout is fixed, so there is nothing to bind from the data.
     */
    @Override
    public void convert(BaseViewHolder helper, CommonBottom data, int position) {
    }
}
