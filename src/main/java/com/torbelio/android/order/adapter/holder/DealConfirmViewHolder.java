/*
 * Fills one list item from a DealConfirm. The constructor caches an icon and two labels. For null
 * data, invalidateItemView hides the whole item. Otherwise it picks the icon from getNeed and
 * shows each label only when its text is non-empty. Every branch sets visibility explicitly, so a
 * reused item view never keeps the state of the item shown before it.
 */
package com.torbelio.android.order.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixletro.ui.adapter.ExLvViewHolder;
import com.ixletro.utils.TextUtil;
import com.ixletro.utils.ViewUtil;
import com.torbelio.android.order.bean.deal.DealConfirm;
import com.torbelio.order.R;

public class DealConfirmViewHolder extends ExLvViewHolder<DealConfirm> {

    /**
     * The need codes are compared with equals on the constant, so a null or any other value falls
     * to the branch that hides the icon.
     */
    private final String TYPE_IMMEDIATELY_CONFIRM = "0";
    private final String TYPE_TWICE_CONFIRM = "1";
    private ImageView mIvConfirm;
    private TextView  mTvConfirm;
    private TextView  mTvReserve;

    public DealConfirmViewHolder(View itemView) {
        super(itemView);
        mIvConfirm = (ImageView) ButterKnife.findById(itemView, R.id.ivConfirm);
        mTvConfirm = (TextView) ButterKnife.findById(itemView, R.id.tvConfirm);
        mTvReserve = (TextView) ButterKnife.findById(itemView, R.id.tvReserveLabel);
    }

    @Override
    public void invalidateItemView(int position, DealConfirm dealConfirm) {
        if(dealConfirm == null){
            ViewUtil.goneView(getItemView());
            return;
        }
        // The item must be shown again here because an earlier null item may have hidden this same
        // view.
        ViewUtil.showView(getItemView());
        if (TYPE_IMMEDIATELY_CONFIRM.equals(dealConfirm.getNeed())) {
            mIvConfirm.setImageResource(R.drawable.qyorder_ic_immediately_confirm);
            ViewUtil.showView(mIvConfirm);
        } else if (TYPE_TWICE_CONFIRM.equals(dealConfirm.getNeed())) {
            mIvConfirm.setImageResource(R.drawable.qyorder_ic_twice_confirm);
            ViewUtil.showView(mIvConfirm);
        } else {
            ViewUtil.goneView(mIvConfirm);
        }
        // An empty content string hides the label instead of showing a blank line; reserve label
        // below follows the same rule.
        if (TextUtil.isEmpty(dealConfirm.getContent())) {
            ViewUtil.goneView(mTvConfirm);
        } else {
            mTvConfirm.setText(dealConfirm.getContent());
            ViewUtil.showView(mTvConfirm);
        }
        if (TextUtil.isEmpty(dealConfirm.getReserve_label())) {
            ViewUtil.goneView(mTvReserve);
        } else {
            mTvReserve.setText(dealConfirm.getReserve_label());
            ViewUtil.showView(mTvReserve);
        }
    }
}
