/*
 * Binds gate entries into a RecyclerView, each showing a cover image plus a title and description
 * that share the item's text colour.
 */
package com.torbelio.android.jinnang.adapter.main;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.post.MainPostGateItem;
import com.torbelio.android.jinnang.widget.FrescoImageView;

public class MainPostBBSGateAdpater extends BaseRvAdapter<MainPostGateItem.GateItem, BaseViewHolder> {
    public MainPostBBSGateAdpater() {
        super(R.layout.item_main_bbs_gate);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MainPostGateItem.GateItem item) {
        FrescoImageView ivBanner = ((FrescoImageView) baseViewHolder.getView(R.id.sdvCateCover));

        ivBanner.setImageURI(item.getPhoto());
        baseViewHolder.setText(R.id.tvTitle, item.getTitle());
        // The title and description use the same colour value from the item, so both change
        // together.
        baseViewHolder.setTextColor(R.id.tvTitle, item.getTextColor());
        baseViewHolder.setText(R.id.tvDes, item.getDes());
        baseViewHolder.setTextColor(R.id.tvDes, item.getTextColor());
    }
}
