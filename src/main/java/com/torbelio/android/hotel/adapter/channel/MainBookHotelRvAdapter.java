/*
 * Binds each channel item into one card layout by checking the item's runtime type. A HotelSubItem
 * fills the title and a price line, and a HotelChannelPost fills the title and the author. The
 * cover is loaded when the item has one and cleared otherwise, so an item of any other type only
 * has its cover cleared.
 */
package com.torbelio.android.hotel.adapter.channel;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.ixletro.utils.TextUtil;
import com.torbelio.android.hotel.R;
import com.torbelio.android.hotel.bean.HotelSubItem;
import com.torbelio.android.hotel.bean.IMainHotelItem;
import com.torbelio.android.hotel.bean.channel.HotelChannelPostList;

/**
 * The cards of the hotel channel (two columns): a recommended hotel (picture, name, area and nightly price) or a
 * guest's post (picture, title, author).
 */
public class MainBookHotelRvAdapter extends BaseRvAdapter<IMainHotelItem, BaseViewHolder> {

    public MainBookHotelRvAdapter(Activity activity) {
        super(R.layout.qh_item_main_hotel_card);
    }

    @Override
    protected void convert(BaseViewHolder helper, IMainHotelItem item) {
        String cover = "";
        if (item instanceof HotelSubItem) {
            HotelSubItem hotel = (HotelSubItem) item;
            cover = hotel.getPic();
            // The name is preferred; cn_name is used only when the name is null or empty.
            helper.setText(R.id.tvCardTitle, TextUtil.isNotEmpty(hotel.getName()) ? hotel.getName() : hotel.getCn_name());
            helper.setText(R.id.tvCardSub, HotelSubItem.getPriceSSB(hotel.getPrice(), null));
        } else if (item instanceof HotelChannelPostList.HotelChannelPost) {
            HotelChannelPostList.HotelChannelPost post = (HotelChannelPostList.HotelChannelPost) item;
            cover = post.getCover();
            helper.setText(R.id.tvCardTitle, post.getTitle());
            helper.setText(R.id.tvCardSub, TextUtil.filterNull(post.getUsername()));
        }
        ImageView ivCover = helper.getView(R.id.ivCover);
        // Both cards share this step; cover stays "" for an item of another type.
        if (TextUtil.isNotEmpty(cover)) {
            Glide.with(ivCover).load(cover).into(ivCover);
        } else {
            // Clearing cancels any Glide load still running for this recycled view, so an earlier
            // card's picture cannot arrive late; the drawable is then emptied.
            Glide.with(ivCover).clear(ivCover);
            ivCover.setImageDrawable(null);
        }
    }
}
