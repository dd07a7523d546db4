/*
 * Shows products from the deal search endpoint in a two-column staggered grid. The filter
 * parameters come either from the fragment's arguments, built by newInstance, or from an
 * activity-scoped view model whose LiveData feeds each new filter in. Any new filter, and any
 * refresh event received through EventBus, reloads the list from the start. initData must run
 * before initContentView, because that step reads type and paramsHelper. In mall mode the list
 * loads 50 items and then turns off load-more, so only a single page is shown.
 */
package com.torbelio.android.jinnang.activity.main.deal;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.ObjectRequest;
import com.ixletro.ui.extension.BaseHttpRvFragmentEx;
import com.torbelio.android.order.activity.OrderDealDetailActivity;
import com.torbelio.android.jinnang.activity.deal.filter.DealListFilterFragment;
import com.torbelio.android.jinnang.activity.deal.filter.DealListFilterParamsHelper;
import com.torbelio.android.jinnang.activity.deal.filter.DealListFilterViewModel;
import com.torbelio.android.hotel.adapter.base.GridItemDecoration;
import com.torbelio.android.jinnang.adapter.main.deal.GlobalDealProductRvAdapter;
import com.torbelio.android.jinnang.bean.deal.ProductList;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.SearchHttpUtil;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainDealProductFragment extends BaseHttpRvFragmentEx<ProductList> {

    private GlobalDealProductRvAdapter mRvAdapter;
    private DealListFilterViewModel listFilterViewModel;
    private DealListFilterParamsHelper paramsHelper;
    private int type;

    @Override
    protected void initData() {
        super.initData();

        // The check keeps a repeated initData from registering a second time, which EventBus would
        // reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // "data01" is the same key newInstance writes to.
        paramsHelper = getArguments() == null ? null : (DealListFilterParamsHelper) getArguments().getSerializable("data01");
        // With no arguments at all, the type is search. With arguments that lack "type", it is
        // mall.
        type = getArguments() == null ? DealListFilterFragment.DEALS_FOR_SEARCH : getArguments().getInt("type",
                DealListFilterFragment.DEALS_FOR_MALL);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setSwipeRefreshEnable(false);
        if (type == DealListFilterFragment.DEALS_FOR_MALL) {
            setPageLimit(50);
        } else {
            setPageLimit(10);
        }
        getRecyclerView().addItemDecoration(new GridItemDecoration(6, 0, 10));
        mRvAdapter = new GlobalDealProductRvAdapter();
        mRvAdapter.setOnItemClickListener((a, v, position, item) -> {
            // Only items of type 3 are treated as products. That check is what makes the cast to
            // Product valid.
            if (item != null && item.getItemIType() == 3) {
                UmengAgent.onEvent(getActivity(), "lm_saleproductclick");
                OrderDealDetailActivity.startActivity(getActivity(), ((ProductList.Product) item).getId());
            }
        });
        setAdapter(mRvAdapter);
        initLiveData();
    }

    @Override
    public RecyclerView.LayoutManager provideLayoutManager() {
        mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        return mLayoutManager;
    }

    @Override
    protected boolean invalidateContent(ProductList productList) {
        if (type == DealListFilterFragment.DEALS_FOR_MALL) {
            // Turning off load-more each time content arrives limits mall mode to its first page
            // of 50 items.
            setLoadMoreEnable(false);
        }
        return super.invalidateContent(productList);
    }

    private void initLiveData() {
        // With no helper from the arguments, the filter comes from the activity's view model. Each
        // emitted filter replaces the helper and refreshes the list, and the observer is tied to
        // the view's lifecycle.
        if (paramsHelper == null) {
            listFilterViewModel = ViewModelProviders.of(getActivity()).get(DealListFilterViewModel.class);
            listFilterViewModel.listFilter.observe(getViewLifecycleOwner(), paramsHelper -> {
                this.paramsHelper = paramsHelper;
                launchRefreshOnly();
            });
        } else {
            launchRefreshOnly();
        }
    }

    @Override
    protected List<?> getListInvalidateContent(ProductList productListData) {
        if (productListData != null && productListData.getList() != null) {
            return productListData.getList();
        }
        return super.getListInvalidateContent(productListData);
    }

    @Override
    protected ObjectRequest<ProductList> getRequest(int page, int count) {
        // The helper itself is changed here, not a copy. It must be non-null by the time a request
        // is built, which only happens after initLiveData has set it or received it.
        paramsHelper.setPage(page);
        paramsHelper.setCount(count);
        return QyerReqFactory.newGet(HttpApi.URL_DEAL_GET_SEARCH_LIST_NEW, ProductList.class, paramsHelper.getParams(), SearchHttpUtil.getBaseHeader());
    }

    public static MainDealProductFragment newInstance(Context mConText, String id, int type) {
        Bundle bundle = new Bundle();
        DealListFilterParamsHelper paramsHelper = new DealListFilterParamsHelper();
        // Every tab created this way asks for a shuffled result for its id.
        paramsHelper.setShuffle(true);
        paramsHelper.setId(id);
        bundle.putSerializable("data01", paramsHelper);
        bundle.putInt("type", type);
        return (MainDealProductFragment) Fragment.instantiate(mConText, MainDealProductFragment.class.getName(), bundle);
    }

    /**
     * Delivered on the main thread, so the refresh can touch the views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshProduct(MainDealProductWidget.MainDealRefresh mainDealRefresh) {
        launchRefreshOnly();
    }

    @Override
    public void onDetach() {
        // This matches the registration in initData, so a detached fragment stops receiving
        // refresh events.
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }
}
