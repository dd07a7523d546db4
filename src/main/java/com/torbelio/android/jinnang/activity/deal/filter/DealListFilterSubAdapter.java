package com.torbelio.android.jinnang.activity.deal.filter;

import android.graphics.Color;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.deal.ProductList.FiltersBean.SubTypeData;

/**
 * The row of sub-filter headers of the deal filter bar: each shows its chosen option, or the
 * group's title while none is chosen, with the arrow that its pop-up turns.
 */
public class DealListFilterSubAdapter extends BaseRvAdapter<SubTypeData, BaseViewHolder> {

    public DealListFilterSubAdapter() {
        super(R.layout.item_deal_list_filter_sub);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubTypeData item) {
        boolean chosen = item.getSelectedBean() != null;
        helper.setText(R.id.tvName, chosen ? item.getSelectedBean().getName() : item.getType().title);
        helper.setTextColor(R.id.tvName, chosen ? Color.parseColor("#00CAAB") : Color.BLACK);
    }
}
