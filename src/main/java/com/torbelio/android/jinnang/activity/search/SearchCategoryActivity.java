/*
 * Provides a single-category search screen whose behaviour is chosen by the "type" intent extra
 * (des, poi, ask, user, guide, feed, thread). initData reads the extras, and a serialized
 * SearchListParamsHelper, when present, overrides the keyword. initContentView then builds a
 * SearchCategoryTabFragment from the same type, city id, flag and params; when a keyword is
 * present it pushes the keyword to that fragment and simulates a tap on the search icon. Only des
 * and poi get a destination history widget, which is filled from stored city history and from a
 * cached hot-city request. The static start methods are the entry points that fill these extras.
 */
package com.torbelio.android.jinnang.activity.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.rentalor.util.DensityUtil;
import com.rentalor.util.TextUtil;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.ObjectRequest;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.hotel.HotelLastlyList;
import com.torbelio.android.jinnang.bean.search.BaseSearchItem;
import com.torbelio.android.jinnang.bean.search.SearchListParamsHelper;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.SearchHttpUtil;
import com.torbelio.android.jinnang.utils.QaShareUtil;
import com.torbelio.android.jinnang.view.search.SearchEditTextWidget;
import com.torbelio.android.lib.QyerErrorAction;

import java.util.List;

import rx.functions.Action1;

public class SearchCategoryActivity extends BaseSearchActivity implements SearchHotHistoryListener, SearchHotHotelListener{
    private SearchCategoryTabFragment fragment;
    private SearchDestHistoryWidget destHistoryWidget;

    /**
     * type picks the hint, history behaviour and result fragment; keyWords can be replaced by the
     * keyword inside paramsHelper.
     */
    private String type, keyWords, cityId;
    private boolean isFromQyerSearch;
    private SearchListParamsHelper paramsHelper;
    private SearchEditTextWidget mSearchEditTextWidget;
    private BaseSearchItem searchResult = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
        type = getIntent().getStringExtra("type");
        keyWords = getIntent().getStringExtra("keyWords");
        cityId = getIntent().getStringExtra("cityId");
        isFromQyerSearch = getIntent().getBooleanExtra("isFromQyerSearch", false);
        // When the params extra exists, its keyword wins even if "keyWords" was also sent, e.g.
        // keyWords "Tokyo" with params keyword "Kyoto" leaves "Kyoto".
        paramsHelper = (SearchListParamsHelper) getIntent().getSerializableExtra("params");
        if (paramsHelper != null) {
            keyWords = paramsHelper.getKeyword();
        }
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        addTitleLeftBackView(mOnBackViewClickListener);
        // A right padding of 10dp is converted to pixels before being applied.
        getSearchRootView().setPadding(0, 0, DensityUtil.dip2px(10), 0);
        getTitleView().setElevation(DensityUtil.dip2px(2));
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // Autocomplete is switched off and the history view hidden first; only des/poi without a
        // keyword show the history view again further down.
        setAutoCompleteEnable(false);
        onHideHotHistoryView();
        // Stores a new fragment in the field so the keyword can be pushed to it below; the
        // returned value is not used here.
        getSearchFragment();
        // Setting the key with isUpdate true and then simulating a tap on the search icon runs the
        // search at once when the screen opens with a keyword.
        if (TextUtil.isNotEmpty(keyWords) && fragment != null && mSearchEditTextWidget != null) {
            fragment.setSearchKey(keyWords, true);
            mSearchEditTextWidget.onClick(mSearchEditTextWidget.mIvSearchIcon);
        }
        // Without the edit text widget there is nothing to set a hint on, so the rest is skipped.
        if (mSearchEditTextWidget == null)
            return;
        if (TextUtil.isNotEmpty(type) && (type.equals("des") || type.equals("poi"))) {
            mSearchEditTextWidget.setHint("搜索目的地");
            if (TextUtil.isEmpty(keyWords))
                onShowHotHistoryView();
        } else if (TextUtil.isNotEmpty(type) && type.equals("ask")) {
            mSearchEditTextWidget.setHint("搜索问答");
        } else if (TextUtil.isNotEmpty(type) && type.equals("user")) {
            mSearchEditTextWidget.setHint("搜索用户");
        } else if (TextUtil.isNotEmpty(type) && type.equals("guide")) {
            // Guide is the only type that accepts an empty keyword; executeSearchFrameRefresh
            // turns that empty input into "锦囊".
            mSearchEditTextWidget.setHint("全部锦囊");
            mSearchEditTextWidget.setKeywordsEmptyEnable(true);
        } else if (TextUtil.isNotEmpty(type) && type.equals("feed")) {
            mSearchEditTextWidget.setHint("搜索文章");
        } else if (TextUtil.isNotEmpty(type) && type.equals("thread")) {
            mSearchEditTextWidget.setHint("搜索游记");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (TextUtil.isNotEmpty(type) && (type.equals("des") || type.equals("poi"))) {
            // Reloads stored city history on every resume, so the list matches what QaShareUtil
            // holds.
            invalidateHistoryViewContent(QaShareUtil.getSearchCityHistoryData(this));
        }
    }

    @Override
    public View setHotHistoryContentView() {
        // Only des and poi get a history content view; every other type returns null here.
        if (TextUtil.isNotEmpty(type) && (type.equals("des") || type.equals("poi"))) {
            destHistoryWidget = new SearchDestHistoryWidget(this);
            destHistoryWidget.setListener(this);
            return destHistoryWidget.getContentView();
        }
        return null;
    }

    @Override
    public void invalidateHistoryViewContent(List<String> datas) {
        super.invalidateHistoryViewContent(datas);
        // destHistoryWidget is created only in setHotHistoryContentView for des/poi, so the same
        // type check guards every use of it.
        if (TextUtil.isNotEmpty(type) && (type.equals("des") || type.equals("poi"))) {
            destHistoryWidget.invalidateHistoryItem(datas);
        }
    }

    @Override
    public SearchEditTextWidget initSearchEditTextWidget() {
        mSearchEditTextWidget = new SearchEditTextWidget(this, R.layout.view_search_ugc_edittext);
        if (TextUtil.isNotEmpty(keyWords)) {
            // Prefills the box with the keyword resolved in initData, including one taken from
            // paramsHelper.
            mSearchEditTextWidget.setText(keyWords);
        }
        return mSearchEditTextWidget;
    }

    @Override
    public Fragment getSearchFragment() {
        // Each call creates a fresh fragment and replaces the field, so the field always holds the
        // most recently built one.
        fragment = new SearchCategoryTabFragment(type, cityId, isFromQyerSearch, paramsHelper);
        return fragment;
    }

    @Override
    public void executeSearchFrameRefresh(String keywords) {
        // The ternary condition is the whole && chain. For example, type "guide" with empty
        // keywords allowed and input "" searches "锦囊", while input "Paris" passes through
        // unchanged.
        super.executeSearchFrameRefresh(TextUtil.isEmpty(keywords) && isKeywordsEmptyEnable() && TextUtil.isNotEmpty(type) &&
                type.equals("guide") ? "锦囊" : keywords);
    }

    @Override
    public void onClickHotHistoryItem(String keywords) {
        executeSelectedKeywordsSearch(keywords);
    }

    @Override
    public void executeHotSearchRefresh() {
        // 目的地热门
        if (TextUtil.isNotEmpty(type) && (type.equals("des") || type.equals("poi"))) {
            // Hot cities are requested with the "hot_city" parameter; the cache key is the URL
            // itself, so the cache-and-refresh launch can find the stored response.
            ObjectRequest<BaseSearchItem> request = QyerReqFactory.newGet(HttpApi.URL_GET_SEARCH_HOT_HISTORY, BaseSearchItem.class,
                    SearchHttpUtil.getHotHistoryParams("hot_city"));
            request.setCacheKey(HttpApi.URL_GET_SEARCH_HOT_HISTORY);
            JoyHttp.getLauncher().launchCacheAndRefresh(request)
                    .subscribe(new Action1<BaseSearchItem>() {
                        @Override
                        public void call(BaseSearchItem entity) {
                            destHistoryWidget.invalidateHotItem(entity);
                        }
                    }, new QyerErrorAction() {
                        // Errors are ignored, leaving the hot section as it was.
                        @Override
                        public void call(Throwable throwable) {
                        }
                    });
        }
    }

    @Override
    public void onClickClearHistoryView() {
        if (TextUtil.isNotEmpty(type) && (type.equals("des") || type.equals("poi"))) {
            // Clears stored city history, then passes null to empty the widget's history list.
            QaShareUtil.clearSearchCityHistoryData(this);
            destHistoryWidget.invalidateHistoryItem(null);
        }
    }

    @Override
    public void saveHistoryKeywords(String keywords) {
        // Empty keywords are never saved. des/poi go to city history and user goes to user
        // history, and only these two lists are redrawn; every other type saves to global history
        // without a redraw.
        if (TextUtil.isNotEmpty(keywords)) {
            if (TextUtil.isNotEmpty(type) && (type.equals("des") || type.equals("poi"))) {
                QaShareUtil.saveSearchCityHistoryData(this, keywords, 6);
                invalidateHistoryViewContent(QaShareUtil.getSearchCityHistoryData(this));
            } else if (TextUtil.isNotEmpty(type) && type.equals("user")) {
                QaShareUtil.saveSearchUserHistoryData(this, keywords, 6);
                invalidateHistoryViewContent(QaShareUtil.getSearchUserHistoryData(this));
            } else {
                QaShareUtil.saveGlobalSearchHistoryData(this, keywords, 6);
            }
        }
    }

    public static void startActivity(Activity activity, String type) {
        Intent intent = new Intent(activity, SearchCategoryActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    /**
     * Also passes cityId, which the tab fragment uses only for poi.
     */
    public static void startActivityWithDesOrPoi(Activity activity, String type, String cityId) {
        Intent intent = new Intent(activity, SearchCategoryActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("cityId", cityId);
        activity.startActivity(intent);
    }

    public static void startActivity(Activity activity, String type, String keyWords) {
        Intent intent = new Intent(activity, SearchCategoryActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("keyWords", keyWords);
        activity.startActivity(intent);
    }


    /**
     * Opens the screen for a result; isFromQyerSearch is forwarded to the destination list
     * fragment.
     */
    public static void startActivityForResult(Activity activity, String type, String keyWords, boolean isFromQyerSearch, int requestCode) {
        Intent intent = new Intent(activity, SearchCategoryActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("isFromQyerSearch", isFromQyerSearch);
        intent.putExtra("keyWords", keyWords);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The params helper sent here supplies the keyword in initData and is reapplied to the
     * destination list on each update.
     */
    public static void startActivityFromCityOrCountry(Activity activity, String type, SearchListParamsHelper
            paramsHelper, boolean isFromQyerSearch) {
        Intent intent = new Intent(activity, SearchCategoryActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("isFromQyerSearch", isFromQyerSearch);
        intent.putExtra("params", paramsHelper);
        activity.startActivity(intent);
    }

    /**
     * Hotel callbacks from SearchHotHotelListener do nothing on this screen.
     */
    @Override
    public void executeHotHotelSearchRefresh() {

    }

    @Override
    public void updateHotelLately(HotelLastlyList search) {

    }
}
