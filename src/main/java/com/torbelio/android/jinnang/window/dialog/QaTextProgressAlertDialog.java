/*
 * Extends a text progress dialog with a confirm label and an optional click callback. Text and
 * listener are stored by the setters and applied to the tvConfirm view when initContentView runs.
 */
package com.torbelio.android.jinnang.window.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.lib.dialog.QyerTextProgressDialog;

public class QaTextProgressAlertDialog extends QyerTextProgressDialog {

    /**
     * Receives the dialog itself and the clicked view, so one listener can serve several dialogs.
     */
    private QaBaseDialog.OnViewClickListener mOnViewClickLisn;
    private String              mConfirmText = "";

    public QaTextProgressAlertDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the layout is set here. The views are wired up in initContentView.
        setContentView(R.layout.dialog_qa_text_progress_alert);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // mConfirmText and mOnViewClickLisn are read at this moment, so the setters must be called
        // before initContentView runs for their values to show.
        TextView tvConfirm = (TextView) findViewById(R.id.tvConfirm);
        tvConfirm.setText(mConfirmText);
        // The click listener is attached only if a callback exists at this point. Setting one
        // later, after a null here, has no effect on the button.
        if (mOnViewClickLisn != null) {
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The field is checked again at click time, so a callback replaced or cleared
                    // after setup is honoured.
                    if (mOnViewClickLisn != null) {
                        mOnViewClickLisn.onViewClick(QaTextProgressAlertDialog.this, view);
                    }
                }
            });
        }
    }

    // ////////////////////////////////////
    // setConfirmText
    // ////////////////////////////////////

    public void setConfirmText(String confirmText) {
        this.mConfirmText = TextUtil.filterNull(confirmText);
    }

    public void setConfirmText(int confirmText) {
        // The string resource is resolved immediately through the dialog's context, not when the
        // view is built.
        this.mConfirmText = getContext().getString(confirmText);
    }


    // ////////////////////////////////////
    // setOnConfirmViewClickListener
    // ////////////////////////////////////

    public void setOnConfirmViewClickListener(QaBaseDialog.OnViewClickListener onViewClickLisn) {
        this.mOnViewClickLisn = onViewClickLisn;
    }


}
