package com.torbelio.android.jinnang.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.Request;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameXlvFragment;
import com.torbelio.android.jinnang.activity.deal.order.OrderDetailActivity;
import com.torbelio.android.jinnang.httptask.UserHtpUtil;
import com.torbelio.android.lastminute.adapter.order.UserOrderAdapter;
import com.torbelio.android.lastminute.bean.order.OrderInfoNew;
import com.torbelio.android.lastminute.bean.order.OrdersAll;
import com.torbelio.android.lastminute.httptask.HttpApi;

import java.util.List;

/**
 * The user's orders of the site's own deals, ten a page, the latest first; a tap opens the order's page.
 */
public class DealOrderFragment extends QaHttpFrameXlvFragment<OrdersAll> {

    private UserOrderAdapter mAdapter;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentListView();
        launchRefreshOnly();
    }

    @Override
    protected void initData() {
        mAdapter = new UserOrderAdapter(getActivity());
        setAdapter(mAdapter);
    }

    @Override
    protected void initContentView() {
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof OrderInfoNew) {
                    OrderDetailActivity.startActivity(getActivity(), ((OrderInfoNew) item).getId(),
                            ((OrderInfoNew) item).getOrder_detail_url());
                }
            }
        });
    }

    @Override
    protected List<?> getListOnInvalidateContent(OrdersAll result) {
        return result.getList();
    }

    @Override
    protected Request<OrdersAll> getRequest() {
        return getXListViewRequest(getPageStartIndex(), getPageLimit());
    }

    @Override
    protected Request<OrdersAll> getXListViewRequest(int pageIndex, int pageLimit) {
        return QyerReqFactory.newGet(HttpApi.URL_USERDEAL_ORDER_LIST, OrdersAll.class,
                UserHtpUtil.getDealOrderListParams(QaApplication.getUserManager().getUserToken(), pageIndex, pageLimit),
                UserHtpUtil.getBaseHeader());
    }

    public static DealOrderFragment instantiate(FragmentActivity activity) {
        return (DealOrderFragment) Fragment.instantiate(activity, DealOrderFragment.class.getName(), new Bundle());
    }
}
