/*
 * Binds the chosen destinations as tags, each showing only the area's name; this adapter sets no
 * click handling itself.
 */
package com.torbelio.android.order.adapter.insurance;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.order.bean.insurance.InsuranceArea;
import com.torbelio.order.R;

/**
 * 已选目的地：每项一个可点击移除的标签
 */
public class SelectedInsuranceAdapter extends BaseRvAdapter<InsuranceArea, BaseViewHolder> {

    public SelectedInsuranceAdapter() {
        super(R.layout.qyorder_item_selected_insurance_area);
    }

    @Override
    protected void convert(BaseViewHolder helper, InsuranceArea item) {
        helper.setText(R.id.tvAreaName, item.getName());
    }
}
