/*
 * Base for dialogs with an optional title. The setters store the title text and colour, and
 * initTitleView applies them to tvTitle; subclasses call initTitleView while filling their views.
 */
package com.torbelio.android.lib.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixletro.utils.TextUtil;
import com.torbelio.android.guide.R;

public abstract class QyerTitleDialog extends QyerBaseDialog {

    private String mTitleText = "";
    private int mTitleColor;

    public QyerTitleDialog(Context context) {
        super(context);
    }

    protected void initTitleView() {
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        if (tvTitle == null) {
            return;
        }

        // An empty title hides the view entirely instead of leaving a blank line.
        if (TextUtil.isEmpty(mTitleText)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(mTitleText);
            // A value of 0 means no colour was set. Unlike setConfirmTextColor, setTitleColor
            // takes a colour value, not a resource id.
            if (mTitleColor != 0) {
                tvTitle.setTextColor(mTitleColor);
            }
        }
    }

    public void setTitleText(int resId) {
        setTitleText(getContext().getString(resId));
    }

    public void setTitleText(String text) {
        mTitleText = TextUtil.filterNull(text);
    }

    public String getTitleText() {
        return mTitleText;
    }

    public void setTitleColor(int color) {
        mTitleColor = color;
    }

}
