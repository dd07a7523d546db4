/*
 * A fill-in row that shows the builder's hint in light grey until invalidateContent sets a value
 * in a darker colour. The value is kept apart from the displayed text, so getFilledInfo returns ""
 * while the hint shows. checkEmpty returns true when a value has been set, not when the row is
 * empty.
 */
package com.torbelio.android.order.view.fill_component;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ixletro.utils.TextUtil;

/**
 * Type 2: a choice shown as text with the builder's right-hand drawable; the hint shows until a
 * value is set.
 */
public class TextDrawableComponent extends BaseComponentView {

    private TextView mTvText;
    private String   mContent = "";

    public TextDrawableComponent(Context context, InsuredFillComponentView.ComponentViewBuilder componentBuilder) {
        super(context, componentBuilder);
    }

    @Override
    public void invalidateContent(String content) {
        mContent = TextUtil.filterNull(content);
        mTvText.setText(mContent);
        // The colour changes only here and never goes back. An empty content also replaces the
        // hint, which leaves the row blank.
        mTvText.setTextColor(Color.parseColor("#323232"));
    }

    @Override
    protected boolean checkEmpty() {
        return TextUtil.isNotEmpty(mContent);
    }

    @Override
    protected View onCreateComponentView(Context context) {
        mTvText = new TextView(mContext);
        mTvText.setGravity(Gravity.CENTER_VERTICAL);
        mTvText.setTextSize(14);
        mTvText.setTextColor(Color.parseColor("#BBBBBB"));
        mTvText.setText(mComponentBuilder.getHint());
        // A resource id of 0 or less means no drawable, so the text has no icon.
        if (mComponentBuilder.getDrawableRight() > 0) {
            mTvText.setCompoundDrawablesWithIntrinsicBounds(0, 0, mComponentBuilder.getDrawableRight(), 0);
        }
        return mTvText;
    }

    @Override
    public String getFilledInfo() {
        return mContent;
    }

    @Override
    public int getComponentType() {
        return 2;
    }
}
