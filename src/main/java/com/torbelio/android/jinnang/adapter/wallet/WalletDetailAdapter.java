package com.torbelio.android.jinnang.adapter.wallet;

import android.app.Activity;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.wallet.WalletLog;
import com.torbelio.android.jinnang.utils.QaTextSpanUtil;

/**
 * The wallet page's rows under its balance: each of the wallet's recent entries with its title, time and amount.
 */
public class WalletDetailAdapter extends BaseRvAdapter<WalletLog, BaseViewHolder> {

    private final Activity activity;

    public WalletDetailAdapter(Activity activity) {
        super(R.layout.item_wallet_log);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder holder, WalletLog data) {
        holder.setText(R.id.tvName, data.getTitle());
        holder.setText(R.id.tvDate, data.getSubmittime());
        holder.setText(R.id.tvMoney, QaTextSpanUtil.getDingFontNum(activity, data.getMoneyStr(), 16));
    }
}
