/*
 * Binds each recommended destination of the deal tab into one card layout: its photo address goes
 * to the drawee and its name to the text view.
 */
package com.torbelio.android.jinnang.adapter.main.deal;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.main.MainDealRecommendDest;

/**
 * The recommended destinations of the deal tab: picture and name of each.
 */
public class MainDealDestAdapter extends BaseRvAdapter<MainDealRecommendDest.Dest, BaseViewHolder> {

    public MainDealDestAdapter() {
        super(R.layout.item_main_deal_dest);
    }

    /**
     * Only photo and name are bound, and no click handling is set in this adapter.
     */
    @Override
    protected void convert(BaseViewHolder helper, MainDealRecommendDest.Dest item) {
        ((SimpleDraweeView) helper.getView(R.id.ivPhoto)).setImageURI(item.getPhoto());
        helper.setText(R.id.tvName, item.getName());
    }
}
