/*
 * Binds each report reason to a row, writing its text and choosing the selected or unselected icon
 * from the item's own isSelected flag. The adapter never changes those flags, so the caller must
 * set them and refresh the rows to move the mark.
 */
package com.torbelio.android.jinnang.adapter.post.comment;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.post.UgcCommentReport;

/**
 * The reasons of a report, one a row, the chosen one marked.
 */
public class UgcCommentReportAdapter extends BaseRvAdapter<UgcCommentReport, BaseViewHolder> {

    public UgcCommentReportAdapter() {
        super(R.layout.item_ugc_comment_report);
    }

    @Override
    protected void convert(BaseViewHolder helper, UgcCommentReport item) {
        helper.setText(R.id.tvReport, item.getReport());
        helper.setImageResource(R.id.ivSelected, item.isSelected() ? R.drawable.ic_report_selected : R.drawable.ic_report_unselected);
    }
}
