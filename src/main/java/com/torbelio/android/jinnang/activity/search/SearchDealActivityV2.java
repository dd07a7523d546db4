/*
 * Runs a deal search screen: one DealListFilterFragment shows the results and stays hidden until a
 * search runs, and a SearchDealHistoryWidget shows hot and past searches before that. The
 * activity-scoped DealListFilterViewModel holds the keyword and filters in listFilter, and the
 * search box follows it through observers. A "data01" helper extra, at launch or in onNewIntent,
 * starts a search at once. executeSearchFrameRefresh saves and logs the keyword, then waits for
 * the keyboard to hide before it shows the fragment, writes the keyword into the filter and asks
 * for a full refresh.
 */
package com.torbelio.android.jinnang.activity.search;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.TextUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.deal.filter.DealListFilterFragment;
import com.torbelio.android.jinnang.activity.deal.filter.DealListFilterParamsHelper;
import com.torbelio.android.jinnang.activity.deal.filter.DealListFilterViewModel;
import com.torbelio.android.jinnang.activity.search.widget.SearchDealHistoryWidget;
import com.torbelio.android.jinnang.bean.search.SearchDealHistory;
import com.torbelio.android.jinnang.prefs.CommonMMKV;
import com.torbelio.android.jinnang.view.search.SearchEditTextWidget;
import com.torbelio.android.lib.util.QyerAgent;

/**
 * Description:商城搜索--第二版
 */
public class SearchDealActivityV2 extends BaseSearchActivity {

    private SearchEditTextWidget mSearchEditTextWidget;
    private DealListFilterFragment mDealRvResultFragment;
    private SearchDealHistoryWidget historyWidget;
    private TextView mTvCancel;
    private DealListFilterViewModel listFilterViewModel;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initIntentData();
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        // The right-hand text view goes back on click; its 16dp text and 11dp side padding are set
        // below.
        mTvCancel = addTitleRightTextView("取消", view -> onBackPressed());
        mTvCancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        int padding = DensityUtil.dip2px(11);
        mTvCancel.setPadding(padding, 0, padding, 0);

        setAutoCompleteEnable(true);
        // The title is raised by 4 while the hot and history view shows; executeSearchFrameRefresh
        // drops it to 0 when results show, and onShowHotHistoryView brings back 4.
        getTitleView().setElevation(4f);
        getSearchRootView().setBackgroundResource(R.color.transparent);
        getSearchEditText().setHint(R.string.qy_hint_main_deal_search);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setKeywordsEmptyEnable(false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, getTitleView().getId());
        // initFragment must run before initLiveData, because initIntentData may start a search
        // whose posted callback shows mDealRvResultFragment.
        initFragment();
        initLiveData();
    }

    private void initFragment() {
        // After the activity is recreated, the fragment manager has already re-added the fragment
        // under this tag, so that one is reused and no second copy is added.
        if (getSupportFragmentManager().findFragmentByTag("DealListFilterFragment") != null) {
            mDealRvResultFragment = (DealListFilterFragment) getSupportFragmentManager().findFragmentByTag
                    ("DealListFilterFragment");
        } else {
            mDealRvResultFragment = DealListFilterFragment.instantiate(this, DealListFilterFragment
                    .DEALS_FOR_MALL);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fl_content, mDealRvResultFragment, "DealListFilterFragment");
            // The fragment is added hidden; only the posted callback in executeSearchFrameRefresh
            // shows it.
            transaction.hide(mDealRvResultFragment);
            transaction.commit();
        }
    }

    @Override
    public SearchEditTextWidget initSearchEditTextWidget() {
        mSearchEditTextWidget = new SearchEditTextWidget(this, R.layout.view_search_ugc_edittext);
        mSearchEditTextWidget.setOnlyNotEmptyHideEnable(false);
        return mSearchEditTextWidget;
    }

    private void initLiveData() {
        // The view model is scoped to this activity and must exist before initIntentData sets its
        // listFilter value.
        listFilterViewModel = ViewModelProviders.of(this).get(DealListFilterViewModel.class);
        initIntentData();
        // Each new filter copies its keyword into the search box; an empty keyword leaves the box
        // as it is.
        listFilterViewModel.listFilter.observe(this, helper -> {
            if (TextUtil.isNotEmpty(helper.getKeyword())) {
                mSearchEditTextWidget.setText(helper.getKeyword());
            }
        });
        // The intention's target name fills the box only when the filter has no keyword, so a
        // filter keyword always wins.
        listFilterViewModel.intention.observe(this, bean -> {
            if (TextUtil.isNotEmpty(bean.getTarget_name())) {
                if (TextUtil.isEmpty(listFilterViewModel.getListFilter().getKeyword())) {
                    mSearchEditTextWidget.setText(bean.getTarget_name());
                }
            }
        });
    }

    /**
     * A missing extra gives an empty helper and leaves the hot and history view up. Any helper
     * from the extra starts a search straight away with the helper's keyword, and its filters drive
     * the results.
     */
    private void initIntentData() {
        // Both startActivity overloads and this read use the same "data01" key.
        DealListFilterParamsHelper helper = (DealListFilterParamsHelper) getIntent().getSerializableExtra("data01");
        if (helper == null) {
            helper = new DealListFilterParamsHelper();
        } else {
            onHideHotHistoryView();
            onCancelExecuteAutoCompleteRefresh();
            onHideAutoCompleteView();
            // A null keyword is searched as "".
            executeSearchFrameRefresh(TextUtil.isNotEmpty(helper.getKeyword()) ? helper.getKeyword() : "");
        }
        // Setting the value fires the listFilter observer above, which copies a non-empty keyword
        // into the box.
        listFilterViewModel.listFilter.setValue(helper);
    }

    @Override
    public View setHotHistoryContentView() {
        historyWidget = new SearchDealHistoryWidget(this);
        // Hot searches are requested as soon as the widget is built.
        historyWidget.executeHotSearchRefresh();
        return historyWidget.getContentView();
    }

    @Override
    public void onShowHotHistoryView() {
        getTitleView().setElevation(4f);
        getFocusShowSoftInput();
        // Going back to the hot and history view stores the typed text in the filter, so the
        // filter keyword matches the box.
        listFilterViewModel.getListFilter().setKeyword(mSearchEditTextWidget.getText());
        super.onShowHotHistoryView();
    }

    @Override
    public void onExecuteAutoCompleteRefresh(String keywords) {

    }

    @Override
    public Fragment getSearchFragment() {
        // Returns a new fragment each call, separate from mDealRvResultFragment.
        return DealListFilterFragment.instantiate(this, DealListFilterFragment.DEALS_FOR_MALL);
    }

    @Override
    public void executeSearchFrameRefresh(final String keywords) {
        // The keyword is saved to the common prefs and logged before the keyboard is hidden.
        QaApplication.getCommonPrefs().addSearchKeyWords(keywords);
        QyerAgent.setSearchEvent("dealSearch", keywords, "商城", 0);
        // Without focus, the box won't bring the keyboard back while results show.
        mSearchEditTextWidget.getEditText().setFocusable(false);
        mSearchEditTextWidget.getEditText().setFocusableInTouchMode(false);
        // The rest runs only after the keyboard has hidden.
        getSoftInputHandler().hideSoftInputPost(mSearchEditTextWidget.getContentView(), new Runnable() {
            @Override
            public void run() {
                onHideHotHistoryView();
                getTitleView().setElevation(0);
                // commitAllowingStateLoss does not throw if the callback runs after the activity
                // state was saved.
                getSupportFragmentManager().beginTransaction().show(mDealRvResultFragment).commitAllowingStateLoss();
                mSearchEditTextWidget.setTextProgrammatically(true);
                listFilterViewModel.getListFilter().setKeyword(keywords);
                // REFRESH_ALL reloads the results with the new keyword and the current filters.
                listFilterViewModel.notifyDataSetChange(DealListFilterParamsHelper.STATE.REFRESH_ALL);
                // saveHistoryKeywords uses historyWidget, so setHotHistoryContentView must have
                // run first.
                saveHistoryKeywords(keywords);
            }
        });
    }

    @Override
    public void saveHistoryKeywords(String keywords) {
        // The keyword is stored in MMKV as a recent deal search, and then the history list is
        // redrawn.
        CommonMMKV.getInstance(this).saveLatelyDealSearch(new SearchDealHistory(keywords));
        historyWidget.invalidateHistory();
    }

    /**
     * Starts with no extra, so the screen opens on the hot and history view.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, SearchDealActivityV2.class);
        activity.startActivity(intent);
    }

    public static void startActivity(Activity activity, DealListFilterParamsHelper helper) {
        // A null helper is replaced, so the extra is always there. For example,
        // startActivity(activity, null) opens straight into a search with the keyword "" instead
        // of the hot view.
        if (helper == null) {
            helper = new DealListFilterParamsHelper();
        }
        Intent intent = new Intent();
        intent.setClass(activity, SearchDealActivityV2.class);
        intent.putExtra("data01", helper);
        activity.startActivity(intent);
    }
}
