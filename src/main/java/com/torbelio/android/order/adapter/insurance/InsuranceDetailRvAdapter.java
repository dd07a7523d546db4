/*
 * Binds an insurance detail list that mixes three row kinds in one layout: detail items, guarantee
 * items with an amount, and insurance documents. Each kind yields a title and an optional content
 * text. Type 0 rows become bold headings with no content, and whether content is null decides the
 * content view's visibility.
 */
package com.torbelio.android.order.adapter.insurance;

import android.graphics.Typeface;
import android.widget.TextView;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.order.bean.InsuranceProductsInfo;
import com.torbelio.android.order.bean.insurance.IInsuranceDetailItem;
import com.torbelio.android.order.bean.insurance.InsuranceDetailItem;
import com.torbelio.android.order.bean.insurance.InsuranceGuaranteeItem;
import com.torbelio.order.R;

/**
 * 保险详情：保障条目（标题）、文字条目（标题和内容）、保障项目和金额、保险条款文档（点击查看）
 */
public class InsuranceDetailRvAdapter extends BaseRvAdapter<IInsuranceDetailItem, BaseViewHolder> {

    public InsuranceDetailRvAdapter() {
        super(R.layout.qyorder_item_insurance_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, IInsuranceDetailItem item) {
        String title;
        String content;
        if (item instanceof InsuranceDetailItem) {
            title = ((InsuranceDetailItem) item).getTitle();
            // Type 0 marks a heading, so its content is dropped even when present; that turns off
            // tvContent below.
            content = item.getItemType() == 0 ? null : ((InsuranceDetailItem) item).getContent();
        } else if (item instanceof InsuranceGuaranteeItem) {
            title = ((InsuranceGuaranteeItem) item).getTitle();
            content = ((InsuranceGuaranteeItem) item).getMoney();
        } else {
            title = ((InsuranceProductsInfo.InsuranceInstruction) item).getName();
            // Documents show a fixed view label as their content.
            content = "查看";
        }
        TextView tvTitle = helper.getView(R.id.tvTitle);
        // Set on every bind because rows are recycled; without it, a reused bold heading view
        // would stay bold for a normal row.
        tvTitle.setTypeface(null, item.getItemType() == 0 ? Typeface.BOLD : Typeface.NORMAL);
        helper.setText(R.id.tvTitle, title);
        helper.setText(R.id.tvContent, content);
        helper.setGone(R.id.tvContent, content != null);
    }
}
