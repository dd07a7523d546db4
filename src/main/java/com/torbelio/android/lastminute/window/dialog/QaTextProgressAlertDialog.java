/*
 * Progress dialog with a confirm view. It reuses the parent's text and loading setup under its own
 * layout, and wires up the confirm text and click callback that the setters stored.
 */
package com.torbelio.android.lastminute.window.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rentalor.util.TextUtil;
import com.torbelio.android.lastminute.R;

public class QaTextProgressAlertDialog extends QaTextProgressDialog {

    private String              mConfirmText        = "";

    private OnViewClickListener mOnViewClickLisn;

    public QaTextProgressAlertDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Replaces the parent's layout without calling super. The parent's initContentView and
        // onStart still look up and use qlvLoading, so this layout needs that view.
        setContentView(R.layout.dialog_qa_text_progress_alert);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        TextView tvConfirm = (TextView) findViewById(R.id.tvConfirm);
        tvConfirm.setText(mConfirmText);
        // The text is copied and the click handler attached only here; a listener set after this
        // runs leaves the confirm view with no handler.
        if (mOnViewClickLisn != null) {
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnViewClickLisn != null) {
                        mOnViewClickLisn.onViewClick(QaTextProgressAlertDialog.this, view);
                    }
                }
            });
        }
    }

    public void setConfirmText(String text) {
        mConfirmText = TextUtil.filterNull(text);
    }

    public void setConfirmText(int resId) {
        mConfirmText = getContext().getString(resId);
    }

    public void setOnConfirmViewClickListener(OnViewClickListener lisn) {
        mOnViewClickLisn = lisn;
    }
}
