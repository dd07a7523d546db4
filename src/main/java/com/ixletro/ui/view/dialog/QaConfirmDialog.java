/*
 * Adds a cancel button to the alert dialog through a separate layout that must also hold the
 * content and confirm views. A cancel click goes to the cancel listener when one is set; otherwise
 * the dialog dismisses itself.
 */
package com.ixletro.ui.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.ixletro.R;
import com.ixletro.utils.TextUtil;

public class QaConfirmDialog extends QaAlertDialog {
    private String mCancelText = "";

    public QaConfirmDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_qa_confirm);
    }

    @Override
    protected void initContentView() {
        // The parent fills the content and confirm views first; if this layout lacks their ids,
        // those steps are silently skipped.
        super.initContentView();
        TextView tvCancel = findViewById(R.id.tvCancel);
        if (tvCancel != null) {
            tvCancel.setText(mCancelText);
            final QaConfirmDialog dialog = this;
            tvCancel.setOnClickListener(v -> {
                if (dialog.mOnCancelViewClickLisn != null) {
                    dialog.mOnCancelViewClickLisn.onViewClick(dialog, v);
                } else {
                    // Dismissing happens only as the fallback, so a cancel listener that wants the
                    // dialog closed must dismiss it itself.
                    dialog.dismiss();
                }
            });
        }
    }

    public void setCancelText(String cancelText) {
        this.mCancelText = TextUtil.filterNull(cancelText);
    }

    public void setCancelText(int cancelTextResID) {
        mCancelText = getContext().getString(cancelTextResID);
    }

    private OnViewClickListener mOnCancelViewClickLisn;

    public void setOnCancelViewClickListener(OnViewClickListener onViewClickListener) {
        this.mOnCancelViewClickLisn = onViewClickListener;
    }
}
