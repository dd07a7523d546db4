/*
 * Shows a filter widget above a child product-list fragment, choosing the widget from the "type"
 * argument. Filter changes come through the listFilter LiveData of a DealListFilterViewModel
 * shared at activity scope. Their refresh state decides whether a filtered search request is sent,
 * whether a plain refresh follows it, or whether only the plain refresh runs. When a filtered
 * response carries an intention jump URL while the fragment is visible, the fragment opens that
 * URL and finishes the activity. getRequest and invalidateContent serve the base class's plain
 * load, and invalidateContent passes the response's intention back to the view model.
 */
package com.torbelio.android.jinnang.activity.deal.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.rentalor.util.TextUtil;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyErrorAction;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.http.volley.Request;
import com.ixletro.ui.extension.BaseHttpUiFragment;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.main.deal.MainDealProductFragment;
import com.torbelio.android.jinnang.bean.deal.ProductList;
import com.torbelio.android.jinnang.httptask.BaseHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;

import rx.functions.Action1;

public class DealListFilterFragment extends BaseHttpUiFragment<ProductList> {
    /**
     * "type" values: initView builds a DealFilterWidget only for DEALS_FOR_MALL (0) and builds a
     * DealFilterWidgetForSearch for any other value.
     */
    public static int DEALS_FOR_MALL = 0;
    public static int DEALS_FOR_SEARCH = 1;
    private DealFilterWidget dealFilterWidget;
    private DealFilterWidgetForSearch dealFilterWidgetForSearch;
    private MainDealProductFragment dealRvResultFragment;
    private int type;
    private LinearLayout contentView;
    /**
     * Holds the jump URL from the last filtered response; a response without a usable jump URL
     * resets it to "".
     */
    private String mJumpUrl;
    private DealListFilterViewModel listFilterViewModel;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() is dereferenced directly, so the fragment needs an arguments bundle,
        // which instantiate supplies; a missing key means mall mode.
        type = getArguments().getInt("type", DEALS_FOR_MALL);
        // initView runs before initLiveData because the observer and launchFilter use the widget
        // that it creates.
        contentView = initView();
        initFragment();
        initLiveData();
        setContentView(contentView);
    }

    @Override
    public void showLoading() {
        // The loading state is replaced by the content view, so the filter widget stays visible
        // during requests.
        showContent();
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // When a stored jump URL exists, the first time the fragment becomes visible it opens that
        // URL and closes the activity.
        if (TextUtil.isNotEmpty(mJumpUrl)) {//跳转到新的页面
            ActivityUrlUtil2.startActivityByHttpUrl(getActivity(), mJumpUrl);
            getActivity().finish();
        }
    }

    private void initLiveData() {
        // The view model is scoped to the activity, so other fragments of the same activity share
        // this instance and its LiveData.
        listFilterViewModel = ViewModelProviders.of(getActivity()).get(DealListFilterViewModel.class);
        DealListFilterFragment filterFragment = this;
        listFilterViewModel.listFilter.observe(getViewLifecycleOwner(), new Observer<DealListFilterParamsHelper>() {
            @Override
            public void onChanged(@Nullable DealListFilterParamsHelper filterParamsHelper) {
                if (filterParamsHelper != null) {
                    // REFRESH_ALL sends the filtered request and then, in mall mode, a plain
                    // refresh. REFRESH_FIRST sends only the filtered request. REFRESH_SECOND runs
                    // only the plain refresh. A null value or any other state is ignored.
                    if (filterParamsHelper.getRefreshFilter() == DealListFilterParamsHelper.STATE.REFRESH_ALL) {
                        filterFragment.launchFilter(DealListFilterParamsHelper.STATE.REFRESH_ALL);
                    } else if (filterParamsHelper.getRefreshFilter() == DealListFilterParamsHelper.STATE.REFRESH_FIRST) {
                        filterFragment.launchFilter(DealListFilterParamsHelper.STATE.REFRESH_FIRST);
                    } else if (filterParamsHelper.getRefreshFilter() == DealListFilterParamsHelper.STATE.REFRESH_SECOND) {
                        filterFragment.launchRefreshOnly();
                    }
                }
            }
        });
    }

    private void launchFilter(DealListFilterParamsHelper.STATE refreshState) {
        // Uses getFilterParams, whereas getRequest uses getParams from the same helper.
        QyerRequest<ProductList> request = QyerReqFactory.newGet(HttpApi.URL_DEAL_GET_SEARCH_LIST_NEW, ProductList.class,
                listFilterViewModel.getListFilter().getFilterParams(), BaseHtpUtil.getBaseHeader());
        JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(new Action1<ProductList>() {
            @Override
            public void call(ProductList productList) {
                if (productList != null) {
                    // The null checks yield a null jump URL when the response has no filters or no
                    // intention.
                    String jump_url = productList.getFilters() != null && productList.getFilters().getIntention() != null
                            ? productList.getFilters().getIntention().getJump_url() : null;
                    // The else branch also runs when a jump URL exists but the fragment is not
                    // visible; the URL is then dropped and the widget is updated instead.
                    if (productList.getFilters() != null && isFragmentVisible() && TextUtil.isNotEmpty(jump_url)) {
                        mJumpUrl = jump_url;
                        ActivityUrlUtil2.startActivityByHttpUrl(getActivity(), jump_url);
                        getActivity().finish();
                    } else {
                        mJumpUrl = "";
                        // Only mall mode chains the plain refresh. In search mode, REFRESH_ALL
                        // updates the search widget but does not reload the list.
                        if (dealFilterWidget != null) {
                            dealFilterWidget.invalidate(productList, true);
                            if (refreshState == DealListFilterParamsHelper.STATE.REFRESH_ALL) {
                                launchRefreshOnly();
                            }
                        } else {
                            dealFilterWidgetForSearch.invalidate(productList);
                        }
                    }
                }
            }
        }, new JoyErrorAction() {
            // Both error handlers only defer to JoyErrorAction's own handling.
            @Override
            public void call(Throwable throwable) {
                super.call(throwable);
            }

            @Override
            public void call(JoyError joyError) {
                super.call(joyError);
            }
        });
    }

    private LinearLayout initView() {
        // The layout is inflated without a parent, and the widget view is inserted at index 0 so
        // it sits above the layout's existing children.
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.view_deal_list_filter_fragment, null);
        if (type == DEALS_FOR_MALL) {
            dealFilterWidget = new DealFilterWidget(getActivity());
            contentView.addView(dealFilterWidget.getContentView(),0);
        } else {
            dealFilterWidgetForSearch = new DealFilterWidgetForSearch(getActivity());
            contentView.addView(dealFilterWidgetForSearch.getContentView(),0);
        }
        return contentView;
    }

    private void initFragment() {
        // A child fragment already registered under this tag is reused, so that no second list
        // fragment is added.
        if (getChildFragmentManager().findFragmentByTag("DealListFilterFragment") != null) {
            dealRvResultFragment = ((MainDealProductFragment) getChildFragmentManager().
                    findFragmentByTag("DealListFilterFragment"));
        } else {
            dealRvResultFragment = new MainDealProductFragment();
            FragmentTransaction transaction1 = getChildFragmentManager().beginTransaction();
            transaction1.add(R.id.dealListFragment, dealRvResultFragment, "DealListFilterFragment");
            transaction1.commit();
        }
    }

    @Override
    protected boolean invalidateContent(ProductList data) {
        // data is dereferenced without a check, so the base class must supply a non-null response.
        ProductList.FiltersBean filters = data.getFilters();
        if (dealFilterWidget != null && filters != null) {
            // Passes false here, while the filtered path in launchFilter passes true.
            dealFilterWidget.invalidate(data, false);
        }
        if (filters != null && filters.getIntention() != null) {
            if (TextUtil.isNotEmpty(filters.getIntention().getTarget_name())) {
                // The intention is published to the shared view model only when it has a non-empty
                // target name.
                listFilterViewModel.intention.setValue(filters.getIntention());
            }
            // Preselects the primary filter only in mall mode and only when the intention names a
            // type group.
            if (TextUtil.isNotEmpty(filters.getIntention().getS_type_group()) && dealFilterWidget != null) {
                dealFilterWidget.setSelectedPrimary(filters.getIntention().getS_type_group(), filters.getIntention().getS_type());
            }
        }
        // Always reports success, even when the response has no filters.
        return true;
    }

    @Override
    protected Request<ProductList> getRequest() {
        return QyerReqFactory.newGet(HttpApi.URL_DEAL_GET_SEARCH_LIST_NEW, ProductList.class,
                listFilterViewModel.getListFilter().getParams(), BaseHtpUtil.getBaseHeader());
    }

    /**
     * Fragment.instantiate creates the fragment through its no-argument constructor and sets the
     * "type" bundle as its arguments.
     */
    public static DealListFilterFragment instantiate(FragmentActivity activity, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        DealListFilterFragment dealListFilterFragment =
                ((DealListFilterFragment) Fragment.instantiate(activity, DealListFilterFragment.class.getName(), bundle));
        return dealListFilterFragment;
    }
}
