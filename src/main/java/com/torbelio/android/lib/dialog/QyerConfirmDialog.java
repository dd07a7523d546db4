/*
 * Alert dialog with an added cancel button. It uses the qyer_dialog_confirm layout, fills the body
 * and confirm views through the parent, then sets the cancel text and the cancel button's own
 * listener.
 */
package com.torbelio.android.lib.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixletro.utils.TextUtil;
import com.torbelio.android.guide.R;

public class QyerConfirmDialog extends QyerAlertDialog {

    private String mCancelText = "";

    private OnViewClickListener mOnCancelViewClickLisn;

    public QyerConfirmDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.qyer_dialog_confirm);
    }

    @Override
    protected void initContentView() {
        // The parent runs first, so the body and confirm views are filled even when the layout has
        // no tvCancel and this method returns early.
        super.initContentView();

        TextView tvCancel = (TextView) findViewById(R.id.tvCancel);
        if (tvCancel == null) {
            return;
        }
        tvCancel.setText(mCancelText);
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel has its own listener, separate from confirm; with none set, a click does
                // nothing.
                if (mOnCancelViewClickLisn != null) {
                    mOnCancelViewClickLisn.onViewClick(QyerConfirmDialog.this, v);
                }
            }
        });
    }

    public void setCancelText(String text) {
        mCancelText = TextUtil.filterNull(text);
    }

    public void setCancelText(int resId) {
        mCancelText = getContext().getString(resId);
    }

    public void setOnCancelViewClickListener(OnViewClickListener lisn) {
        mOnCancelViewClickLisn = lisn;
    }

}
