/*
 * Search screen for points of interest within one city, built on BaseSearchActivity. initData
 * reads the city id and name from the intent extras written by startActivity, and
 * getSearchFragment passes them to the result fragment. Before a search, a grid of hot and history
 * keywords is shown. It is filled from a cached-then-refreshed network request and from the global
 * search history. Searches started by typing and by tapping a grid item both log the same
 * analytics event with the keyword.
 */
package com.torbelio.android.jinnang.activity.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.View;

import com.rentalor.util.TextUtil;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.ObjectRequest;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.dest.SearchCityPoiFragment;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.SearchHttpUtil;
import com.torbelio.android.jinnang.utils.QaDimenConstant;
import com.torbelio.android.jinnang.utils.QaShareUtil;
import com.torbelio.android.lib.QyerErrorAction;

import java.util.List;

import rx.functions.Action1;

public class SearchCityPoiActivity extends BaseSearchActivity implements SearchHotHistoryListener {

    private SearchHotHistoryGridWidget mWidget;

    private String mCityId;
    private String mCityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
        // The extra keys must match those written in startActivity.
        mCityId = TextUtil.filterNull(getIntent().getStringExtra("cityId"));
        mCityName = TextUtil.filterNull(getIntent().getStringExtra("cityName"));
    }


    @Override
    protected void initTitleView() {
        super.initTitleView();
        // The right-side cancel text reuses the back listener, so it acts like the back action.
        addTitleRightTextView(R.string.cancel, mOnBackViewClickListener);
        getSearchRootView().setPadding(QaDimenConstant.DP_10_PX, 0, 0, 0);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setSearchHint(getResources().getString(R.string.deal_main_search));
        // Autocomplete is turned off for this screen, so only full searches run.
        setAutoCompleteEnable(false);
    }

    @Override
    public View setHotHistoryContentView() {
        // mWidget is created only here. invalidateHistoryViewContent and executeHotSearchRefresh
        // dereference it, so they rely on this having run.
        mWidget = new SearchHotHistoryGridWidget(this);
        mWidget.setListener(this);
        return mWidget.getContentView();
    }

    @Override
    public Fragment getSearchFragment() {
        // Reads the city fields set in initData, so the fragment must be requested after initData.
        return SearchCityPoiFragment.newInstance(this, mCityId, mCityName);
    }

    @Override
    public void executeSearchFrameRefresh(String keyword) {
        super.executeSearchFrameRefresh(keyword);
        onUmengEvent("Search_POIList", keyword);
    }

    @Override
    public void onClickHotHistoryItem(String keyword) {
        executeSelectedKeywordsSearch(keyword);
        onUmengEvent("Search_POIList", keyword);
    }

    @Override
    public void onClickClearHistoryView() {
        // Clears the global search history store, which other search screens also read. It then
        // redraws the panel with null.
        QaShareUtil.clearGlobalSearchHistoryData(this);
        invalidateHistoryViewContent(null);
    }

    @Override
    public void invalidateHistoryViewContent(List<String> history) {
        super.invalidateHistoryViewContent(history);
        mWidget.invalidateHistoryItem(history);
    }

    @Override
    public void executeHotSearchRefresh() {
        ObjectRequest<List<String>> request = QyerReqFactory.newGet(HttpApi.URL_GET_SEARCH_HOT_HISTORY,
                String.class, SearchHttpUtil.getHotHistoryParams(""), SearchHttpUtil.getBaseHeader());
        // A fixed cache key ties this request to a stored copy for launchCacheAndRefresh. Errors
        // are ignored, so the hot grid keeps whatever it last showed.
        request.setCacheKey("poi_hot_search");
        JoyHttp.getLauncher().launchCacheAndRefresh(request).
                subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> hotList) {
                        mWidget.invalidateHotItem(hotList);
                    }
                }, new QyerErrorAction() {
                    @Override
                    public void call(Throwable error) {
                    }
                });
    }

    /**
     * Writes the two extras read back in initData.
     */
    public static void startActivity(Activity activity, String cityId, String cityName) {
        Intent intent = new Intent(activity, SearchCityPoiActivity.class);
        intent.putExtra("cityId", cityId);
        intent.putExtra("cityName", cityName);
        activity.startActivity(intent);
    }

}
