/*
 * Shows one supplier's deals as a paged list in one of three modes: all, hot or newest. The
 * supplier id and the mode come from the arguments that instantiate packs. The two request
 * builders pick an endpoint by mode. For the all and newest modes, the shared DealListParamsHelper
 * keeps a sort cursor between pages. getListOnInvalidateContent copies each response's order name
 * and value into that helper, so the next page request continues from there. It also turns
 * load-more off once every deal the server counts has arrived. The empty widget is shown and
 * hidden through the content-disable hooks.
 */
package com.torbelio.android.lastminute.activity.supplier;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.View;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.http.params.HttpTaskParams;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.aframe.QaHttpFrameXlvFragment;
import com.torbelio.android.lastminute.activity.deal.DealDetailActivity;
import com.torbelio.android.lastminute.adapter.search.DealListAdapter;
import com.torbelio.android.lastminute.bean.EmptyBean;
import com.torbelio.android.lastminute.bean.deal.DealItem;
import com.torbelio.android.lastminute.bean.deal.DealList;
import com.torbelio.android.lastminute.httptask.DealListParamsHelper;
import com.torbelio.android.lastminute.httptask.SupplierApi;
import com.torbelio.android.lastminute.view.EmptyWidget;
import com.torbelio.android.lib.httptask.HttpFrameParams;

import java.util.List;

public class SupplierDealFragment extends QaHttpFrameXlvFragment<DealList> {

    /**
     * These values are what instantiate stores under "type". Any other value, including the 0 that
     * getInt returns when the key is absent, matches no case in either request builder.
     */
    public static final int TYPE_ALL_PRODUCTS = 1;
    public static final int TYPE_HOT_PRODUCTS = 2;
    public static final int TYPE_NEW_PRODUCTS = 3;

    private DealListAdapter mAdapter;
    private EmptyWidget     emptyWidget;
    private String          mSupplierId;
    private int             type;                //1 全部闪购  2 热卖闪购 3 最新闪购

    /**
     * State shared between request building and response handling: the sequence and the order name
     * and value set here are read back by getDealListParams on every later page.
     */
    private DealListParamsHelper helper;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentListView();
        // Page size 20 matches the literal 20 used for the first request in
        // getHttpParamsOnFrameExecute.
        setPageLimit(20);
        setSwipeRefreshEnable(false);
    }

    @Override
    protected void initData() {
        // getArguments() is null unless the fragment was created with arguments, as instantiate
        // does, so these reads depend on that factory.
        mSupplierId = getArguments().getString("supplier_id");
        type = getArguments().getInt("type");
        helper = new DealListParamsHelper();
    }

    @Override
    protected void initContentView() {
        setPageLimit(20);

        mAdapter = new DealListAdapter();
        mAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {
            @Override
            public void onItemViewClick(int position, View view) {
                DealItem deal = mAdapter.getItem(position);
                // A position with no deal, such as the added footer, opens nothing.
                if (deal != null) {
                    DealDetailActivity.start(getActivity(), deal.getId(), deal.getUrl());
                }
            }
        });
        setAdapter(mAdapter);
        initEmptyView();

        getListView().addFooterView(ViewUtil.inflateSpaceViewBydp(43));
        // The first load starts only after mAdapter and emptyWidget exist, because the response
        // handling reads mAdapter and the content-disable hooks use emptyWidget.
        executeFrameRefresh();// 开刷
    }

    private void initEmptyView() {
        emptyWidget = new EmptyWidget(getActivity());
        EmptyBean emptyBean = new EmptyBean();
        emptyBean.setEmptyIcon(R.drawable.ic_empty_deal);
        emptyBean.setTextTip1(getString(R.string.dont_find_lastminutes));
        emptyWidget.invalidate(emptyBean);
        // The widget sits in the frame view from the start, and showContentDisable and
        // hideContentDisable toggle it.
        getFrameView().addView(emptyWidget.getContentView());
    }

    @Override
    protected HttpFrameParams getHttpParamsOnFrameExecute(Object... obj) {
        HttpTaskParams taskParams = null;
        switch (type) {
            case TYPE_ALL_PRODUCTS:
                // Clearing the order cursor makes page one start from the top and not from where
                // an earlier load stopped.
                helper.clearOrderNameAndValue();
                taskParams = helper.getDealListParams(1, 20);
                taskParams.addParam("supplier_id", mSupplierId);
                break;
            case TYPE_HOT_PRODUCTS:
                taskParams = SupplierApi.getHotProductsOfSupplier(mSupplierId, 1);
                break;
            case TYPE_NEW_PRODUCTS:
                // The "in24" sequence stays set on the helper, so the later pages built in
                // getXListViewHttpParams keep it without setting it again.
                helper.setSequence("in24");
                helper.clearOrderNameAndValue();
                taskParams = helper.getDealListParams(1, 20);
                taskParams.addParam("supplier_id", mSupplierId);
                break;
        }
        return new HttpFrameParams(taskParams, DealList.class);
    }

    @Override
    protected HttpFrameParams getXListViewHttpParams(int startIndex, int pagelimit) {
        HttpTaskParams taskParams = null;
        switch (type) {
            case TYPE_ALL_PRODUCTS:
            case TYPE_NEW_PRODUCTS:
                // Only a request for page one resets the cursor. Later pages reuse the order name
                // and value saved from the previous response.
                if (startIndex == 1) {
                    helper.clearOrderNameAndValue();
                }
                taskParams = helper.getDealListParams(startIndex, pagelimit);
                taskParams.addParam("supplier_id", mSupplierId);
                break;
            case TYPE_HOT_PRODUCTS:
                // Hot products are paged by start index alone, with no cursor, so the helper is
                // not involved.
                taskParams = SupplierApi.getHotProductsOfSupplier(mSupplierId, startIndex);
                break;
        }
        return new HttpFrameParams(taskParams, DealList.class);
    }

    @Override
    protected List<?> getListOnInvalidateContent(DealList dealList) {
        if(type == TYPE_ALL_PRODUCTS || type == TYPE_NEW_PRODUCTS){
            // These saved values are the continuation point for the next getDealListParams call.
            helper.setOrderName(dealList.getOrderName());
            helper.setOrderValue(dealList.getOrderValue());
        }
        // mAdapter here is taken to hold only the earlier pages. For example, with 20 shown, 15
        // returned and a count of 35: 15 + 20 >= 35, so load-more stops.
        if (CollectionUtil.size(dealList.getLastminutes()) + mAdapter.getCount() >= dealList.getCount()) {
            setLoadMoreEnable(false);
        }
        return dealList.getLastminutes();
    }

    @Override
    protected void showContentDisable() {
        showView(emptyWidget.getContentView());
    }

    @Override
    protected void hideContentDisable() {
        hideView(emptyWidget.getContentView());
    }

    /**
     * Puts the supplier id and the mode into the arguments that initData reads.
     * Fragment.instantiate recreates the fragment from its class name.
     */
    public static SupplierDealFragment instantiate(FragmentActivity context, String supplier_id, int type) {
        Bundle bundle = new Bundle();
        bundle.putString("supplier_id", supplier_id);
        bundle.putInt("type", type);
        return (SupplierDealFragment) Fragment.instantiate(context, SupplierDealFragment.class.getName(), bundle);
    }
}
