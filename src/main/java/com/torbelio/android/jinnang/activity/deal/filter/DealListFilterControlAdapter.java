/*
 * Binds each primary type's name into one line and marks the chosen type in two ways: the view's
 * selected state and the #00CAAB text colour; all other types are black.
 */
package com.torbelio.android.jinnang.activity.deal.filter;

import android.graphics.Color;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.deal.ProductList.FiltersBean.TabListBean;

/**
 * The primary types of the deal search, in one line; the chosen one is marked.
 */
public class DealListFilterControlAdapter extends BaseRvAdapter<TabListBean, BaseViewHolder> {

    public DealListFilterControlAdapter() {
        super(R.layout.item_deal_list_filter_control);
    }

    @Override
    protected void convert(BaseViewHolder helper, TabListBean item) {
        helper.setText(R.id.tvName, item.getName());
        // The selected state and the colour both come from the same isSelected flag, so they
        // always agree.
        helper.getView(R.id.tvName).setSelected(item.isSelected());
        helper.setTextColor(R.id.tvName, item.isSelected() ? Color.parseColor("#00CAAB") : Color.BLACK);
    }
}
