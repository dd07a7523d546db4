package com.torbelio.android.order.dialog.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixletro.ui.view.dialog.QaBaseDialog;
import com.torbelio.order.R;

/**
 * The orders the user already holds for a deal that allows no more (the page's final status "4").
 */
public class DealDetailOrderListDialog extends QaBaseDialog {

    private String mOrderInfo;
    private String mOrderInfoTxt;

    public DealDetailOrderListDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qyorder_dialog_deal_order_list);
    }

    @Override
    protected void initContentView() {
        ((TextView) findViewById(R.id.tvTitle)).setText(mOrderInfoTxt);
        ((TextView) findViewById(R.id.tvText)).setText(mOrderInfo);
        findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * @param isPhone   whether the code is a phone number (the deal's page passes false)
     * @param dealId    the deal
     * @param orderInfo the orders held, as the server words them
     * @param orderInfoTxt the title above them
     */
    public void setData(boolean isPhone, String dealId, String orderInfo, String orderInfoTxt) {
        mOrderInfo = orderInfo;
        mOrderInfoTxt = orderInfoTxt;
    }
}
