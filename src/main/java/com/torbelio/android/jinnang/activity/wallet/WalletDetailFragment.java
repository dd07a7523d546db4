/*
 * Loads the wallet summary from GET_WALLET_DETAIL on every resume and shows it as a header:
 * balance, description, withdraw button and a link to the log list. Below the header sits a list
 * of the response's wallet_activity entries, drawn with WalletListActivity's adapter.
 * invalidateContent keeps the latest WalletDetail. toGetMoney checks it before opening
 * WalletConfActivity from the throttled withdraw button. Load-more is switched off, and the
 * request ignores paging.
 */
package com.torbelio.android.jinnang.activity.wallet;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.ToastUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.ui.extension.BaseHttpRvFragmentEx;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.wallet.WalletDetail;
import com.torbelio.android.jinnang.event.UmengEvent;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.WalletHttpUtil;
import com.torbelio.android.jinnang.utils.QaDimenConstant;
import com.torbelio.android.jinnang.utils.QaTextSpanUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class WalletDetailFragment extends BaseHttpRvFragmentEx<WalletDetail> implements QaDimenConstant, UmengEvent {

    private TextView total;
    private TextView tvDes;
    private TextView tvGet;

    /**
     * The same row adapter as the income and expense log screen draws the entries under the
     * header.
     */
    private WalletListActivity.ListAdapter mRecommendAdapter;

    private View mRecommendHeaderView;
    /**
     * This holds the last non-null response and stays null until the first one arrives. toGetMoney
     * does nothing while it is null.
     */
    private WalletDetail walletDetail;


    @Override
    protected void onFragmentVisibleChanged(boolean dFragmentVisible) {
        super.onFragmentVisibleChanged(dFragmentVisible);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initContentView() {
        getContentView().setBackgroundColor(Color.parseColor("#f1f1f1"));
        mRecommendAdapter = new WalletListActivity.ListAdapter(getActivity());
        setAdapter(mRecommendAdapter);
        mRecommendHeaderView = inflateLayout(R.layout.view_wallet_detail_header);
        addHeaderView(mRecommendHeaderView);
        total = mRecommendHeaderView.findViewById(R.id.tvTotal);
        tvDes = mRecommendHeaderView.findViewById(R.id.tvDes);
        tvGet = mRecommendHeaderView.findViewById(R.id.tvGet);
        // throttleFirst passes the first click and drops further ones for two seconds, so a double
        // tap opens WalletConfActivity at most once.
        RxView.clicks(tvGet).throttleFirst(2, TimeUnit.SECONDS).subscribe(aVoid -> toGetMoney());
        mRecommendHeaderView.findViewById(R.id.tvList)
                .setOnClickListener(v -> WalletListActivity.startActivity(getActivity()));


        // getRequest ignores page and pageSize, so a second page would only repeat the first
        // request.
        setLoadMoreEnable(false);

    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the balance after the user returns from the
        // withdrawal or log screens.
        launchSwipeRefresh();

    }

    @Override
    protected boolean invalidateContent(WalletDetail data) {
        // A null response returns false before walletDetail or the header is touched, so the last
        // shown data stays.
        if (data == null) {
            return false;
        }
        walletDetail = data;
        // The header views are assigned in initContentView. While total is null, the data is still
        // stored for toGetMoney but the header is left alone.
        if (total != null) {
            total.setText(QaTextSpanUtil.getDingFontNum(getActivity(), data.getRemain(), 40));
            if (CollectionUtil.isEmpty(data.getWallet_activity())) {
                // The description is hidden when there are no activity entries, and shown again
                // when there are.
                goneView(tvDes);
            } else {
                showView(tvDes);
            }
            // 余额为0时 不管哪个条件 都是灰色背景
            if (walletDetail.isShowWithDraw() && walletDetail.getRemainDouble() != 0) {
                tvGet.setBackgroundResource(R.drawable.bg_green_grad);
            } else {
                tvGet.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_radius_solid_gray_ededed));
            }
        }
        super.invalidateContent(data);
        return true;
    }


    @Override
    protected List<?> getListInvalidateContent(WalletDetail data) {
        // These are the same wallet_activity entries whose emptiness decides whether tvDes is
        // shown.
        return data.getWallet_activity();
    }

    @Override
    protected QyerRequest<WalletDetail> getRequest(int page, int pageSize) {
        return QyerReqFactory.newGet(HttpApi.GET_WALLET_DETAIL, WalletDetail.class, WalletHttpUtil.getWalletDetail());
    }

    @Override
    public void showErrorTip() {
        super.showErrorTip();
    }

    @Override
    public void showEmptyTip() {
        super.showEmptyTip();
    }


    @Override
    public void doOnRetry() {
        // Without a network, only a toast is shown and no request starts.
        if (DeviceUtil.isNetworkDisable()) {
            showToast(R.string.toast_common_no_network);
            return;
        }
        launchRefreshOnly();
    }

    /**
     * 去提现
     */
    private void toGetMoney() {
        // The checks run in order and stop at the first failure: no data, zero balance, no
        // withdrawals left today, then over today's limit. For example, a balance of 50 with
        // draw_count_left 0 shows the count toast even when isShowWithDraw is true.
        if (walletDetail == null) {
            return;
        }
        // 余额为0直接return
        if (walletDetail.getRemainDouble() == 0) {
            ToastUtil.show("余额不足");
            return;
        }
        // 提现次数为0
        if (walletDetail.getDraw_count_left() == 0) {
            ToastUtil.show("今日提现次数已超");
            return;
        }
        //超提现额度
        if (!walletDetail.isShowWithDraw()) {
            ToastUtil.show("今日已超提现额度");

        } else {
            WalletConfActivity.startActivity(getActivity(), walletDetail);
        }
    }

    public static WalletDetailFragment newInstance(Context context) {
        Bundle args = new Bundle();
        // Fragment.instantiate loads the class through the context and creates it with its
        // no-argument constructor, then attaches the empty args Bundle.
        WalletDetailFragment fragment = (WalletDetailFragment) Fragment.instantiate(context,
                WalletDetailFragment.class.getName(), args);
        return fragment;
    }

}
