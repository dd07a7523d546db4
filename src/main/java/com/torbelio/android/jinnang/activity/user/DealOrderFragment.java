package com.torbelio.android.jinnang.activity.user;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.Request;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameXlvFragment;
import com.torbelio.android.jinnang.activity.deal.order.OrderDetailActivity;
import com.torbelio.android.jinnang.activity.deal.order.PayTypeActivity;
import com.torbelio.android.jinnang.bean.deal.order.OrderInfoNew;
import com.torbelio.android.jinnang.event.OrderListRefreshEvent;
import com.torbelio.android.jinnang.httptask.UserHtpUtil;
import com.torbelio.android.lastminute.adapter.order.UserOrderAdapter;
import com.torbelio.android.lastminute.httptask.HttpApi;
import com.torbelio.android.order.activity.OrderDealDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * The user's orders of the site's own deals, ten a page, the latest first; a tap opens the order's page, its buttons
 * the pay sheet or the deal again. The rows are lastminute's: their order and deal links are pointed at jinnang's
 * pages, and they show the states the list answers (10-15, 20), which their adapter (written for 0-7) shows as closed.
 */
public class DealOrderFragment extends QaHttpFrameXlvFragment<DealOrderFragment.Orders> {

    private UserOrderAdapter mAdapter;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentListView();
        // Unregistered in onDestroyView; the two calls must stay paired.
        EventBus.getDefault().register(this);
        launchRefreshOnly();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /** An order was paid, refunded, deleted or its details filled in on its pages: the list loads again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderListRefreshEvent event) {
        launchRefreshOnly();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            mAdapter.cancelAllTimers();
        }
    }

    @Override
    protected void initData() {
        mAdapter = new UserOrderAdapter(getActivity()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                OrderInfoNew order = (OrderInfoNew) getItem(position);
                row.findViewById(R.id.llOrderItem).setOnClickListener(v -> openOrder(order));
                row.findViewById(R.id.tvOrderTilte).setOnClickListener(v -> openDeal(order));
                showState(row, order);
                return row;
            }
        };
        mAdapter.setOnOrderBtnClickListener(new UserOrderAdapter.OnOrderBtnClickListener() {
            @Override
            public void onPayNowClicked(int position) {
                PayTypeActivity.startActivity(getActivity(), (OrderInfoNew) mAdapter.getItem(position));
            }

            @Override
            public void onBuyAginClicked(int position) {
                openDeal((OrderInfoNew) mAdapter.getItem(position));
            }

            @Override
            public void onRefundClicked(int position) {
                // the rows have no refund button
            }
        });
        setAdapter(mAdapter);
    }

    /** The order's state as the server words it: green once paid; 再次购买 where its page offers 重新购买 (past its time). */
    private void showState(View row, OrderInfoNew order) {
        int code = order.getStatus().getCode();
        if (code < 10) {
            return;
        }
        boolean expired = code <= 11;
        boolean paid = code >= 12 && code <= 15;
        TextView status = row.findViewById(R.id.tvOrderStatus);
        status.setText(order.getStatus_txt());
        status.setTextColor(getResources().getColor(paid ? R.color.ql_green
                : expired ? R.color.ql_gray_trans_50 : R.color.ql_deal_price_red));
        ((ImageView) row.findViewById(R.id.ivOrderStatus)).setImageResource(paid ? R.drawable.ic_pay_ok
                : expired ? R.drawable.ic_order_closed : R.drawable.ic_pay_no);
        row.findViewById(R.id.tvBuyAgain).setVisibility(expired ? View.VISIBLE : View.GONE);
    }

    private void openOrder(OrderInfoNew order) {
        OrderDetailActivity.startActivity(getActivity(), order.getId(), order.getOrder_detail_url());
    }

    private void openDeal(OrderInfoNew order) {
        OrderDealDetailActivity.startActivity(getActivity(), order.getGoods().get(0).getLid());
    }

    @Override
    protected void initContentView() {
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof OrderInfoNew) {
                    openOrder((OrderInfoNew) item);
                }
            }
        });
    }

    @Override
    protected List<?> getListOnInvalidateContent(Orders result) {
        return result.getList();
    }

    @Override
    protected Request<Orders> getRequest() {
        return getXListViewRequest(getPageStartIndex(), getPageLimit());
    }

    @Override
    protected Request<Orders> getXListViewRequest(int pageIndex, int pageLimit) {
        return QyerReqFactory.newGet(HttpApi.URL_USERDEAL_ORDER_LIST, Orders.class,
                UserHtpUtil.getDealOrderListParams(QaApplication.getUserManager().getUserToken(), pageIndex, pageLimit),
                UserHtpUtil.getBaseHeader());
    }

    public static DealOrderFragment instantiate(FragmentActivity activity) {
        return (DealOrderFragment) Fragment.instantiate(activity, DealOrderFragment.class.getName(), new Bundle());
    }

    /** A page of the user's deal orders, each read as jinnang's order, which its order and pay pages take. */
    public static class Orders {

        private List<OrderInfoNew> list;

        public List<OrderInfoNew> getList() {
            return list;
        }

        public void setList(List<OrderInfoNew> list) {
            this.list = list;
        }
    }
}
