/*
 * Alert dialog with a body text and a single confirm button. Its setters store the text, colour
 * and click listener in fields, and initContentView copies them into the views of the layout set
 * in onCreate.
 */
package com.torbelio.android.lib.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixletro.utils.TextUtil;
import com.torbelio.android.guide.R;

public class QyerAlertDialog extends QyerTitleDialog {

    private String mContentText = "";
    private String mConfirmText = "";
    private int mConfirmTextColor;

    private OnViewClickListener mOnViewClickLisn;

    public QyerAlertDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets only the layout, without calling super; subclasses override this to use their own
        // layouts with the same view ids.
        setContentView(R.layout.qyer_dialog_alert);
    }

    @Override
    protected void initContentView() {
        TextView tvText = (TextView) findViewById(R.id.tvText);
        // The null checks let a layout leave out the text or confirm view.
        if (tvText != null) {
            tvText.setText(mContentText);
        }

        TextView tvConfirm = (TextView) findViewById(R.id.tvConfirm);
        if (tvConfirm == null) {
            return;
        }
        tvConfirm.setText(mConfirmText);
        // A stored value of 0 means no colour was set, so the layout's own colour stays.
        if (mConfirmTextColor != 0) {
            tvConfirm.setTextColor(mConfirmTextColor);
        }
        tvConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is read at click time, so a listener set after the views are filled
                // still takes effect.
                if (mOnViewClickLisn != null) {
                    mOnViewClickLisn.onViewClick(QyerAlertDialog.this, v);
                }
            }
        });
    }

    public void setConfirmText(String text) {
        mConfirmText = TextUtil.filterNull(text);
    }

    public void setConfirmText(int resId) {
        mConfirmText = getContext().getString(resId);
    }

    public void setContentText(String text) {
        mContentText = TextUtil.filterNull(text);
    }

    public void setContentText(int resId) {
        mContentText = getContext().getString(resId);
    }

    public void setConfirmTextColor(int resId) {
        // Takes a colour resource id and resolves it to a colour value at once, unlike
        // setTitleColor, which takes the colour itself.
        mConfirmTextColor = getContext().getResources().getColor(resId);
    }

    public void setOnConfirmViewClickListener(OnViewClickListener lisn) {
        mOnViewClickLisn = lisn;
    }
}
