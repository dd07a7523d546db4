package com.torbelio.android.auth.view.dialog;

import android.content.Context;
import android.view.View;

/**
 * The dialog of the sign-in pages (the framework's untitled dialog): views hooked with setOnViewClick report their
 * clicks to the one OnViewClickListener.
 */
public class QaBaseDialog extends com.ixletro.ui.view.dialog.QaBaseDialog {

    public interface OnViewClickListener {
        void onViewClick(QaBaseDialog dialog, View view);
    }

    private OnViewClickListener mOnViewClickListener;

    public QaBaseDialog(Context context) {
        super(context);
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        mOnViewClickListener = listener;
    }

    protected void setOnViewClick(View view) {
        view.setOnClickListener(v -> {
            if (mOnViewClickListener != null) {
                mOnViewClickListener.onViewClick(QaBaseDialog.this, v);
            }
        });
    }
}
