/*
 * Binds hotel package cards from PostItem: the cover image, the title, and a price line in the
 * form ¥ plus price plus 起.
 */
package com.torbelio.android.jinnang.adapter.main.hotel;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.post.PostItem;
import com.torbelio.android.jinnang.widget.FrescoImageView;

/**
 * The hotel packages of the home hotel tab, two columns: cover, title and price.
 */
public class HotelPackageRvAdapter extends BaseRvAdapter<PostItem, BaseViewHolder> {

    public HotelPackageRvAdapter() {
        super(R.layout.item_main_hotel_package);
    }

    @Override
    protected void convert(BaseViewHolder helper, PostItem item) {
        ((FrescoImageView) helper.getView(R.id.fivCover)).setImageURI(item.getCover());
        helper.setText(R.id.tvTitle, item.getTitle());
        // The price view's visibility follows whether the price is non-empty, and the text below
        // is set either way; for example, price 399 reads ¥399起.
        helper.setGone(R.id.tvPrice, TextUtil.isNotEmpty(item.getPrice()));
        helper.setText(R.id.tvPrice, "¥" + item.getPrice() + "起");
    }
}
