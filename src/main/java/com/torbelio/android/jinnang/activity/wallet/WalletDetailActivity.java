/*
 * Hosts one WalletDetailFragment in R.id.flContainer of the act_des_local layout, below a title
 * bar with a back button. startActivity opens the screen only when the device reports a usable
 * network. Otherwise it shows a no-network toast.
 */
package com.torbelio.android.jinnang.activity.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ixletro.ui.activity.BaseUiActivity;
import com.ixletro.utils.DeviceUtil;
import com.ixletro.utils.ToastUtil;
import com.torbelio.android.jinnang.R;

public class WalletDetailActivity extends BaseUiActivity {


    private WalletDetailFragment walletDetailFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_des_local);
    }

    @Override
    protected void initTitleView() {
        disableTitleMore();
        super.initTitleView();
        addTitleBackView();
        addTitleLeftTextView("我的钱包", null);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // The fragment is instantiated with this activity as its Context and attached to the
        // container in the next step.
        walletDetailFragment = WalletDetailFragment.newInstance(this);
        addFragment(R.id.flContainer, walletDetailFragment);

    }

    public static void startActivity(Activity activity) {
        if (DeviceUtil.isNetworkEnable(activity)) {
            activity.startActivity(new Intent(activity, WalletDetailActivity.class));
        } else {
            // No Intent is built in this branch, so the caller stays on its current screen.
            ToastUtil.show(R.string.toast_common_no_network);
        }

    }
}
