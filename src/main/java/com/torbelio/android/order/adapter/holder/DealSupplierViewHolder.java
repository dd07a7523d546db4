/*
 * Fills a list item with a deal's supplier: its name, two shop and auth labels, a thumbnail loaded
 * through FrescoUtil, and an optional contact block with QQ and WeChat lines. The constructor
 * caches every child view and sends taps on the consult icon to the DealHolderClickActions
 * callback. It also keeps an application context, which is used to convert the 50 dp thumbnail
 * size to pixels. On each bind, invalidateItemView sets the visibility of every optional view, so
 * state from an earlier supplier on a reused view does not carry over.
 */
package com.torbelio.android.order.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixletro.ui.adapter.ExLvViewHolder;
import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.TextUtil;
import com.ixletro.utils.ViewUtil;
import com.torbelio.android.order.bean.deal.DealDetail;
import com.torbelio.android.order.utils.FrescoUtil;
import com.torbelio.order.R;

public class DealSupplierViewHolder extends ExLvViewHolder<DealDetail.SupplierBean> {

    private SimpleDraweeView mIvSupplierImg;
    private ImageView        mIvDealConsult;
    private TextView         mTvSupplierName;
    private TextView         mTvShop;
    private TextView         mTvAuth;
    private TextView         mTvContactTitle;
    private TextView         mTvContactQQ;
    private TextView         mTvContactWeChat;
    private RelativeLayout   mRlContact;

    private Context mContext;

    public DealSupplierViewHolder(View itemView, Activity activity,
                                  final DealHolderClickActions clickActions) {
        super(itemView);
        mIvSupplierImg = (SimpleDraweeView) ButterKnife.findById(itemView, R.id.ivSupplierImg);
        mIvDealConsult = (ImageView) ButterKnife.findById(itemView, R.id.ivDealConsult);
        mTvSupplierName = (TextView) ButterKnife.findById(itemView, R.id.tvSupplierName);
        mTvShop = (TextView) ButterKnife.findById(itemView, R.id.tvShop);
        mTvAuth = (TextView) ButterKnife.findById(itemView, R.id.tvAuth);
        mTvContactTitle = (TextView) ButterKnife.findById(itemView, R.id.tvContactTitle);
        mTvContactQQ = (TextView) ButterKnife.findById(itemView, R.id.tvContactQQ);
        mTvContactWeChat = (TextView) ButterKnife.findById(itemView, R.id.tvContactWeChat);
        mRlContact = (RelativeLayout) ButterKnife.findById(itemView, R.id.rlContact);

        // With a null clickActions the consult icon still accepts taps but does nothing.
        mIvDealConsult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickActions != null) {
                    clickActions.onSupplierConsultClick();
                }
            }
        });

        // Only the application context is kept, so the holder keeps no reference to the activity
        // passed in.
        mContext = activity.getApplicationContext();
    }

    /**
     * Only type "2" shows both the shop and the auth label; any other value, null included, hides
     * both.
     */
    private final String TYPE_AUTH_SHOP = "2";

    @Override
    public void invalidateItemView(int position, DealDetail.SupplierBean supplierBean) {
        mTvSupplierName.setText(supplierBean.getCatename());
        if (!TYPE_AUTH_SHOP.equals(supplierBean.getType())) {
            ViewUtil.goneView(mTvShop);
            ViewUtil.goneView(mTvAuth);
        } else {
            ViewUtil.showView(mTvShop);
            ViewUtil.showView(mTvAuth);
        }

        // Width and height are both 50 dp converted to pixels for this device, so the thumbnail is
        // requested as a square.
        FrescoUtil.resize(mIvSupplierImg, supplierBean
                        .getImage(), DensityUtil.dip2px(mContext, 50), DensityUtil
                        .dip2px(mContext, 50));
        mIvDealConsult.setImageResource(R.drawable.qyorder_selector_ic_deal_detail_consult_button);

        DealDetail.SupplierContact contact = supplierBean.getSupplier_contact_way();
        // The whole contact block is hidden when the supplier has no contact object or its isEmpty
        // check is true, and then none of its children are updated.
        if (contact == null || contact.isEmpty()) {
            ViewUtil.goneView(mRlContact);
        } else {
            mTvContactTitle.setText(contact.getTitle());
            // QQ and WeChat are shown independently, so a contact that has only one of them shows
            // just that line under the title.
            if (TextUtil.isNotEmpty(contact.getQq())) {
                mTvContactQQ.setText(contact.getQq());
                ViewUtil.showView(mTvContactQQ);
            } else {
                ViewUtil.goneView(mTvContactQQ);
            }
            if (TextUtil.isNotEmpty(contact.getWechat())) {
                mTvContactWeChat.setText(contact.getWechat());
                ViewUtil.showView(mTvContactWeChat);
            } else {
                ViewUtil.goneView(mTvContactWeChat);
            }

            // The block is shown after its children are set, even when both the QQ and the WeChat
            // line are hidden, leaving only the title.
            ViewUtil.showView(mRlContact);
        }
    }
}
