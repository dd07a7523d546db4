/*
 * Shows the wallet income and expense log as a list. getRequest builds a GET_WALLET_LOG request
 * with the page and page size passed in, and ListAdapter draws each WalletLog row. The first load
 * starts in onCreate. ListAdapter is package-visible so that WalletDetailFragment can reuse it. It
 * colors positive amounts green and all others dark.
 */
package com.torbelio.android.jinnang.activity.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.ObjectRequest;
import com.ixletro.ui.extension.BaseHttpRvActivityEx;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.wallet.WalletLog;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.WalletHttpUtil;
import com.torbelio.android.jinnang.utils.QaTextSpanUtil;

import java.util.List;

public class WalletListActivity extends BaseHttpRvActivityEx<List<WalletLog>> {

    private ListAdapter listAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike WalletDetailFragment, this screen loads once from onCreate and does not reload on
        // resume.
        launchRefreshOnly();
    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected void initTitleView() {
        disableTitleMore();
        super.initTitleView();
        addTitleBackView();
        addTitleLeftTextView("收支记录", null);


    }

    @Override
    protected ObjectRequest<List<WalletLog>> getRequest(int page, int pageSize) {
        // Unlike the detail request, this one forwards page and pageSize, so later pages can be
        // fetched.
        return QyerReqFactory.newGet(HttpApi.GET_WALLET_LOG, WalletLog.class, WalletHttpUtil.getWalletLog(page, pageSize));
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        listAdapter = new ListAdapter(this);
        setAdapter(listAdapter);


    }


    @Override
    protected boolean invalidateContent(List<WalletLog> data) {
        return super.invalidateContent(data);
    }

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, WalletListActivity.class);
        activity.startActivity(intent);
    }

    static class ListAdapter extends BaseRvAdapter<WalletLog, BaseViewHolder> {

        /**
         * Used as the Context for the number font span and for looking up the two text colors.
         */
        private Activity activity;

        public ListAdapter(Activity activity) {
            super(R.layout.item_wallet_log);
            this.activity = activity;
        }

        @Override
        protected void convert(BaseViewHolder holder, WalletLog data) {
            // A null item returns before any setText, so the row keeps the values of whatever item
            // it last showed.
            if (data == null) {
                return;
            }
            holder.setText(R.id.tvName, data.getTitle());
            holder.setText(R.id.tvDate, data.getSubmittime());
            TextView tvMoney = (TextView) holder.getView(R.id.tvMoney);
            // String.valueOf turns whatever getMoneyStr returns into text for the size-16 number
            // span.
            holder.setText(R.id.tvMoney, QaTextSpanUtil.getDingFontNum(activity, String.valueOf(data.getMoneyStr()), 16));
            // Only a strictly positive amount is green. Zero or negative amounts, such as 0 or
            // -20, use black_trans87.
            if (data.getMoney() > 0) {
                tvMoney.setTextColor(activity.getResources().getColor(R.color.ql_green));
            } else {
                tvMoney.setTextColor(activity.getResources().getColor(R.color.black_trans87));
            }
        }
    }
}
