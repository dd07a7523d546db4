/*
 * Binds each insurance destination row: its name, a selection mark driven by isSelected, and a
 * bottom line driven by isShowBottomLine.
 */
package com.torbelio.android.order.adapter.insurance;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.order.bean.insurance.InsuranceArea;
import com.torbelio.order.R;

/**
 * 保险目的地列表：名称、选中标记，字母项的最后一项不显示分隔线
 */
public class InsuranceAreaAdapter extends BaseRvAdapter<InsuranceArea, BaseViewHolder> {

    public InsuranceAreaAdapter() {
        super(R.layout.qyorder_item_insurance_area);
    }

    @Override
    protected void convert(BaseViewHolder helper, InsuranceArea item) {
        helper.setText(R.id.tvAreaName, item.getName());
        // Set on every bind, because recycled rows would otherwise keep the last item's mark.
        helper.setVisible(R.id.ivAreaSelected, item.isSelected());
        helper.setGone(R.id.vBottomLine, item.isShowBottomLine());
    }
}
