package com.torbelio.android.jinnang.activity.deal.filter;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.torbelio.android.jinnang.bean.deal.ProductList;

/**
 * The deal product list's filters, shared by the screens of one activity: a change of the filter
 * is published to listFilter with what it reloads; intention is what the server read the search
 * as.
 */
public class DealListFilterViewModel extends ViewModel {

    public final MutableLiveData<DealListFilterParamsHelper> listFilter = new MutableLiveData<>();
    public final MutableLiveData<ProductList.FiltersBean.IntentionBean> intention = new MutableLiveData<>();

    /** The filter; an empty one until a screen sets it. */
    public DealListFilterParamsHelper getListFilter() {
        if (listFilter.getValue() == null) {
            listFilter.setValue(new DealListFilterParamsHelper());
        }
        return listFilter.getValue();
    }

    /** Publishes the filter again with what its change reloads. */
    public void notifyDataSetChange(DealListFilterParamsHelper.STATE state) {
        DealListFilterParamsHelper helper = getListFilter();
        helper.setRefreshFilter(state);
        listFilter.setValue(helper);
    }

    /** A new keyword reloads the filters and the list. */
    public void setKeyword(String keyword) {
        getListFilter().setKeyword(keyword);
        notifyDataSetChange(DealListFilterParamsHelper.STATE.REFRESH_ALL);
    }
}
