/*
 * Lists partner posts. Each row is bound through a PartnerHolder that inflates the partner row
 * layout, fills it from the PartnerItem at its position and reports row taps to the adapter's item
 * click listener.
 */
package com.torbelio.android.jinnang.adapter.bbs;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.TimeUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.bbs.partner.PartnerItem;
import com.torbelio.android.jinnang.utils.QaTimeUtil;
import com.torbelio.android.jinnang.widget.FrescoImageView;

/**
 * Description:拼团列表adapter（item类型同照片列表）
 */
public class BBSPartnerListAdapter extends ExAdapter<PartnerItem> {

  @Override
  protected ExViewHolder getViewHolder(int position) {
    // Returns a fresh holder on every request; the position argument is not used.
    return new PartnerHolder();
  }

  class PartnerHolder extends ExViewHolderBase {
    @BindView(R.id.aiv_user_photo)
    FrescoImageView aivUserPhoto;
    @BindView(R.id.tv_user_name)
    TextView        tvUserName;
    @BindView(R.id.tv_article_title)
    TextView        tvArticleTitle;
    @BindView(R.id.tv_travel_time)
    TextView        tvTravelTime;
    @BindView(R.id.tv_travel_place)
    TextView        tvTravelPlace;
    @BindView(R.id.tv_bbs_read)
    TextView        tvBbsRead;
    @BindView(R.id.tv_publish_time)
    TextView        tvPublishTime;
    @BindView(R.id.tv_reply)
    TextView        tvReply;
    @BindView(R.id.ll_item)
    LinearLayout    llItem;
    /**
     * The item last shown by this holder, refreshed on each invalidateConvertView.
     */
    PartnerItem item;

    @Override
    public int getConvertViewRid() {
      return R.layout.item_photo_partner;
    }

    @Override
    public void initConvertView(View view) {
      // Must run before invalidateConvertView, which assumes every bound field is set.
      ButterKnife.bind(this, view);
    }

    @Override
    public void invalidateConvertView() {
      item = BBSPartnerListAdapter.this.getItem(mPosition);
      tvUserName.setText(item.getUsername());
      aivUserPhoto.setImageURI(item.getAvatar());
      tvArticleTitle.setText(item.getTitle());
      // Shown as "start-end", with each date formatted separately; the post's times are in seconds.
      tvTravelTime.setText(TimeUtil.getSimpleDataText(item.getStart_time() * 1000) + "-"
              + TimeUtil.getSimpleDataText(item.getEnd_time() * 1000));
      tvTravelPlace.setText(item.getCitys_str());
      // The read count gets a suffix, so 120 views shows as 120人浏览.
      tvBbsRead.setText(item.getViews() + "人浏览");
      // The publish time is in seconds and is scaled to milliseconds before formatting.
      tvPublishTime.setText(QaTimeUtil.getCommonTimeFormatText(item.getPublish_time() * 1000));
      // Concatenating with an empty string passes text, because an int passed to setText would be
      // taken as a string resource id.
      tvReply.setText(item.getReplys() + "");
    }

    @OnClick(R.id.ll_item)
    public void onClick() {
      // Passes the holder's current position and the row view so the listener can find the item.
      BBSPartnerListAdapter.this.callbackOnItemViewClickListener(mPosition, llItem);
    }
  }
}
