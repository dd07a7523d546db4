/*
 * Runs the screen where a post author searches for a topic, place or hotel to attach. A suggestion
 * fragment and a search-result fragment sit stacked in one container. initData reads the type,
 * starting keyword and picture location from the launch intent, and TagInsertFragmentController
 * supplies both fragments. After that, show/hide transactions swap the two fragments, and
 * mCurrentFrag records which one is visible. Searches from the icon or from autocomplete go
 * through executeSearchFrameRefresh, which reveals the results and hands the keyword to the
 * controller. Clearing the field or hiding autocomplete swaps back to suggestions, and the static
 * starters launch the screen for a result.
 */
package com.torbelio.android.jinnang.activity.post.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rentalor.plugin.ExBaseWidget;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.ixletro.utils.DensityUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.search.BaseSearchActivity;
import com.torbelio.android.jinnang.activity.search.QaAutoCompleteWidget;
import com.torbelio.android.jinnang.activity.search.SearchHotHistoryListener;
import com.torbelio.android.jinnang.view.search.SearchEditTextWidget;
import com.torbelio.android.lib.util.QyerAgent;

public class InsertAndSearchUgcContentActivity extends BaseSearchActivity implements SearchHotHistoryListener {

    /**
     * The three type codes travel as the "type" extra and go to TagInsertFragmentController, which
     * picks the fragments and the hint text for each type.
     */
    public static final int TYPE_SEARCH_TOPIC = 0;//话题添加及搜索
    public static final int TYPE_SEARCH_LOCATION = 1;//地点添加及搜索
    public static final int TYPE_SEARCH_HOTEL = 2;//酒店添加及搜索
    private QaAutoCompleteWidget mAutoCompleteWidget;
    private SearchEditTextWidget mSearchEditTextWidget;
    private int mType;//类型
    /**
     * Holds the latest keyword. It starts as the intent's content and is reset to that content
     * when the field is cleared or emptied, so a rebuilt suggestion fragment is queried with the
     * launch keyword.
     */
    private String mSearchKey;
    private String hintSearch = "";
    private String picLocationJson;//图片的位置信息
    /**
     * Points at whichever of the two fragments is shown; the switch methods compare it by
     * reference to skip transactions that would change nothing.
     */
    private Fragment mCurrentFrag;//当前的Fragment
    private Fragment mSuggestFragment;//推荐的Fragment
    private TagInsertFragmentController mTagInsertFragmentController;
    private Fragment mSearchResultFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
        // A launch without a "type" extra falls back to TYPE_SEARCH_TOPIC.
        mType = getIntent().getIntExtra("type", TYPE_SEARCH_TOPIC);
        mSearchKey = getIntent().getStringExtra("content");
        picLocationJson = getIntent().getStringExtra("picGpsJson");
        initFragmentsByType();
    }

    private void initFragmentsByType() {
        mTagInsertFragmentController = new TagInsertFragmentController(this, mType);
        mSuggestFragment = mTagInsertFragmentController.getSuggestFragment(mSearchKey, picLocationJson);
        // hintSearch is filled here and read later by initTitleView through setSearchHint.
        hintSearch = mTagInsertFragmentController.getHintSearchTxt();
        mSearchResultFragment = mTagInsertFragmentController.getResultFragment();

        mCurrentFrag = mSuggestFragment;
        // Both fragments are added once and afterwards only shown or hidden, so the result
        // fragment is not recreated between searches.
        addFragment(R.id.fl_content, mCurrentFrag);
        addFragment(R.id.fl_content, mSearchResultFragment);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Start on suggestions with the results hidden.
        transaction.show(mCurrentFrag);
        transaction.hide(mSearchResultFragment);
        transaction.commit();

    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        setSearchHint(hintSearch);
        // The cancel text closes the screen without calling setResult.
        addTitleRightTextView("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Title elevation is 4dp converted to pixels for the current density.
        getTitleView().setElevation(DensityUtil.dip2px(4f));
    }


    @Override
    protected void initContentView() {
        super.initContentView();
        mAutoCompleteWidget = new QaAutoCompleteWidget(this);
        setAutoCompleteWidget(mAutoCompleteWidget);
        // 不允许空关键字搜索
        mSearchEditTextWidget.setKeywordsEmptyEnable(false);
        mSearchEditTextWidget.setOnWidgetViewClickListener(new ExBaseWidget.OnWidgetViewClickListener() {

            @Override
            public void onWidgetViewClick(View v) {
                switch (v.getId()) {
                    case R.id.ivSearchIcon:
                        // The search icon searches with whatever text is in the box, so the same
                        // empty-keyword check applies.
                        executeSearchFrameRefresh(getSearchText());
                        break;
                    case R.id.ivClearIcon:
                        // The launch keyword is restored before switching back, so a suggestion
                        // fragment rebuilt by recoverRecommendFragmentByType uses it.
                        mSearchKey = getIntent().getStringExtra("content");
                        onShowHotHistoryView();
                        break;
                    default:
                        break;
                }
            }
        });
        mSearchEditTextWidget.setAutoCompleteActionListener(new SearchEditTextWidget.OnShowAutoCompleteActionListener() {

            @Override
            public void onHideAutoCompleteView() {
                // Only an empty field resets the keyword; if the field still has text, the typed
                // keyword is kept when the suggestions return.
                if (TextUtil.isEmpty(getSearchEditText().getText().toString())) {
                    mSearchKey = getIntent().getStringExtra("content");
                }
                onShowHotHistoryView();
            }

            @Override
            public void onCancelExecuteAutoCompleteRefresh() {
            }

            @Override
            public void onExecuteAutoCompleteRefresh(String searchText) {
                executeSearchFrameRefresh(searchText);
            }

            @Override
            public void onShowAutoCompleteView() {
            }
        });
        // 显示自动补全
        setAutoCompleteEnable(true);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each resume re-enables focus and the cursor on the search box.
        mSearchEditTextWidget.getEditText().setFocusable(true);
        mSearchEditTextWidget.getEditText().setFocusableInTouchMode(true);
        mSearchEditTextWidget.getEditText().requestFocus();
        mSearchEditTextWidget.getEditText().setCursorVisible(true);
    }

    @Override
    public SearchEditTextWidget initSearchEditTextWidget() {
        // Builds the search box from the UGC layout and keeps it in mSearchEditTextWidget, which
        // initContentView, onResume and showResultFragment dereference.
        mSearchEditTextWidget = new SearchEditTextWidget(this, R.layout.view_search_ugc_edittext);
        return mSearchEditTextWidget;
    }

    @Override
    public void onShowHotHistoryView() {
        // Acts only while results are showing; if suggestions are already visible, nothing
        // happens.
        if (mCurrentFrag != null && mCurrentFrag == mSearchResultFragment) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment currentFragment = recoverRecommendFragmentByType();
            transaction.hide(mCurrentFrag);
            transaction.show(currentFragment);
            transaction.commit();
            mCurrentFrag = currentFragment;
        }
    }

    private Fragment recoverRecommendFragmentByType() {
        // A new suggestion fragment is built and added with the current keyword only when the
        // field is null. Otherwise the existing instance is reused as is, and a changed mSearchKey
        // does not reach it.
        if (mSuggestFragment == null) {
            mSuggestFragment = mTagInsertFragmentController.getSuggestFragment(mSearchKey, picLocationJson);
            addFragment(R.id.fl_content, mSuggestFragment);
        }
        return mSuggestFragment;
    }

    @Override
    public void addHotHistoryContentView(View historyWidgetContentView) {

    }

    @Override
    public void executeHotSearchRefresh() {

    }

    @Override
    public void onClickClearHistoryView() {

    }

    @Override
    public void onClickHotHistoryItem(String key) {

    }

    private void initResultFragmentController() {
        if (mTagInsertFragmentController == null) {
            mTagInsertFragmentController = new TagInsertFragmentController(this, mType);
        }
    }

    @Override
    public Fragment getSearchFragment() {
        // Creates the controller lazily if this is called before initData has built it.
        if (mTagInsertFragmentController == null) {
            initResultFragmentController();
        }
        return mTagInsertFragmentController.getResultFragment();
    }

    @Override
    public void executeSearchFrameRefresh(String key) {
        // The key is stored before validation, so a rejected empty key still overwrites
        // mSearchKey. For example, "" with empty keywords disallowed shows the toast and returns.
        // With empty keywords allowed, "" passes the check but nothing else happens, because only
        // a non-empty key reaches the results.
        mSearchKey = key;
        if (TextUtil.isEmpty(mSearchKey) && !isKeywordsEmptyEnable()) {
            ToastUtil.showToast("请输入搜索内容");
            return;
        }
        if (TextUtil.isNotEmpty(mSearchKey)) {
            //搜索事件统计
            if (isTopicType(mType)) {
                // Only topic searches are reported to analytics; place and hotel searches skip
                // this event.
                QyerAgent.setSearchEvent("topicSearch", mSearchKey, "话题", 0);
            }
            showResultFragment();
        }
    }

    private void showResultFragment() {
        // The hide/show swap runs only on the first search after suggestions were shown. Later
        // searches just pass the new keyword to the controller below.
        if (mCurrentFrag != mSearchResultFragment) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.hide(mSuggestFragment);
            transaction.show(mSearchResultFragment);
            transaction.commit();
            mCurrentFrag = mSearchResultFragment;
        }
        // The controller reloads the result fragment for the keyword; this runs on every valid
        // search, even when no swap was needed.
        mTagInsertFragmentController.onKeyWordRefresh(mSearchKey);
        mSearchEditTextWidget.getEditText().setFocusable(true);
    }

    @Override
    public void onExecuteAutoCompleteRefresh(String key) {
        // Autocomplete refreshes go through the same validation and switching path as an explicit
        // search.
        executeSearchFrameRefresh(key);
    }

    /**
     * This is the shared body of the three public starters, and its extra keys must match the ones
     * initData reads. The result comes back to the caller's onActivityResult under requestCode.
     */
    private static void startActivityAndRefresh(Activity activity, int type, String content, String picGpsJson, int requestCode) {
        Intent intent = new Intent(activity, InsertAndSearchUgcContentActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("content", content);
        intent.putExtra("picGpsJson", picGpsJson);
        activity.startActivityForResult(intent, requestCode);
        // The enter animation is applied right after starting, so it replaces the default
        // transition for this launch.
        activity.overridePendingTransition(R.anim.anim_rightout_to_in, R.anim.zslide_stay);
    }

    public static void startActivityByTopicForResult(Activity activity, String content, String picGpsJson, int requestCode) {
        startActivityAndRefresh(activity, TYPE_SEARCH_TOPIC, content, picGpsJson, requestCode);
    }

    public static void startActivityByLocationForResult(Activity activity, String content, String picGpsJson, int requestCode) {
        startActivityAndRefresh(activity, TYPE_SEARCH_LOCATION, content, picGpsJson, requestCode);
    }

    public static void startActivityByHotelForResult(Activity activity, String content, String picGpsJson, int requestCode) {
        startActivityAndRefresh(activity, TYPE_SEARCH_HOTEL, content, picGpsJson, requestCode);
    }

    /**
     * Callers use this to tell whether a type code needs topic-specific handling such as the
     * search analytics event.
     */
    public static boolean isTopicType(int type) {
        return type == TYPE_SEARCH_TOPIC;
    }
}
