/*
 * Adds an optional title to the base dialog. Setters store the text and color, and initTitleView
 * applies them to the title view when it is called.
 */
package com.ixletro.ui.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixletro.R;
import com.ixletro.utils.TextUtil;

/**
 * 支持标题显示
 */

public abstract class QaTitleDialog extends QaBaseDialog {

    private String mTitleText = "";
    private int mTitleColor;

    public QaTitleDialog(Context context) {
        super(context);
    }

    protected void initTitleView() {
        TextView tvTitle = findViewById(R.id.tvTitle);
        if (tvTitle == null) return;
        // An empty title hides the view entirely, so a dialog with no title set shows no title
        // row.
        if (TextUtil.isEmpty(mTitleText)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(mTitleText);
            if (mTitleColor != 0) {
                tvTitle.setTextColor(mTitleColor);
            }
        }
    }

    public void setTitleText(int title) {
        setTitleText(getContext().getString(title));
    }

    public void setTitleText(String title) {
        mTitleText = TextUtil.filterNull(title);
    }

    public String getTitleText() {
        return mTitleText;
    }

    /**
     * Takes an already resolved color value, not a resource ID; zero keeps the layout's color.
     */
    public void setTitleColor(int titleColor) {
        this.mTitleColor = titleColor;
    }
}
