/*
 * Plain text-input control (type 1): it inflates a layout holding an EditText and shows the
 * builder's hint. The field's current text serves as both the filled value and the emptiness test.
 */
package com.torbelio.android.order.view.fill_component;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.ixletro.utils.TextUtil;
import com.torbelio.order.R;

public class EditTextComponent extends BaseComponentView {

    /**
     * Assigned inside onCreateComponentView, which runs from the base constructor. It has no
     * initializer, so that assignment is not overwritten afterwards.
     */
    private EditText mEditText;

    public EditTextComponent(Context context, InsuredFillComponentView.ComponentViewBuilder componentBuilder) {
        super(context, componentBuilder);
    }

    @Override
    protected View onCreateComponentView(Context context) {
        View contentView = View.inflate(mContext, R.layout.qyorder_item_fill_insured_edit_text, null);
        mEditText = (EditText) contentView.findViewById(R.id.tvEdit);
        mEditText.setHint(mComponentBuilder.getHint());
        return contentView;
    }

    public EditText getEditText() {
        return mEditText;
    }

    @Override
    public void invalidateContent(String content) {
        mEditText.setText(content);
    }

    @Override
    protected boolean checkEmpty() {
        return TextUtil.isNotEmpty(getFilledInfo());
    }

    @Override
    public String getFilledInfo() {
        // Returns an empty string when the view was never built, which checkEmpty then reports as
        // blank.
        return mEditText != null ? mEditText.getText().toString() : "";
    }

    @Override
    public int getComponentType() {
        return 1;
    }
}
