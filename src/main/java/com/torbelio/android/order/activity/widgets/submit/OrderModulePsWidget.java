/*
 * Lets the user add a free-text note to the order. The layout starts with a prompt text view;
 * tapping it, or supplying a non-blank tip, swaps in the edit field, and getPsMessage returns what
 * was typed.
 */
package com.torbelio.android.order.activity.widgets.submit;

import android.app.Activity;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixletro.utils.TextUtil;
import com.ixletro.utils.ViewUtil;
import com.torbelio.android.order.utils.SoftInputHandler;
import com.torbelio.android.order.view.ExLayoutWidget;
import com.torbelio.order.R;

/**
 * description：产品的其他信息模块
 */
public class OrderModulePsWidget extends ExLayoutWidget {

    private TextView     mTvContent;
    private EditText     mEtPsContent;
    /**
     * Brings up the soft keyboard for the edit field once it is shown.
     */
    private SoftInputHandler mSoftHandler;

    public OrderModulePsWidget(Activity activity) {
        super(activity);
        mSoftHandler = new SoftInputHandler(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        View view = LayoutInflater.from(activity).inflate(R.layout.qyorder_item_order_module_ps, null);

        mTvContent = (TextView) view.findViewById(R.id.tvPscontent);
        mEtPsContent = (EditText) view.findViewById(R.id.etPsContent);
        // Caps the note at 1000 characters.
        mEtPsContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
        mTvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏textview，显示出edittext供用户编写简短的说明
                ViewUtil.showView(mEtPsContent);
                ViewUtil.goneView(mTvContent);
                // Focus and keyboard are requested after the field is made visible, so typing can
                // start straight away.
                mEtPsContent.setFocusable(true);
                mEtPsContent.setFocusableInTouchMode(true);
                mEtPsContent.requestFocus();
                mSoftHandler.showSoftInput(mEtPsContent);
            }
        });
        return view;
    }

    public void setTipContent(String tipContent) {
        // A blank tip leaves the prompt text view in place.
        if (TextUtil.isEmptyTrim(tipContent)) {
            return;
        }
        //有其他信息的处理，有其他信息时，就显示edit
        ViewUtil.showView(mEtPsContent);
        ViewUtil.goneView(mTvContent);
        // The tip only becomes the hint, so getPsMessage still returns empty until the user types.
        mEtPsContent.setHint(tipContent);
    }

    /**
     * 拿到edittext中的说明信息
     */
    public String getPsMessage() {
        // Surrounding whitespace is trimmed, so a note of only spaces comes back empty.
        return mEtPsContent.getText().toString().trim();
    }
}
