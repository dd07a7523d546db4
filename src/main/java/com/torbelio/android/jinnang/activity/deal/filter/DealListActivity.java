/*
 * Runs the deal list screen. It puts a search widget in the title bar and a
 * DealFilterListCommonFragment in R.id.flContainer, and it fetches a list of filter places that it
 * hands to that fragment. The DealListParamsHelper comes from the "params_helper" extra that the
 * static starters set; if that extra is absent a new helper is built. initData stores that helper
 * in mFrameHelper and initTitleView reads it, so initData must run first. A search tap hides the
 * keyboard before it clears the topic, refreshes the fragment by keywords, logs events and saves
 * history.
 */
package com.torbelio.android.jinnang.activity.deal.filter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rentalor.plugin.ExBaseWidget;
import com.rentalor.util.LogMgr;
import com.rentalor.util.TextUtil;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.volley.Request;
import com.ixletro.utils.DensityUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameVFragmentActivity;
import com.torbelio.android.jinnang.activity.deal.DealAllSeachTitleWidget;
import com.torbelio.android.jinnang.activity.deal.DealFilterList;
import com.torbelio.android.jinnang.activity.search.SearchDealActivity;
import com.torbelio.android.jinnang.httptask.DealHtpUtil;
import com.torbelio.android.jinnang.httptask.DealListParamsHelper;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.order.utils.SoftInputHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class DealListActivity extends QaHttpFrameVFragmentActivity<List<DealFilterList.FilterEntity.PoiEntity>> {

    private DealListParamsHelper     mFrameHelper;
    private SoftInputHandler         mInputHandler;
    private DealFilterListCommonFragment mDealListFragment;
    private DealAllSeachTitleWidget mSearTileWidget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QaApplication.getCommonPrefs().changeKeywordsSaveModel();
        setContentView(R.layout.act_test);
        launchCacheAndRefresh();
    }

    @Override
    protected void initContentView() {
    }

    @Override
    protected void initData() {
        mInputHandler = new SoftInputHandler(this);
        // startActivityByHelper and startActivityByHome put this extra; startActivity puts none,
        // so the fallback builds a helper named after this class.
        mFrameHelper = (DealListParamsHelper) getIntent().getSerializableExtra("params_helper");
        if (mFrameHelper == null) {
            mFrameHelper = new DealListParamsHelper(getClass().getSimpleName());
        }
        // The fragment factory gets the same helper object that the title setup and search
        // handlers later change through setSearchKeyWords and setTopicId.
        mDealListFragment = DealFilterListCommonFragment.newInstanceByHelper(this,mFrameHelper,DealListFragment.class);
        addFragment(R.id.flContainer, mDealListFragment);
    }

    @Override
    protected void initTitleView() {
        addTitleLeftBackView();
        mSearTileWidget = new DealAllSeachTitleWidget(this);
        mSearTileWidget.setOnWidgetViewClickListener(new ExBaseWidget.OnWidgetViewClickListener() {
            @Override
            public void onWidgetViewClick(View view) {
                onTitleSearchOnClick(view);
            }
        });

        addTitleMiddleView(mSearTileWidget.getContentView());

        // Keyword precedence: the helper's keywords are shown as text; failing that, the
        // "searchKeyword" extra is shown as text; failing that, the last filter destination is
        // shown only as a hint. For example, with an empty helper and the extra "beach", the field
        // shows "beach" with the cursor after the fifth character.
        String searchKeyWords = mFrameHelper.getSearchKeyWords();
        if (TextUtil.isEmpty(searchKeyWords)) {
            String searchKeyword = getIntent().getStringExtra("searchKeyword");
            if (TextUtil.isNotEmpty(searchKeyword)) {
                mSearTileWidget.getEditText().setText(searchKeyword);
                mSearTileWidget.getEditText().setSelection(searchKeyword.length());
                // This early return skips the end of the method, so the title shadow is set here.
                getTitleView().setElevation(DensityUtil.dip2px(2f));
                return;
            } else {
                // This case uses a hint, so the field stays empty, but the keyword is still copied
                // into the helper so that the list it drives uses it.
                String keyword = QaApplication.getCommonPrefs().getDealLastFilterDestName();
                if (TextUtil.isNotEmpty(keyword)) {
                    mSearTileWidget.getEditText().setHint(keyword);
                    mFrameHelper.setSearchKeyWords(keyword);
                }
            }
        } else {
            mSearTileWidget.getEditText().setText(searchKeyWords);
            mSearTileWidget.getEditText().setSelection(searchKeyWords.length());
        }
        //给标题栏设置阴影
        getTitleView().setElevation(DensityUtil.dip2px(2f));
    }

    @Override
    protected Request<List<DealFilterList.FilterEntity.PoiEntity>> getRequest() {
        // Builds a GET for all filter places, parsed as PoiEntity items, using the parameters and
        // base header that DealHtpUtil supplies.
        return QyerReqFactory.newGet(HttpApi.URL_GET_FILTER_ALL_PLACES, DealFilterList.FilterEntity.PoiEntity.class, DealHtpUtil.getFilterAllPlacesParams(), DealHtpUtil.getBaseHeader());
    }

    @Override
    protected boolean invalidateContent(List<DealFilterList.FilterEntity.PoiEntity> content) {
        // A null response leaves the fragment's destination filter as it was and reports failure
        // by returning false.
        if(content!=null){
            mDealListFragment.setDesFilterEntity((ArrayList) content);
        }
        return content != null;
    }

    private void onTitleSearchOnClick(View view) {
        // Taps on the text field do nothing here. The clear icon only resets the helper's keywords
        // and does not touch the field itself.
        switch (view.getId()) {
            case R.id.etSearchText:
                break;
            case R.id.ivClearIcon:
                mFrameHelper.setSearchKeyWords(null);
                break;
            case R.id.ivSearchIcon: {
                // The search work runs in the callback passed to hideSoftInputPost, so it starts
                // only after the keyboard is asked to hide.
                mInputHandler.hideSoftInputPost(mSearTileWidget.getEditText(), new Runnable() {
                    @Override
                    public void run() {
                        // Drops any topic id, such as one set by startActivityByHome, before
                        // searching by keywords.
                        mFrameHelper.setTopicId(-1);
                        // The text is read when the callback runs, so an empty field still sends
                        // "" to the refresh, the events and the history.
                        String keywords = mSearTileWidget.getEditText().getText().toString();
                        mDealListFragment.refreshDealListByKeywords(keywords);
                        onUmengEvent("LmSearchBar");
                        onUmengEvent("lmsearch_searchdestination");
                        QyerAgent.setSearchEvent("deal2Search",keywords,"商城",0);
                        saveSearchHistory(keywords);
                    }
                });
            }
            break;
            default:
                break;
        }
    }

    /**
     * Adds the keywords to the common prefs as written, including blank input.
     */
    private void saveSearchHistory(String keywords) {
        QaApplication.getCommonPrefs().addSearchKeyWords(keywords);
    }

    /**
     * 公共方法,设置标题搜索
     */
    public void setSearchTitleText(String text) {
        // Sets only the visible text, not the helper's keywords. It needs initTitleView to have
        // run, or mSearTileWidget is still null.
        mSearTileWidget.getEditText().setText(text);
    }
    //################################  启动动作  ################################

    /**
     * 网页中的特价列表
     *
     * @param activity
     * @param webUrl
     */
    public static void startActivityByWebUrl(Activity activity, String webUrl) {
        DealListParamsHelper mFrameHelper = new DealListParamsHelper(DealListActivity.class.getSimpleName());
        String destUrlDecoder = "";
        try {
            // Percent escapes and '+' are decoded, so "a%20b+c" becomes "a b c". A malformed
            // escape such as "%zz" throws IllegalArgumentException, and the URL then stays "" and
            // is still stored.
            destUrlDecoder = URLDecoder.decode(webUrl, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            if (LogMgr.isDebug()) {
                e.printStackTrace();
            }
        }
        LogMgr.e("deallist", destUrlDecoder);
        mFrameHelper.setWeb_url(destUrlDecoder);

        startActivityByHelper(activity, mFrameHelper);
    }

    /**
     * 基础的由【参数助手】启动
     */
    public static void startActivityByHelper(Activity activity, DealListParamsHelper mFrameHelper) {
        Intent intent = new Intent();
        intent.setClass(activity, DealListActivity.class);
        // The helper travels as a Serializable extra and is read back with getSerializableExtra in
        // initData.
        intent.putExtra("params_helper", mFrameHelper);
        activity.startActivity(intent);
    }

    /**
     * 不带参数启动
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, DealListActivity.class);
        // No helper extra is sent, so initData builds a default helper and initTitleView falls
        // back to the saved destination hint.
        activity.startActivity(intent);
    }

    /**
     * 启动搜索页
     * <br>针对有关键字的搜索页调起
     *
     * @param activity
     * @param keywords
     */
    public static void startActivityForSearch(Activity activity, String... keywords) {
        Intent intent = new Intent();
        // Opens SearchDealActivity rather than this screen. Only the first keyword is sent, and a
        // null or empty argument list sends no keyword extra.
        intent.setClass(activity, SearchDealActivity.class);
        if (keywords != null && keywords.length > 0) {
            intent.putExtra("searchKeyword", keywords[0]);
        }
        activity.startActivity(intent);
    }

    /**
     * 启动搜索页
     * <br>针对分类标签的搜索页调起
     *
     * @param activity
     * @param tag
     */
    public static void startActivityForCategorySearch(Activity activity, String tag) {
        Intent intent = new Intent();
        intent.setClass(activity, SearchDealActivity.class);
        // The helper is always sent, but its tag is set only when the given tag is non-empty.
        DealListParamsHelper helper=new DealListParamsHelper(DealListActivity.class.getSimpleName());
        if(TextUtil.isNotEmpty(tag)){
            helper.setTag(tag);
        }
        intent.putExtra("params_helper", helper);
        activity.startActivity(intent);
    }

    /**
     * 由【关键字】启动
     */
    public static void startActivityByKeywords(Activity activity, String keywords) {
        DealListParamsHelper mFrameHelper = new DealListParamsHelper(DealListActivity.class.getSimpleName());
        mFrameHelper.setSearchKeyWords(keywords);
        startActivityByHelper(activity, mFrameHelper);
    }


    /**
     * 首页的跳转,带标签、关键字和话题id
     */
    public static void startActivityByHome(Activity activity, String tag, String keywords, int topicId, boolean... isShowCateHeadFilter) {
        DealListParamsHelper mFrameHelper = new DealListParamsHelper(DealListActivity.class.getSimpleName());
        if (TextUtil.isNotEmpty(tag)) {
            mFrameHelper.setTag(tag);
        }
        // The keywords and topic id are stored as given, even if null. "showCateHeader" is added
        // only when at least one flag is passed, and only the first flag is used.
        mFrameHelper.setSearchKeyWords(keywords);
        mFrameHelper.setTopicId(topicId);
        Intent intent = new Intent();
        intent.setClass(activity, DealListActivity.class);
        intent.putExtra("params_helper", mFrameHelper);
        if (null != isShowCateHeadFilter && isShowCateHeadFilter.length > 0) {
            intent.putExtra("showCateHeader", isShowCateHeadFilter[0]);
        }
        activity.startActivity(intent);
    }

    /**
     * 由【国家】启动
     */
    public static void startActivityByCountryId(Activity activity, String tag, String countryId) {
        DealListParamsHelper mFrameHelper = new DealListParamsHelper(DealListActivity.class.getSimpleName());
        if (TextUtil.isNotEmpty(tag)) {
            mFrameHelper.setTag(tag);
        }
        // The destination is passed as a key/value pair with the key "country_id".
        // startActivityByCityId builds the same pair with "city_id".
        DealFilterList.FilterEntity.SuperPoi mPoi = new DealFilterList.FilterEntity.SuperPoi();
        mPoi.setKey("country_id");
        mPoi.setValue(countryId);
        mFrameHelper.setDest(mPoi);
        startActivityByHelper(activity, mFrameHelper);
    }

    /**
     * 由【城市】启动
     */
    public static void startActivityByCityId(Activity activity, String tag, String cityId) {
        DealListParamsHelper mFrameHelper = new DealListParamsHelper(DealListActivity.class.getSimpleName());
        if (TextUtil.isNotEmpty(tag)) {
            mFrameHelper.setTag(tag);
        }
        DealFilterList.FilterEntity.SuperPoi mPoi = new DealFilterList.FilterEntity.SuperPoi();
        mPoi.setKey("city_id");
        mPoi.setValue(cityId);
        mFrameHelper.setDest(mPoi);
        startActivityByHelper(activity, mFrameHelper);
    }

    /**
     * 由【分类】标签启动
     */
    public static void startActivityByCategoryId(Activity activity, String tag) {
        // Only the tag is set, so the list opens with no keywords or destination in the helper.
        DealListParamsHelper mFrameHelper = new DealListParamsHelper(DealListActivity.class.getSimpleName());
        if (TextUtil.isNotEmpty(tag)) {
            mFrameHelper.setTag(tag);
        }
        startActivityByHelper(activity, mFrameHelper);
    }
}
