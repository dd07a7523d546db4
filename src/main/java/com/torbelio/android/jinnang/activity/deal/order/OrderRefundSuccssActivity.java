/*
 * Shows a fixed confirmation page after a refund request succeeds, titled like the apply screen.
 * It needs no data from the caller, and its action button simply finishes it.
 */
package com.torbelio.android.jinnang.activity.deal.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torbelio.android.jinnang.R;
import com.torbelio.android.lib.activity.QyerActivity;

public class OrderRefundSuccssActivity extends QyerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_deal_order_refund_success);
    }

    @Override
    protected void initData() {}

    @Override
    protected void initTitleView() {
        addTitleMiddleTextViewWithBack(getString(R.string.apply_to_refund));
    }

    @Override
    protected void initContentView() {
        findViewById(R.id.tvAction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Takes no extras; the page shows only its layout's content.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, OrderRefundSuccssActivity.class);
        activity.startActivity(intent);
    }
}
