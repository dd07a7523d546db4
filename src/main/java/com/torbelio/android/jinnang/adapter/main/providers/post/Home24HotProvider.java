/*
 * Binds a post item to a 24-hour hot card by loading the cover image and filling the title,
 * subtitle and date labels, and reports view type 38 with the item_home_24_hot layout to the
 * adapter.
 */
package com.torbelio.android.jinnang.adapter.main.providers.post;

import com.rentalor.util.TimeUtil;
import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.post.PostItem;
import com.torbelio.android.jinnang.widget.FrescoImageView;

import java.text.SimpleDateFormat;

public class Home24HotProvider extends BaseItemProvider<PostItem, BaseViewHolder> {
    /**
     * The pattern puts month.day on the first line and the year on the second, split by the
     * newline.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM.dd\nyyyy");

    @Override
    public int viewType() {
        return 38;
    }

    @Override
    public int layout() {
        return R.layout.item_home_24_hot;
    }

    @Override
    public void convert(BaseViewHolder helper, PostItem item, int position) {
        ((FrescoImageView) helper.getView(R.id.fivCover)).setImageURI(item.getCover());
        helper.setText(R.id.tvTitle, item.getTitle());
        // The date is formatted from the current clock time, not from any field of the item.
        helper.setText(R.id.tvDate, TimeUtil.getFormatTime(System.currentTimeMillis(), dateFormat));
        helper.setText(R.id.tvDes, item.getSub_title());
    }
}
