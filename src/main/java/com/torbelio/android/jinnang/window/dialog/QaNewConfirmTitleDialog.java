/*
 * Shows a title, an optional divider and two buttons from one layout, bound to fields by
 * ButterKnife. Both buttons only forward to the listener, passing the dialog, so closing it is the
 * listener's job. The setters change the texts, the cancel colour and the divider after
 * construction.
 */
package com.torbelio.android.jinnang.window.dialog;

import android.content.Context;
import android.view.View;

import com.ixletro.ui.view.dialog.QaBaseDialog;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.view.QaTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * A question with a cancel and a confirm button (an optional divider between the title and the buttons); the
 * listener decides what each button does.
 */
public class QaNewConfirmTitleDialog extends QaBaseDialog {

    public interface OnConfirmViewClickListener {
        void onCancle(QaBaseDialog dialog);

        void onConfirm(QaBaseDialog dialog);
    }

    @BindView(R.id.tvTitle)
    QaTextView mTvTitle;
    @BindView(R.id.divider)
    View mDivider;
    @BindView(R.id.tvCancel)
    QaTextView cancel;
    @BindView(R.id.tvConfirm)
    QaTextView confirm;

    private OnConfirmViewClickListener mListener;

    public QaNewConfirmTitleDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_new_confirm_title);
        // Must follow setContentView, because ButterKnife looks the views up in the content just
        // set; called earlier, the fields would stay null and the next line would fail.
        ButterKnife.bind(this);
        // The divider starts hidden; setDividerVisibility(true) brings it back.
        mDivider.setVisibility(View.GONE);
        // With no listener set a tap does nothing at all, not even dismiss.
        cancel.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onCancle(this);
            }
        });
        confirm.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onConfirm(this);
            }
        });
    }

    public void setConfirmViewClickListener(OnConfirmViewClickListener listener) {
        mListener = listener;
    }

    /**
     * Fills the title view, which holds the question text.
     */
    public void setContentText(int resId) {
        mTvTitle.setText(resId);
    }

    public void setCancelText(int resId) {
        cancel.setText(resId);
    }

    public void setCancelTextColor(int colorRes) {
        // Takes a colour resource id and resolves it through the context's resources, not a packed
        // ARGB value.
        cancel.setTextColor(getContext().getResources().getColor(colorRes));
    }

    public void setConfirmText(int resId) {
        confirm.setText(resId);
    }

    public void setDividerVisibility(boolean visible) {
        mDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
