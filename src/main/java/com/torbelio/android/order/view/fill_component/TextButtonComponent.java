/*
 * Tap-to-choose control (type 3): the row shows a prompt button holding the builder's hint until a
 * value is supplied through invalidateContent. That call swaps the button for a text view showing
 * the value. The filled value and the emptiness check both read only that second text view, so an
 * unset control reports empty.
 */
package com.torbelio.android.order.view.fill_component;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixletro.utils.TextUtil;
import com.ixletro.utils.ViewUtil;
import com.torbelio.order.R;

/**
 * @description 点击获取值类型
 * TextButtonComponent
 */

public class TextButtonComponent extends BaseComponentView {

    private TextView mTextButtonComponent;
    private TextView mTvTextButtonFill;

    public TextButtonComponent(Context context, InsuredFillComponentView.ComponentViewBuilder componentBuilder) {
        super(context, componentBuilder);
    }

    @Override
    public void invalidateContent(String content) {
        mTvTextButtonFill.setText(content);
        ViewUtil.showView(mTvTextButtonFill);
        ViewUtil.goneView(mTextButtonComponent);
    }

    @Override
    protected boolean checkEmpty() {
        // True only when a value has been shown; the prompt's hint text never counts.
        return TextUtil.isNotEmpty(mTvTextButtonFill.getText());
    }

    @Override
    protected View onCreateComponentView(Context context) {
        View contentView = View.inflate(mContext, R.layout.qyorder_item_fill_insured_text_button, null);
        mTextButtonComponent = (TextView) contentView.findViewById(R.id.textButton);
        mTextButtonComponent.setText(mComponentBuilder.getHint());
        mTvTextButtonFill = (TextView) contentView.findViewById(R.id.textViewFill);
        return contentView;
    }

    @Override
    public String getFilledInfo() {
        return mTvTextButtonFill.getText().toString();
    }

    @Override
    public int getComponentType() {
        return 3;
    }
}
