/*
 * Shows a confirmation page after a withdrawal request. The description and amount arrive as the
 * "wallet" and "num" Intent extras, which initData reads and initContentView writes into the bound
 * views. Views are bound in initTitleView, and tapping tvDone just closes the page.
 */
package com.torbelio.android.jinnang.activity.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rentalor.util.TimeUtil;
import com.ixletro.ui.activity.BaseUiActivity;
import com.torbelio.android.jinnang.R;

public class WalletDetailDoneActivity extends BaseUiActivity {

    @BindView(R.id.tvDes)
    TextView textView;
    @BindView(R.id.tv02)
    TextView tv02;
    @BindView(R.id.tvDate1)
    TextView tvDate1;
    @BindView(R.id.tvDate2)
    TextView tvDate2;
    @BindView(R.id.tvDate3)
    TextView tvDate3;

    @OnClick(R.id.tvDone)
    void onClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_wallet_detail_get_done);
    }

    String walletDetail;
    String num;

    @Override
    protected void initData() {
        super.initData();
        walletDetail = getIntent().getStringExtra("wallet");
        num = getIntent().getStringExtra("num");
    }

    @Override
    protected void initTitleView() {
        disableTitleMore();
        super.initTitleView();
        // The @BindView fields stay null until this call. initContentView dereferences them, so it
        // relies on this binding having already happened.
        ButterKnife.bind(this);
        addTitleBackView();
        addTitleLeftTextView("我的提现", null);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        textView.setText(walletDetail);
        // The amount is inserted as given. For example, num "12.50" shows as 冻结余额¥12.50, and a
        // missing extra prints null.
        tv02.setText(String.format("冻结余额\u00a5%s", num));
        // All dates shown are the moment this screen is built, not a time from the server.
        String date = TimeUtil.getSimpleTime(System.currentTimeMillis());
        tvDate1.setText(date);
        tvDate2.setText(date);
        tvDate3.setText("三个工作日到账");
    }


    /**
     * The extra keys must match the ones initData reads back.
     */
    public static void startActivity(Activity activity, String walletDetail, String num) {
        Intent intent = new Intent(activity, WalletDetailDoneActivity.class);
        intent.putExtra("wallet", walletDetail);
        intent.putExtra("num", num);
        activity.startActivity(intent);
    }
}
