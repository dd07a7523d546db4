/*
 * Runs the app's search screen: it reads launch extras into a params helper, shows a hot/history
 * panel while typing, fetches auto-complete suggestions, and on submit replaces the result
 * fragment with a fresh SearchTabRvFragment keyed by the params. Fields are shared across
 * callbacks: currentPage follows the fragment's tab changes, allDestinations arrives from a
 * network or cache request and is pushed to whichever fragment is live, and hint supplies the
 * fallback keyword or URL for an empty query. When started with the transitionEnter extra, the
 * edit text stays unfocusable until a 400 ms fade ends, while the cancel text and scroll view
 * slide in.
 */
package com.torbelio.android.jinnang.activity.search;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.transition.Fade;
import android.transition.Transition;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.rentalor.util.CollectionUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.http.JoyErrorAction;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.utils.DensityUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.deal.DealFilterList;
import com.torbelio.android.jinnang.activity.search.widget.GuideHistoryAndHotWidget;
import com.torbelio.android.jinnang.adapter.search.PlaceAutoCompleteAdapter;
import com.torbelio.android.jinnang.bean.dest.Dest;
import com.torbelio.android.jinnang.bean.search.PlaceAutoComplete;
import com.torbelio.android.jinnang.bean.search.SearchListParamsHelper;
import com.torbelio.android.jinnang.bean.search.SearchSpecialExtra;
import com.torbelio.android.jinnang.httptask.DealHtpUtil;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.SearchHttpUtil;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.torbelio.android.jinnang.utils.LatestVisitDesUtil;
import com.torbelio.android.jinnang.utils.QaQyerIntent;
import com.torbelio.android.jinnang.utils.QaShareUtil;
import com.torbelio.android.jinnang.view.search.SearchEditTextWidget;
import com.torbelio.android.lib.QyerErrorAction;
import com.torbelio.android.lib.util.UmengAgent;
import com.torbelio.qyrouterlibrary.router.MatchListener;
import com.torbelio.qyrouterlibrary.router.TypePool;
import com.torbelio.qyrouterlibrary.router.UrlOption;

import java.util.List;

import rx.functions.Action1;

public class QyerSearchActivity extends BaseSearchActivity implements SearchHotHistoryListener {

    /**
     * Page codes 0 to 5; the same kind of int travels as currentPage into
     * searchTabFragment.setType.
     */
    public static final int SEARCH_ALL=0;
    public static final int SEARCH_HOTEL=1;
    public static final int SEARCH_ARTICLE=2;
    public static final int SEARCH_ASK=3;
    public static final int SEARCH_DEAL=4;
    public static final int SEARCH_USER=5;

    /**
     * Tag passed with every auto-complete request.
     */
    private final int REQUEST_TAG_AUTO_COMPLETE = 0;

    private String autoType="";

    private List<DealFilterList.FilterEntity.PoiEntity> allDestinations;

    public SearchTabRvFragment searchTabFragment;

    private int currentPage;

    private String mDefaultKeywords="";

    /**
     * Assigned nowhere in this class.
     */
    private boolean isrefresh = false;

    private GuideHistoryAndHotWidget mDefHotHistoryWidget;

    private QaAutoCompleteWidget mAutoCompleteWidget;

    private SearchSpecialExtra hint;
    private SearchListParamsHelper paramsHelper;

    /**
     * Read from the intent in initData; it decides whether the fade is installed, the edit text
     * starts unfocusable and the hot/history widget gets a 400 ms or 0 ms delay.
     */
    private boolean transitionEnter;

    private SearchEditTextWidget mSearchEditTextWidget;

    private TextView mTvCancel;

    /**
     * Set true in onCreate and false in onBackPressed, so the fade listener only animates and
     * focuses on the way in.
     */
    private boolean isEnter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isEnter = true;
        // transitionEnter is only assigned in initData, so that must have run before this check
        // for the fade to be used.
        if (transitionEnter) {
            setEnterTransition();
        }
        // Started on every creation, independent of any search, so the destination list can be
        // ready before the first result fragment appears.
        executeGetFilterAllPlaceRequest();
    }

    private void setEnterTransition() {
        Fade fade = new Fade();
        // 400 ms matches the delay handed to GuideHistoryAndHotWidget in setHotHistoryContentView
        // when transitionEnter is true.
        fade.setDuration(400L);
        fade.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {
                // When no return transition is set, Android reuses the enter transition on the way
                // out, so this listener can fire again after back is pressed; isEnter keeps the
                // slide-ins from replaying.
                if (isEnter) {
                    startTransXAnim();
                    startTransYAnim();
                }
            }

            @Override
            public void onTransitionCancel(Transition transition) {

            }

            @Override
            public void onTransitionEnd(Transition transition) {
                // Focus was disabled in initSearchEditTextWidget; it is restored only once the
                // fade finishes, and performClick lets the field react as if tapped.
                if (isEnter) {
                    mSearchEditTextWidget.getEditText().setFocusable(true);
                    mSearchEditTextWidget.getEditText().setFocusableInTouchMode(true);
                    mSearchEditTextWidget.getEditText().performClick();
                }
            }

            @Override
            public void onTransitionPause(Transition transition) {

            }

            @Override
            public void onTransitionResume(Transition transition) {

            }
        });
        getWindow().setEnterTransition(fade);
    }

    @Override
    public void onBackPressed() {
        // Must be cleared before super.onBackPressed starts the exit so the shared listener sees
        // it.
        isEnter = false;
        super.onBackPressed();
    }

    private void startTransXAnim() {
        // Slides the cancel text from 300 px right of its spot to its place over 300 ms; fillAfter
        // keeps it at the end position.
        TranslateAnimation animation1 = new TranslateAnimation(300, 0, 0, 0);
        animation1.setDuration(300);
        animation1.setInterpolator(new LinearInterpolator());
        animation1.setFillAfter(true);
        mTvCancel.startAnimation(animation1);
    }

    private void startTransYAnim() {
        View scrollView = findViewById(R.id.scrollView);
        // Moves the scroll view up from 500 px below its place to 0 over 300 ms, with no fillAfter
        // since the end is its normal position.
        TranslateAnimation animation2 = new TranslateAnimation(0, 0, 500, 0);
        animation2.setDuration(300);
        animation2.setInterpolator(new LinearInterpolator());
        scrollView.startAnimation(animation2);
    }

    @Override
    protected void initData() {
        super.initData();

        transitionEnter = getIntent().getBooleanExtra("transitionEnter", false);
        currentPage=getIntent().getIntExtra("currentPage",0);
        // filterNull turns a missing extra into a string so later isNotEmpty checks can be made
        // directly.
        mDefaultKeywords=TextUtil.filterNull(getIntent().getStringExtra("keywords"));
        hint = (SearchSpecialExtra) getIntent().getSerializableExtra("hint");
        paramsHelper = (SearchListParamsHelper) getIntent().getSerializableExtra("params");
        // Callers like startActivity and startActivityWithHint send no params extra, so an empty
        // helper is made; later code calls setKeyword on it without a null check.
        if (paramsHelper == null) {
            paramsHelper = new SearchListParamsHelper();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Once a result fragment is on screen, the hot/history view is hidden when the screen
        // stops.
        if (searchTabFragment != null && isFragmentAdded()) {
            ViewUtil.hideView(getmSearchHotHistoryView());
        }
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        if (getExDecorView() != null) {
            getExDecorView().setBackgroundColor(Color.WHITE);
        }
        // Cancel acts like the back key, so it also clears isEnter.
        mTvCancel = addTitleRightTextView("取消", v -> onBackPressed());
        mTvCancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mTvCancel.setPadding(DensityUtil.dip2px(11), 0, DensityUtil.dip2px(11), 0);
        setAutoCompleteEnable(true);
        getTitleView().setElevation(DensityUtil.dip2px(4.0f));
        getSearchRootView().setBackgroundResource(R.color.transparent);
    }

    @Override
    public SearchEditTextWidget initSearchEditTextWidget() {
        mSearchEditTextWidget = new SearchEditTextWidget(this, R.layout.view_search_ugc_edittext);
        // Keeps the keyboard from opening during the entry fade; onTransitionEnd re-enables focus.
        if (transitionEnter) {
            mSearchEditTextWidget.getEditText().setFocusable(false);
            mSearchEditTextWidget.getEditText().setFocusableInTouchMode(false);
        }
        return mSearchEditTextWidget;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        mAutoCompleteWidget = new QaAutoCompleteWidget(this);
        setAutoCompleteWidget(mAutoCompleteWidget);
        // Hint content replaces the default placeholder; submitting with empty text is allowed
        // only if the hint has a keyword or a URL. Example: content set with no keyword and no url
        // gives setKeywordsEmptyEnable(false), so an empty submit returns early in
        // executeSearchFrameRefresh.
        if (hint != null && TextUtil.isNotEmpty(hint.getContent())) {
            setSearchHint(hint.getContent());
            if (TextUtil.isEmpty(hint.getKeyword()) && TextUtil.isEmpty(hint.getUrl())) {
                setKeywordsEmptyEnable(false);
            } else {
                setKeywordsEmptyEnable(true);
            }
        } else {
            setSearchHint("搜索国家、城市、景点、美食");
        }

        // A keyword passed in at launch, as startActivityAndRefresh does, runs a search at once.
        if(TextUtil.isNotEmpty(mDefaultKeywords)){
            executeSelectedKeywordsSearch(mDefaultKeywords);
        }
    }

    /**
     * Clears the country or city context set by startActivityFromCountryOrCity and searches again
     * with the same keyword, now unscoped.
     */
    public void updateRemoveFromOther() {
        if (paramsHelper != null) {
            paramsHelper.setPre_id("");
            paramsHelper.setKeywordFromType("");
            paramsHelper.setPre_name("");
            executeSearchFrameRefresh(paramsHelper.getKeyword());
        }
    }

    @Override
    public View setHotHistoryContentView() {
        // The delay follows the fade: 400 ms with a transition, 0 otherwise.
        mDefHotHistoryWidget = new GuideHistoryAndHotWidget(this, transitionEnter ? 400L : 0L);
        mDefHotHistoryWidget.setmListener(this);
        return mDefHotHistoryWidget.getContentView();
    }

    @Override
    public SearchTabRvFragment getSearchFragment() {
        // Builds a new fragment on every call; the listener copies the user's tab into currentPage
        // so the next search reopens on that tab.
        searchTabFragment = new SearchTabRvFragment();
        searchTabFragment.setTypeChangeListener(new SearchTabRvFragment.SearchTypeChangeListener() {
            @Override
            public void TypeChange(int type) {
                currentPage=type;
            }
        });
        return searchTabFragment;
    }

    @Override
    public void onShowHotHistoryView() {
        getFocusShowSoftInput();
        super.onShowHotHistoryView();
        // Title elevation is 4 dp while the hot/history panel shows and 0 dp once results replace
        // it.
        getTitleView().setElevation(DensityUtil.dip2px(4.0f));
    }

    @Override
    public void onHideHotHistoryView() {
        super.onHideHotHistoryView();
        getTitleView().setElevation(DensityUtil.dip2px(0.0f));
    }

    private String searchKey;

    @Override
    public void executeSearchFrameRefresh(String search) {
        // Three cases. Empty text with a hint and empty submits allowed uses the hint keyword and
        // skips history saving. Non-empty text enables history saving. Empty text with empty
        // submits barred returns with nothing changed. Example: text "" and hint keyword "Tokyo"
        // gives searchKey "Tokyo" and history saving off.
        searchKey = search;
        //输入为空时，使用提示词中的关键字搜索
        if (hint != null && TextUtil.isEmpty(search) && isKeywordsEmptyEnable()) {
            setSaveHistoryKeywordsEnable(false);
            searchKey = hint.getKeyword();
        }
        else if (TextUtil.isNotEmpty(search)) {
            setSaveHistoryKeywordsEnable(true);
        }
        else if (TextUtil.isEmpty(search) && !isKeywordsEmptyEnable()) {
            return;
        }
        // Set before the keyboard runnable, so the helper carries the keyword even when the
        // runnable does nothing.
        paramsHelper.setKeyword(searchKey);
        // isClickHot is reset to false by onClickHotHistoryItem right after its call returns,
        // while the runnable below may run later; copying it here keeps the value seen at call
        // time.
        final boolean clickHot = isClickHot;
        mSearchEditTextWidget.getEditText().setFocusable(false);
        getSoftInputHandler().hideSoftInputPost(mSearchEditTextWidget.getEditText(), new Runnable() {
            @Override
            public void run() {
                // A non-empty key tears down the old fragment and adds a new one built from the
                // current tab, params and any destination list already loaded.
                if (TextUtil.isNotEmpty(searchKey)) {
                    onHideHotHistoryView();
                    removeFragment(searchTabFragment);
                    searchTabFragment = getSearchFragment();
                    searchTabFragment.setType(currentPage);
                    searchTabFragment.setSearchKey(paramsHelper, true);
                    searchTabFragment.setShow(true);
                    searchTabFragment.setClickHot(clickHot);
                    searchTabFragment.setAllDestinations(allDestinations);
                    setBaseFragment(searchTabFragment);
                    addFragment(R.id.fl_content, searchTabFragment);
                    saveHistoryKeywords(searchKey);
                } else if (hint != null && !isSaveHistoryKeywordsEnable() && TextUtil.isNotEmpty(hint.getUrl())) {
                    onShowHotHistoryView();
                    QaApplication.getUrlRouter().doMatch(hint.getUrl(), new MatchListener() {
                        @Override
                        public boolean callBack(TypePool typePool, UrlOption urlOption, String url) {
                            return ActivityUrlUtil2.startActivityByHttpUrl(QyerSearchActivity.this, typePool, urlOption, url);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void executeHotSearchRefresh() {

    }

    @Override
    public void onClickClearHistoryView() {

    }

    @Override
    public void onExecuteAutoCompleteRefresh(String keywords) {
        // The typed text goes into the shared params helper, so the suggestion query carries the
        // same context fields as a full search.
        paramsHelper.setKeyword(keywords);
        QyerRequest request = QyerReqFactory.newGet(HttpApi.URL_GET_SEARCH_AUTOCOMPLATE, PlaceAutoComplete.class, SearchHttpUtil.getAutoCompleteParams(paramsHelper, autoType));
        JoyHttp.getLauncher().launchRefreshOnly(request, REQUEST_TAG_AUTO_COMPLETE).subscribe(new Action1<PlaceAutoComplete>() {
            @Override
            public void call(PlaceAutoComplete result) {
                // A non-empty entry list gets a new adapter built with the typed keywords, then is
                // shown; an empty list or an error clears and hides the panel.
                if (CollectionUtil.isNotEmpty(result.getEntry())) {
                    mAutoCompleteWidget.setAdapter(new PlaceAutoCompleteAdapter(keywords));
                    mAutoCompleteWidget.setData(result.getEntry());
                    onShowAutoCompleteView();
                } else {
                    mAutoCompleteWidget.clearData();
                    onHideAutoCompleteView();
                }
            }
        }, new QyerErrorAction() {
            @Override
            public void call(Throwable throwable) {
                mAutoCompleteWidget.clearData();
                onHideAutoCompleteView();
            }
        });
    }

    @Override
    public void invalidateHistoryViewContent(List<String> data) {
        super.invalidateHistoryViewContent(data);
        if (mDefHotHistoryWidget != null) {
            mDefHotHistoryWidget.invalidateHistoryItem(QaShareUtil.getGlobalSearchHistoryData(this));
        }
    }

    @Override
    public void onAutoCompleteItemClick(Object object) {
        super.onAutoCompleteItemClick(object);
        UmengAgent.onEvent(this, "searchSuggestClick");
        // The cast assumes the auto-complete widget only holds items from PlaceAutoComplete
        // responses.
        PlaceAutoComplete.PlaceAutoCompleteItem item = (PlaceAutoComplete.PlaceAutoCompleteItem) object;
        //目的地/国家/城市
        if (item.getPlace_type() != null && item.getPlace_type().equals("2")) {
            LatestVisitDesUtil.saveLatestVisitList(new Dest(item.getId(), item.getCnname(), item.getEnname(), 1));
            QaQyerIntent.startQyerActivity(QyerSearchActivity.this, "qyer://main/type/dest");
        } else if (item.getPlace_type() != null && item.getPlace_type().equals("3")) {
            LatestVisitDesUtil.saveLatestVisitList(new Dest(item.getId(), item.getCnname(), item.getEnname(), 0));
            QaQyerIntent.startQyerActivity(QyerSearchActivity.this, "qyer://main/type/dest");
        }
        //关键字
        else {
            executeSelectedKeywordsSearch(item.getCnname());
        }
    }

    /**
     * 获取筛选的国家目的地
     */
    private void executeGetFilterAllPlaceRequest() {
        QyerRequest getFilterAllPlaceRequest = QyerReqFactory.newGet(HttpApi.URL_GET_FILTER_ALL_PLACES,
                DealFilterList.FilterEntity.PoiEntity.class, DealHtpUtil.getFilterAllPlacesParams(), DealHtpUtil.getBaseHeader());
        // The subscriber stores each list it receives and passes it to a fragment that is already
        // added; fragments made later get it in executeSearchFrameRefresh. Errors are ignored, so
        // allDestinations stays null until a list arrives.
        JoyHttp.getLauncher().launchCacheAndRefresh(getFilterAllPlaceRequest).subscribe(new Action1<List<DealFilterList.FilterEntity.PoiEntity>>() {
            @Override
            public void call(List<DealFilterList.FilterEntity.PoiEntity> entity) {
                allDestinations = entity;
                if (searchTabFragment != null && isFragmentAdded()) {
                    searchTabFragment.setAllDestinations(allDestinations);
                }
            }
        }, new JoyErrorAction() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    /**
     * True only for the length of one onClickHotHistoryItem call.
     */
    boolean isClickHot = false;

    @Override
    public void onClickHotHistoryItem(String data) {
        isClickHot = true;
        executeSelectedKeywordsSearch(data);
        isClickHot = false;
    }

    /**
     * Each start method except startActivityByTransition plays the slide-in animation pair; the
     * transition variant passes the caller's options bundle instead.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, QyerSearchActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_rightout_to_in, R.anim.zslide_stay);
    }

    public static void startActivity(Activity activity, int current) {
        Intent intent = new Intent(activity, QyerSearchActivity.class);
        intent.putExtra("currentPage", current);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_rightout_to_in, R.anim.zslide_stay);
    }

    /**
     * Sends the keyword twice: as the keywords extra, which initContentView searches at once, and
     * inside the params helper.
     */
    public static void startActivitySelectAndRefresh(Activity activity, int current, String keywords) {
        Intent intent = new Intent(activity, QyerSearchActivity.class);
        intent.putExtra("currentPage", current);
        intent.putExtra("keywords", keywords);
        SearchListParamsHelper paramsHelper = new SearchListParamsHelper();
        paramsHelper.setKeyword(keywords);
        intent.putExtra("params", paramsHelper);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_rightout_to_in, R.anim.zslide_stay);
    }

    public static void startActivityAndRefresh(Activity activity, String keywords) {
        Intent intent = new Intent(activity, QyerSearchActivity.class);
        intent.putExtra("keywords", keywords);
        SearchListParamsHelper paramsHelper = new SearchListParamsHelper();
        paramsHelper.setKeyword(keywords);
        intent.putExtra("params", paramsHelper);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_rightout_to_in, R.anim.zslide_stay);
    }

    /**
     * Sets no keywords extra, so no search starts on open; the keyword and pre fields wait in the
     * params helper until updateRemoveFromOther or a submit uses them.
     */
    public static void startActivityFromCountryOrCity(Activity activity, String keywords, String preId, String keywordFromType) {
        Intent intent = new Intent(activity, QyerSearchActivity.class);
        SearchListParamsHelper paramsHelper = new SearchListParamsHelper();
        paramsHelper.setKeyword(keywords);
        paramsHelper.setPre_id(preId);
        paramsHelper.setPre_name(keywords);
        paramsHelper.setKeywordFromType(keywordFromType);
        intent.putExtra("params", paramsHelper);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_rightout_to_in, R.anim.zslide_stay);
    }

    public static void startActivityWithHint(Activity activity, SearchSpecialExtra hint) {
        Intent intent = new Intent(activity, QyerSearchActivity.class);
        intent.putExtra("hint", hint);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_rightout_to_in, R.anim.zslide_stay);
    }

    public static void startActivityByTransition(Activity activity, SearchSpecialExtra hint, Bundle bundle) {
        Intent intent = new Intent(activity, QyerSearchActivity.class);
        intent.putExtra("hint", hint);
        // This flag drives the fade, delayed focus and slide-ins set up in onCreate and
        // initSearchEditTextWidget.
        intent.putExtra("transitionEnter", true);
        activity.startActivity(intent, bundle);
    }
}
