/*
 * Binds a user's partner posts on the profile page into item_photo_partner rows. Each holder binds
 * its views with ButterKnife and sets up clicks through bindOnClickListener in its constructor.
 * invalidateItemView fills the author, title, travel range, cities, views, publish time and
 * replies from the item.
 */
package com.torbelio.android.jinnang.adapter.user;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixletro.ui.adapter.ExRvAdapter;
import com.ixletro.ui.adapter.ExRvViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.bbs.partner.PartnerItem;
import com.torbelio.android.jinnang.utils.QaTimeUtil;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.rentalor.util.TimeUtil;

/**
 * A user's partner posts on the profile page: author, title, travel dates and cities, views, replies.
 */
public class UserProfilePartnerRvAdapter extends ExRvAdapter<UserProfilePartnerRvAdapter.PartnerHolder, PartnerItem> {

    @Override
    public PartnerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder wires its own clicks in its constructor, so creating it is all that is needed
        // here.
        return new PartnerHolder(inflateLayout(parent, R.layout.item_photo_partner));
    }

    class PartnerHolder extends ExRvViewHolder<PartnerItem> {
        @BindView(R.id.aiv_user_photo)
        FrescoImageView aivUserPhoto;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.tv_article_title)
        TextView tvArticleTitle;
        @BindView(R.id.tv_travel_time)
        TextView tvTravelTime;
        @BindView(R.id.tv_travel_place)
        TextView tvTravelPlace;
        @BindView(R.id.tv_bbs_read)
        TextView tvBbsRead;
        @BindView(R.id.tv_publish_time)
        TextView tvPublishTime;
        @BindView(R.id.tv_reply)
        TextView tvReply;
        @BindView(R.id.ll_item)
        LinearLayout llItem;

        PartnerHolder(View itemView) {
            super(itemView);
            // The @BindView fields are null until this call, so it has to come before any binding
            // of item data.
            ButterKnife.bind(this, itemView);
            bindOnClickListener(this);
        }

        @Override
        public void invalidateItemView(int position, PartnerItem item) {
            aivUserPhoto.setImageURI(item.getAvatar());
            tvUserName.setText(item.getUsername());
            tvArticleTitle.setText(item.getTitle());
            // The start and end times are multiplied by 1000 before formatting, so they are taken
            // as seconds. The range reads as the two formatted dates joined by a hyphen.
            tvTravelTime.setText(TimeUtil.getSimpleDataText(item.getStart_time() * 1000) + "-"
                    + TimeUtil.getSimpleDataText(item.getEnd_time() * 1000));
            tvTravelPlace.setText(item.getCitys_str());
            // The view count is followed by the 人浏览 suffix; for example, 120 gives 120人浏览.
            tvBbsRead.setText(item.getViews() + "人浏览");
            // The publish time is also scaled by 1000, here as a long, then formatted by
            // QaTimeUtil's common time format.
            tvPublishTime.setText(QaTimeUtil.getCommonTimeFormatText(item.getPublish_time() * 1000L));
            tvReply.setText(item.getReplys());
        }
    }
}
