/*
 * Phone-number variant of the text-input control (type 4). It reuses the EditText layout, switches
 * the keyboard to phone input, reveals the country-code area from that layout and moves the
 * EditText to its right. The country code is kept only as the text of a TextView, read and written
 * through the methods below. The row attaches a click handler for choosing the code.
 */
package com.torbelio.android.order.view.fill_component;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.ViewUtil;
import com.torbelio.order.R;

/**
 * @description 手机号码输入框
 */

public class PhoneTextComponent extends EditTextComponent {

    private LinearLayout mLlGetCountryCode;
    private TextView     mTvCountryCode;

    public PhoneTextComponent(Context context, InsuredFillComponentView.ComponentViewBuilder componentBuilder) {
        super(context, componentBuilder);
    }

    @Override
    public View onCreateComponentView(Context context) {
        // The parent builds the EditText first, so getEditText is non-null from here on.
        View componentView = super.onCreateComponentView(context);
        getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
        mLlGetCountryCode = (LinearLayout) componentView.findViewById(R.id.llCountryCode);
        mTvCountryCode = (TextView) componentView.findViewById(R.id.tvCountryCode);
        ViewUtil.showView(mLlGetCountryCode);
        // Edits the EditText's existing params object so it sits right of the country-code area
        // with a 10dp gap.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getEditText().getLayoutParams();
        layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.llCountryCode);
        layoutParams.leftMargin = DensityUtil.dip2px(mContext, 10);
        return componentView;
    }

    @Override
    public String getFilledInfo() {
        return super.getFilledInfo();
    }

    @Override
    public boolean checkFilledInfo() {
        return super.checkFilledInfo();
    }

    public String getCountryCode() {
        // Returns an empty string when the view was never built.
        return mTvCountryCode == null ? "" : mTvCountryCode.getText().toString();
    }

    public void setCountryCode(String countryCode) {
        mTvCountryCode.setText(countryCode);
    }

    public void setCountryCodeClickListener(View.OnClickListener onClickListener) {
        mLlGetCountryCode.setOnClickListener(onClickListener);
    }

    @Override
    public int getComponentType() {
        return 4;
    }

}
