package com.torbelio.android.jinnang.window.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.R;

/**
 * A waiting dialog: the loading animation (dialog_qa_text_progress, which runs while shown) with a line of
 * text under it.
 */
public class QaTextProgressDialog extends QaBaseDialog {

    private String mContentText = "";

    public QaTextProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_qa_text_progress);
    }

    @Override
    protected void initContentView() {
        TextView tvText = (TextView) findViewById(R.id.tvText);
        if (tvText != null) {
            tvText.setText(mContentText);
        }
    }

    public void setContentText(String text) {
        mContentText = TextUtil.filterNull(text);
        TextView tvText = (TextView) findViewById(R.id.tvText);
        if (tvText != null) {
            tvText.setText(mContentText);
        }
    }

    public void setContentText(int resId) {
        setContentText(getContext().getString(resId));
    }
}
