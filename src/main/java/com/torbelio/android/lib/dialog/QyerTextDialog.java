/*
 * Keeps one string and writes it into the tvText view only when initContentView runs, so
 * setContentText must be called before the content view is set up for the text to show.
 */
package com.torbelio.android.lib.dialog;

import android.content.Context;
import android.widget.TextView;

import com.ixletro.utils.TextUtil;
import com.torbelio.android.guide.R;

/**
 * A dialog that shows one text (tvText) under its optional title.
 */
public abstract class QyerTextDialog extends QyerTitleDialog {

    private String mContentText = "";

    public QyerTextDialog(Context context) {
        super(context);
    }

    @Override
    protected void initContentView() {
        initTitleView();
        TextView tvText = (TextView) findViewById(R.id.tvText);
        // A layout without tvText is tolerated, and the text is then not shown.
        if (tvText != null) {
            tvText.setText(mContentText);
        }
    }

    public void setContentText(String text) {
        mContentText = TextUtil.filterNull(text);
    }

    public void setContentText(int resId) {
        // Resolved at once through the context, so an unknown id throws here rather than at
        // display time.
        mContentText = getContext().getString(resId);
    }
}
