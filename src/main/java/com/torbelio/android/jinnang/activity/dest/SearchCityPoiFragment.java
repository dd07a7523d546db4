/*
 * Runs a paged keyword search for places inside one city and lists the results, with a header link
 * that reopens the same keyword as a search over all places. The city id and name come from the
 * arguments written by newInstance, and the keyword arrives later through setSearchKey. Requests
 * use the current keyword and city, and each response's entry list fills the adapter.
 * invalidateContent records whether that list had content, and showContent uses this to show
 * either the list with pull-to-refresh or the hidden empty widget.
 */
package com.torbelio.android.jinnang.activity.dest;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.util.ViewUtil;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.Request;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameXlvFragment;
import com.torbelio.android.lastminute.view.EmptyWidget;
import com.torbelio.android.jinnang.activity.search.QyerSearchActivity;
import com.torbelio.android.jinnang.activity.search.SearchFragment;
import com.torbelio.android.jinnang.adapter.search.DestListAdapter;
import com.torbelio.android.jinnang.bean.search.DestItem;
import com.torbelio.android.jinnang.bean.search.SearchDest;
import com.torbelio.android.jinnang.httptask.SearchHttpUtil;
import com.torbelio.android.jinnang.utils.EmptyViewUtil;
import com.torbelio.android.jinnang.utils.QaViewUtil;

import java.util.List;

@Deprecated
public class SearchCityPoiFragment extends QaHttpFrameXlvFragment<SearchDest> implements SearchFragment {

    /**
     * Read from the arguments in initData and sent with every request. An absent key becomes an
     * empty string.
     */
    private String             mCityId;
    private String             mCityName;
    /**
     * Set only through setSearchKey. It is used both for requests and for the header's search-all
     * link.
     */
    private String             mKeywords;
    private DestListAdapter    mAdapter;
    private View               mTipView;
    private EmptyWidget mEmptyWidget;
    /**
     * Set once the list view exists, so setSearchKey will not start a refresh before there is a
     * list to fill.
     */
    private boolean            isInit;
    /**
     * Holds what the base invalidateContent returned for the last response, and showContent reads
     * it. It starts false, so content shown before any response keeps the empty widget visible.
     */
    private boolean            isContentEnable=false;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentListView();
        // The flag is set before the first refresh, so a setSearchKey call from here on can
        // trigger its own reload.
        isInit = true;
        launchRefreshOnly();
    }

    @Override
    protected void showContent() {
        super.showContent();
        // With results, pull-to-refresh is turned on and the empty widget is hidden. With none,
        // refresh is turned off and the empty widget covers the list.
        if (isContentEnable){
            setSwipeRefreshEnable(true);
            ViewUtil.hideView(mEmptyWidget.getContentView());
        }else{
            setSwipeRefreshEnable(false);
            ViewUtil.showView(mEmptyWidget.getContentView());
        }
    }

    @Override
    protected void initData() {
        mCityId = getArguments().getString("cityId", "");
        mCityName = getArguments().getString("cityName", "");
        mAdapter = new DestListAdapter();
        mAdapter.setItemType(DestListAdapter.ITEM_TYPE.ITEM_TYPE_SEARCH_CITY_POI);
        mAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {
            @Override
            public void onItemViewClick(int position, View view) {
                // getItem can return null for a position with no data, so the click is ignored
                // then.
                DestItem dest = mAdapter.getItem(position);
                if (dest != null) {
                    PoiDetailActivity.startActivity(getActivity(), dest.getId());
                }
            }
        });
    }

    @Override
    protected void initContentView() {
        // The header needs the city name, so it depends on initData having read the arguments
        // first. It also depends on initData having created mAdapter, which is used below.
        mTipView = QaViewUtil.getSearchCityPoiListHeaderView(mCityName, mSearchMoreListener);
        // The adapter gets the keyword held at this moment. setSearchKey later updates both the
        // field and the adapter.
        mAdapter.setKeywords(mKeywords);
        setAdapter(mAdapter);
        initEmptyView();
    }

    private void initEmptyView(){
        // The widget is added to the frame hidden. Only showContent reveals it, when the last
        // response had no entries.
        mEmptyWidget = EmptyViewUtil.createEmptyView(getActivity(),R.drawable.ic_yesu_small,"","","看来不在这里呢\n" +
                "去世界范围下试试看吧",1);
        ViewUtil.hideView(mEmptyWidget.getContentView());
        getFrameView().addView(mEmptyWidget.getContentView());
    }

    @Override
    public void setSearchKey(String key, boolean needRefresh) {
        mKeywords = key;
        if (mAdapter != null) {
            mAdapter.setKeywords(key);
        }
        // Before the list exists, or when the caller asks for no reload, the key is only stored
        // for the next request.
        if (needRefresh && isInit) {
            launchRefreshOnly();
        }
    }

    /**
     * Logs an analytics event, then opens the all-places search with whatever keyword is current
     * at click time.
     */
    private View.OnClickListener mSearchMoreListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onUmengEvent("Place_Search_SearchAll");
            QyerSearchActivity.startActivityAndRefresh(getActivity(), mKeywords);
        }
    };

    /**
     * The header is removed before it is added, so repeated responses never stack a second copy.
     * The method always returns true, and the real content result is kept only in isContentEnable.
     */
    @Override
    protected boolean invalidateContent(SearchDest searchDest) {
        getListView().removeHeaderView(mTipView);
        getListView().addHeaderView(mTipView);
        isContentEnable = super.invalidateContent(searchDest);
        return true;
    }

    @Override
    protected Request<SearchDest> getRequest() {
        // The first load asks for the base class's first page index and page size.
        return getXListViewRequest(getPageStartIndex(), getPageLimit());
    }

    @Override
    protected Request<SearchDest> getXListViewRequest(int start, int limit) {
        // Each call reads mKeywords and mCityId at that moment, so a later setSearchKey changes
        // only the next request.
        return QyerReqFactory.newGet(SearchHttpUtil.URL_GET_SEARCH_ALL, SearchDest.class, SearchHttpUtil.getSearchPoiContentParams(mKeywords, mCityId, limit, start),
                SearchHttpUtil.getBaseHeader());
    }

    @Override
    protected List<?> getListOnInvalidateContent(SearchDest searchDest) {
        return searchDest.getEntry();
    }

    public static Fragment newInstance(FragmentActivity activity, String cityId, String cityName) {
        Bundle bundle = new Bundle();
        bundle.putString("cityId", cityId);
        bundle.putString("cityName", cityName);
        // The arguments bundle uses the same keys that initData reads. Fragment.instantiate
        // attaches the bundle as the new fragment's arguments.
        return Fragment.instantiate(activity, SearchCityPoiFragment.class.getName(), bundle);
    }
}
