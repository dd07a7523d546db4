/*
 * Shows a dialog with content text and a single confirm button. Setters only store text, color and
 * listener in fields. initContentView is the only place that copies them into the views, so values
 * must be set before it runs to be shown.
 */
package com.ixletro.ui.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.ixletro.R;
import com.ixletro.utils.TextUtil;

public class QaAlertDialog extends QaTitleDialog {
    private String mContentText = "";
    private String mConfirmText = "";
    private int mConfirmTextColor;

    public QaAlertDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the layout is set here; its text views are filled in initContentView.
        setContentView(R.layout.dialog_qa_alert);
    }

    @Override
    protected void initContentView() {
        TextView tvText = findViewById(R.id.tvText);
        // If the layout has no view with this id, that step is skipped rather than failing.
        if (tvText != null) {
            tvText.setText(mContentText);
        }
        TextView tvConfirm = findViewById(R.id.tvConfirm);
        if (tvConfirm != null) {
            tvConfirm.setText(mConfirmText);
            // Zero means no color was set, so the layout's own text color is kept.
            if (mConfirmTextColor != 0) {
                tvConfirm.setTextColor(mConfirmTextColor);
            }
            final QaAlertDialog dialog = this;
            // Confirm has no built-in action, not even dismissing; without a listener a click does
            // nothing.
            tvConfirm.setOnClickListener(v -> {
                if (dialog.mOnViewClickLisn != null) {
                    dialog.mOnViewClickLisn.onViewClick(dialog, v);
                }
            });
        }
    }

    public void setConfirmText(String confirmText) {
        this.mConfirmText = TextUtil.filterNull(confirmText);
    }

    public void setConfirmText(int confirmTextResID) {
        mConfirmText = getContext().getString(confirmTextResID);
    }

    public void setContentText(String contentText) {
        this.mContentText = TextUtil.filterNull(contentText);
    }

    public void setContentText(int contentTextResID) {
        mContentText = getContext().getString(contentTextResID);
    }

    public void setConfirmTextColor(int confirmTextColorResID) {
        // Takes a color resource ID and resolves it at once, unlike setTitleColor, which expects a
        // color value.
        this.mConfirmTextColor = getContext().getResources().getColor(confirmTextColorResID);
    }

    private OnViewClickListener mOnViewClickLisn;

    public void setOnConfirmViewClickListener(OnViewClickListener onViewClickListener) {
        this.mOnViewClickLisn = onViewClickListener;
    }
}
