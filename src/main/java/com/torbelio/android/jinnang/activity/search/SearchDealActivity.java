/*
 * Provides the mall search screen: a hot-search and history pop widget under the title, a
 * destination suggestion list, and hand-off of every search to DealListActivity. onCreate starts a
 * request for destination data that fills the pop widget. onExecuteAutoCompleteRefresh requests
 * suggestions for a keyword and shows or hides the list depending on whether any came back. The
 * pending request is kept in mAutoCompleteRequest so onCancelExecuteAutoCompleteRefresh can abort
 * it. Picking a suggestion opens its group URL, while a keyword from the box or the pop widget
 * opens the list by keyword.
 */
package com.torbelio.android.jinnang.activity.search;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.rentalor.plugin.ExBaseWidget;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DensityUtil;
import com.ixletro.http.JoyErrorAction;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.deal.DealFilterList;
import com.torbelio.android.jinnang.activity.deal.filter.DealListActivity;
import com.torbelio.android.jinnang.activity.deal.filter.DealListSearchPopWidget;
import com.torbelio.android.jinnang.adapter.deal.DealDestAutoCompleteAdapter;
import com.torbelio.android.jinnang.bean.deal.DealDestAutoComplete;
import com.torbelio.android.jinnang.httptask.DealHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.SearchHttpUtil;
import com.torbelio.android.lib.util.QyerAgent;

import java.util.List;

import rx.functions.Action1;

/**
 * Description:商城搜索框
 */
public class SearchDealActivity extends BaseSearchActivity {

    /**
     * Replaced by each new suggestion request; only the latest one can be aborted.
     */
    private QyerRequest<List<DealDestAutoComplete>> mAutoCompleteRequest;
    private DealDestAutoCompleteAdapter mAutoCompleteAdapter;
    private QaAutoCompleteWidget<DealDestAutoCompleteAdapter> mAutoCompleteWidget;
    private DealListSearchPopWidget mSearchPopWidget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QaApplication.getCommonPrefs().changeKeywordsSaveModel();
        // Its callback writes to mSearchPopWidget, so it depends on initContentView having created
        // the widget before the response arrives.
        executeGetFilterAllPlaceRequest();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen leaves the foreground.
        getSoftInputHandler().hideSoftInput(getSearchRootView());
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        addTitleLeftBackView(mOnBackViewClickListener);
        getSearchRootView().setPadding(0, 0, DensityUtil.dip2px(10), 0);
        // The hint is the last filtered destination name, falling back to the search_deal_hint
        // string.
        setSearchHint(QaApplication.getCommonPrefs().getDealLastFilterDestName(getResources().getString(R.string.search_deal_hint)));
        getSearchEditText().setFocusable(false);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setKeywordsEmptyEnable(true);
        RelativeLayout.LayoutParams showViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The pop widget and the suggestion list share these params, filling the space below the
        // title.
        showViewParams.addRule(RelativeLayout.BELOW, getTitleView().getId());
        // 热门搜索和搜索历史
        mSearchPopWidget = new DealListSearchPopWidget(this);
        getExDecorView().addView(mSearchPopWidget.getContentView(), showViewParams);
        mSearchPopWidget.show();
        mSearchPopWidget.setOnActivityRefresh(new ExBaseWidget.OnWidgetViewClickListener() {
            @Override
            public void onWidgetViewClick(View view) {
                // The keyboard is hidden first. The runnable then copies the pop widget keyword
                // into the box, logs the event with 1 as its last argument (0 in
                // executeSearchFrameRefresh), and opens the list using the text read back from the
                // box.
                getSoftInputHandler().hideSoftInputPost(getSearchRootView(), new Runnable() {
                    @Override
                    public void run() {
                        setSearchText(mSearchPopWidget.getSearchKeyWords());
                        QyerAgent.setSearchEvent("dealSearch", mSearchPopWidget.getSearchKeyWords(), "商城", 1);
                        DealListActivity.startActivityByKeywords(SearchDealActivity.this, getSearchText());
                    }
                });
            }
        });
        mAutoCompleteAdapter = new DealDestAutoCompleteAdapter(this);
        mAutoCompleteWidget = new QaAutoCompleteWidget<>(this);
        mAutoCompleteWidget.getContentView().setBackgroundResource(R.color.white);
        mAutoCompleteWidget.setAdapter(mAutoCompleteAdapter);
        setAutoCompleteWidget(mAutoCompleteWidget);
        mAutoCompleteWidget.getContentView().setLayoutParams(showViewParams);
    }

    @Override
    public void onAutoCompleteItemClick(Object item) {
        onUmengEvent("lm_desassociativecpageclick");
        // Only DealDestAutoComplete items navigate; any other item only logs the event.
        if (item instanceof DealDestAutoComplete) {
            DealListActivity.startActivityByWebUrl(this, ((DealDestAutoComplete) item).getGroup_url());
        }
    }

    /**
     * 执行结果页面
     */
    @Override
    public void executeSearchFrameRefresh(String keywords) {
        // The keyword is saved to prefs history before the event is logged and the list is opened.
        QaApplication.getCommonPrefs().addSearchKeyWords(keywords);
        QyerAgent.setSearchEvent("dealSearch", keywords, "商城", 0);
        DealListActivity.startActivityByKeywords(this, keywords);
    }

    /**
     * 目的地列表数据
     */
    private void executeGetFilterAllPlaceRequest() {
        QyerRequest<List<DealFilterList.FilterEntity.PoiEntity>> request = QyerReqFactory.newGet(HttpApi
                        .URL_GET_FILTER_ALL_PLACES, DealFilterList.FilterEntity.PoiEntity.class,
                DealHtpUtil.getFilterAllPlacesParams(), DealHtpUtil.getBaseHeader());
        JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(new Action1<List<DealFilterList.FilterEntity
                .PoiEntity>>() {
            @Override
            public void call(List<DealFilterList.FilterEntity.PoiEntity> poiEntities) {
                // On error nothing happens, and the pop widget receives no destination data.
                mSearchPopWidget.setDestinationData(poiEntities);
            }
        }, new JoyErrorAction() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    @Override
    public void onExecuteAutoCompleteRefresh(final String keywords) {
        mAutoCompleteRequest = QyerReqFactory.newGet(HttpApi.URL_DEAL_GET_AUTO_COMPLETE, DealDestAutoComplete.class,
                SearchHttpUtil.getDealDestAutoCompleteParams(keywords));
        JoyHttp.getLauncher().launchRefreshOnly(mAutoCompleteRequest)
                .subscribe(new Action1<List<DealDestAutoComplete>>() {
                    @Override
                    public void call(List<DealDestAutoComplete> data) {
                        // On a non-empty result, the adapter gets the keyword before the data and
                        // the list is shown; an empty result or an error hides the list and clears
                        // it.
                        if (CollectionUtil.isNotEmpty(data)) {
                            mAutoCompleteAdapter.setKeywords(keywords);
                            mAutoCompleteWidget.setData(data);
                            onShowAutoCompleteView();
                        } else {
                            onHideAutoCompleteView();
                            mAutoCompleteWidget.clearData();
                        }
                    }
                }, new JoyErrorAction() {
                    @Override
                    public void call(Throwable throwable) {
                        mAutoCompleteWidget.clearData();
                        onHideAutoCompleteView();
                    }
                });
    }

    @Override
    public void onCancelExecuteAutoCompleteRefresh() {
        JoyHttp.getLauncher().abort(mAutoCompleteRequest);
    }
}
