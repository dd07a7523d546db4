/*
 * Binds PartnerItem fields into the item_photo_partner layout handed to the base adapter. convert
 * sets the avatar and then each text view in one chain, turning the item's second-based times into
 * dates.
 */
package com.torbelio.android.jinnang.adapter.bbs.ask;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.rentalor.util.TimeUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.bbs.partner.PartnerItem;
import com.torbelio.android.jinnang.utils.QaTimeUtil;
import com.torbelio.android.jinnang.widget.FrescoImageView;

/**
 * The partner home's posts, in the rows of BBSPartnerListAdapter: author, title, travel dates and places,
 * views, publish time and replies (times in seconds).
 */
public class BBSPartnerListAdapterEx extends BaseRvAdapter<PartnerItem, BaseViewHolder> {

    public BBSPartnerListAdapterEx() {
        super(R.layout.item_photo_partner);
    }

    @Override
    protected void convert(BaseViewHolder helper, PartnerItem item) {
        ((FrescoImageView) helper.getView(R.id.aiv_user_photo)).setImageURI(item.getAvatar());
        helper.setText(R.id.tv_user_name, item.getUsername())
                .setText(R.id.tv_article_title, item.getTitle())
                .setText(R.id.tv_travel_time, TimeUtil.getSimpleDataText(item.getStart_time() * 1000) + "-"
                        + TimeUtil.getSimpleDataText(item.getEnd_time() * 1000))
                .setText(R.id.tv_travel_place, item.getCitys_str())
                .setText(R.id.tv_bbs_read, item.getViews() + "人浏览")
                .setText(R.id.tv_publish_time, QaTimeUtil.getCommonTimeFormatText(item.getPublish_time() * 1000))
                .setText(R.id.tv_reply, item.getReplys());
    }
}
