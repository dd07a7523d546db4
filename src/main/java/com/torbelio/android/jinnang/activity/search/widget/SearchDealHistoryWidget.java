/*
 * Shows a search screen's suggestion list as wrapping chips: stored recent deal searches at the
 * top under a title row, followed by recommended destinations fetched from the market entry
 * endpoint. executeHotSearchRefresh requests that data and always ends in invalidateHotItem, which
 * rebuilds the whole list. invalidateHistory swaps only the history block when the stored searches
 * change. The historyList field remembers the exact objects inserted as that block so they can be
 * found again later. Item taps either rerun a stored search, saving it again, or open a
 * recommendation's URL, and the clear action drops the history rows and the stored key.
 */
package com.torbelio.android.jinnang.activity.search.widget;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.CollectionUtil;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.torbelio.android.hotel.bean.hotel.HotelSearchRecommend;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.deal.filter.DealListFilterParamsHelper;
import com.torbelio.android.jinnang.activity.search.SearchDealActivityV2;
import com.torbelio.android.jinnang.activity.search.SearchHotHistoryListener;
import com.torbelio.android.jinnang.adapter.search.DealSearchRvAdapter;
import com.torbelio.android.jinnang.bean.deal.ISearchDealItem;
import com.torbelio.android.jinnang.bean.main.MainDealRecommendDest;
import com.torbelio.android.jinnang.bean.main.MarketHomeModelV2;
import com.torbelio.android.jinnang.bean.main.deal.MarketSearchCity;
import com.torbelio.android.jinnang.bean.search.SearchDealHistory;
import com.torbelio.android.jinnang.bean.search.SearchDealTitle;
import com.torbelio.android.jinnang.httptask.DealHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.prefs.CommonMMKV;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.torbelio.android.lib.QyerErrorAction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchDealHistoryWidget extends ExLayoutWidget implements BaseRvAdapter.OnItemClickListener<ISearchDealItem>, BaseRvAdapter.OnItemChildClickListener<ISearchDealItem> {


    private RecyclerView               recyclerView;
    private DealSearchRvAdapter        mAdapter;
    private Activity                   activity;
    private MarketSearchCity           mDepartureCity;
    /**
     * Title row plus history entries last inserted by addHistory; invalidateHistory removes these
     * same objects from the adapter data.
     */
    private List<ISearchDealItem>      historyList;
    private SearchHotHistoryListener mListener;
    private HotelSearchRecommend     hotelSearchRecommendParam;

    public SearchDealHistoryWidget(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected View onCreateView(Activity activity, Object... params) {
        // Inflated without a parent; initContentView wires the list before the view is returned.
        View view = activity.getLayoutInflater().inflate(R.layout.view_search_deal_history_v2, null);
        initContentView(activity, view);

        return view;
    }

    private void initContentView(Activity activity, View rootView) {
        mAdapter = new DealSearchRvAdapter(getActivity());

        recyclerView = rootView.findViewById(R.id.rv);

        // Flexbox lays the items out in wrapping rows instead of one vertical column.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mAdapter);

        // The widget itself handles both whole-item taps and child-view taps, the latter being the
        // clear-history action.
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);

    }


    public void executeHotSearchRefresh() {
        QyerRequest rqLastminuteHome = QyerReqFactory.newGet(HttpApi.URL_MARKET_ENTRY_HOTEL, MarketHomeModelV2.class, DealHtpUtil.getLastminuteHomeDataParams(), DealHtpUtil.getBaseHeader());

        // A null model on success and both error callbacks all go through invalidateHotItem(null),
        // so the history block is still shown when recommendations can't be loaded.
        JoyHttp.getLauncher().launchCacheAndRefresh(rqLastminuteHome)
                .subscribe(model -> {
                            if (model != null) {
                                invalidateHotItem(model);
                            } else {
                                invalidateHotItem(null);
                            }
                        }
                        , new QyerErrorAction() {
                            @Override
                            public void call(Throwable throwable) {
                                invalidateHotItem(null);
                            }

                            @Override
                            public void call(JoyError info) {
                                // The base error action's own handling runs first, then the list
                                // is rebuilt without recommendations.
                                super.call(info);
                                //接口报错
                                invalidateHotItem(null);
                            }
                        });
    }

    public void invalidateHotItem(MarketHomeModelV2 model) {
        // Rebuilt from scratch each time: history first, then a title row and the hot places, but
        // only when the response has any. Example: 2 stored searches and 5 hot places give 1+2+1+5
        // = 9 items; a null model gives just the 3 history items.
        List<ISearchDealItem> data = new ArrayList<ISearchDealItem>();
        addHistory(data);

        if (model != null && CollectionUtil.isNotEmpty(model.getHot_place())) {
            data.add(new SearchDealTitle("推荐目的地", "", 1));
            data.addAll(model.getHot_place());
        }
        mAdapter.setData(data);
    }

    private void addHistory(List<ISearchDealItem> data) {
        // 最近的历史
        List<SearchDealHistory> historyList = CommonMMKV.getInstance(getActivity()).getSearchDealListData();
        if (CollectionUtil.isNotEmpty(historyList)) {
            this.historyList = new ArrayList<>();
            this.historyList.add(new SearchDealTitle("历史", "", 0));
            this.historyList.addAll(historyList);
            // Inserted at index 0 so the history block precedes whatever the list already holds,
            // which onItemChildClick relies on when it removes items from the top.
            data.addAll(0, this.historyList); //添加顶部
        }
    }

    public void invalidateHistory() {
        try {
            // removeAll matches by equals, dropping the previously inserted title and history rows
            // before the current stored history is added again at the top; recommended items stay
            // in place.
            if (CollectionUtil.isNotEmpty(historyList)) {
                mAdapter.getData().removeAll(historyList);
            }
            addHistory(mAdapter.getData());

            // Full refresh, since both removal and insertion may have shifted positions.
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(SearchHotHistoryListener listener) {
        this.mListener = listener;
        // Registering a listener immediately asks it to run the hot-search refresh, so setListener
        // is what triggers the first load.
        if (mListener != null)
            mListener.executeHotSearchRefresh();
    }

    //跳转到对应目的地dest
    @Override
    public void onItemClick(BaseRvAdapter adapter, View view, int position, @Nullable ISearchDealItem item) {
        SearchDealHistory dest;
        // Item type 1 is cast to SearchDealHistory and type 2 to a recommended destination; any
        // other type does nothing.
        if (item != null && item.getItemIType() == 1) {

            // Tapping a history entry saves its name again as the latest search, then opens the
            // search results screen filtered by that name.
            dest = (SearchDealHistory) item;
            // 存入到历史记录中
            CommonMMKV.getInstance(getActivity()).saveLatelyDealSearch(new SearchDealHistory(dest.getName()));
            //搜索页Activity
            DealListFilterParamsHelper paramsHelper = new DealListFilterParamsHelper(dest.getName());
            SearchDealActivityV2.startActivity(getActivity(), paramsHelper);
        } else if (item != null && item.getItemIType() == 2) {

            // Recommended destination: opens its URL through the app's URL handling.
            MainDealRecommendDest.Dest mdest = (MainDealRecommendDest.Dest) item;

            //item到详情
            ActivityUrlUtil2.startActivityByHttpUrl(getActivity(), mdest.getUrl());


        }

    }

    @Override
    public void onItemChildClick(BaseRvAdapter adapter, View view, int position, @Nullable ISearchDealItem item) {
        //清除历史记录
        if (view.getId() == R.id.tvHotAction) {
            List<SearchDealHistory> data = CommonMMKV.getInstance(getActivity()).getSearchDealListData();
            if (CollectionUtil.isNotEmpty(data)) {
                // The stored count n decides how many rows go: the first n+1 adapter items, the
                // title row plus n entries, are taken as the history block. Example: 3 stored
                // searches remove items 0 to 3, leaving the recommendation block.
                Iterator<ISearchDealItem> it = mAdapter.getData().iterator();
                //先清除View视图
                for (int i = 0; i < data.size() + 1; i++) {
                    if (it.hasNext()) {
                        it.next();
                        it.remove();
                    }
                }
                // A range-removed notice is followed by a full refresh of the remaining rows;
                // afterwards the stored key is deleted, so the next addHistory call finds nothing.
                mAdapter.notifyItemRangeRemoved(0, data.size() + 1);
                mAdapter.notifyDataSetChanged();
                // 删除本地保存的历史记录
                CommonMMKV.getInstance(getActivity()).deleteLatelyDealSearch(CommonMMKV.KEY_LATELY_DEAL_SEARCH);
            }
        }

    }
}
