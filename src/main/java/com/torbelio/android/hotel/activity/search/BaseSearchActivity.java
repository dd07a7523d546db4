/*
 * Ties a search box in the title bar to a single content frame that holds the hot/history panel,
 * the suggestion list and the results fragment. The box calls back here: the show and hide
 * callbacks toggle the suggestion list, a tap in the box brings the panel back and removes the
 * results, and the icon or a picked word runs executeSearchFrameRefresh, which adds the fragment
 * once and passes the keyword to saveHistoryKeywords. Subclasses supply content by overriding the
 * hooks that return null and the empty callbacks. initContentView needs initTitleView to have run
 * first, because it wires the box that initTitleView creates.
 */
package com.torbelio.android.hotel.activity.search;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.rentalor.plugin.ExBaseWidget;
import com.rentalor.plugin.SoftInputHandler;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.hotel.R;
import com.torbelio.android.lib.activity.QyerFragmentActivity;

/**
 * Base of the hotel module's search pages: a search box in the title bar, a hot/history panel under it
 * while the box is empty, a suggestion list while the user types, and a results fragment once a keyword
 * is searched. Subclasses give the box, the panel, the fragment and the suggestions.
 */
public class BaseSearchActivity extends QyerFragmentActivity implements ExBaseWidget.OnWidgetViewClickListener,
        SearchEditTextWidget.OnShowAutoCompleteActionListener, SearchEditTextWidget.OnShowHotHistoryActionListener,
        QaAutoCompleteWidget.SearchAutoCompleteListener {

    private SoftInputHandler mSoftInputHandler;
    private SearchEditTextWidget mSearchEditTextWidget;
    private QaAutoCompleteWidget mAutoCompleteWidget;
    private View mSearchHotHistoryView;
    private FrameLayout mContentLayout;
    private Fragment mFragment;
    /**
     * True while a results fragment is in the frame, whether this class added it or
     * setBaseFragment was called. It stops the fragment from being added twice and tells
     * onShowHotHistoryView that there is a fragment to remove.
     */
    private boolean isFragmentAdded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qh_act_search_base);
    }

    @Override
    protected void initData() {
        mSoftInputHandler = new SoftInputHandler(this);
    }

    @Override
    protected void initTitleView() {
        mSearchEditTextWidget = initSearchEditTextWidget();
        addTitleMiddleView(mSearchEditTextWidget.getContentView());
    }

    @Override
    protected void initContentView() {
        mContentLayout = findViewById(R.id.fl_content);
        // Suggestions are on by default; setAutoCompleteEnable can turn them off afterwards.
        mSearchEditTextWidget.setAutoCompleteEnable(true);
        mSearchEditTextWidget.setAutoCompleteActionListener(this);
        mSearchEditTextWidget.setShowHotHistoryActionListener(this);
        mSearchEditTextWidget.setOnWidgetViewClickListener(this);
        View hotHistoryView = setHotHistoryContentView();
        // The panel is optional: with the default hook returning null, nothing is added and
        // mSearchHotHistoryView stays null.
        if (hotHistoryView != null) {
            mSearchHotHistoryView = hotHistoryView;
            // Added first, so the suggestion list that is added to the frame later is drawn over
            // it.
            mContentLayout.addView(hotHistoryView);
        }
    }

    public SearchEditTextWidget initSearchEditTextWidget() {
        return new SearchEditTextWidget(this, R.layout.qh_view_search_ugc_edittext);
    }

    public View setHotHistoryContentView() {
        return null;
    }

    /**
     * The suggestion list lies over the panel and the results; it starts hidden.
     */
    public void setAutoCompleteWidget(QaAutoCompleteWidget autoCompleteWidget) {
        if (autoCompleteWidget != null) {
            mAutoCompleteWidget = autoCompleteWidget;
            mAutoCompleteWidget.setOnAutoCompleteItemClickListener(this);
            // Must be called after initContentView, since it adds to mContentLayout. The list is
            // hidden before it is added, and hiding also runs onCancelExecuteAutoCompleteRefresh.
            onHideAutoCompleteView();
            mContentLayout.addView(mAutoCompleteWidget.getContentView());
        }
    }

    public Fragment getSearchFragment() {
        return null;
    }

    public void setSearchText(String text) {
        mSearchEditTextWidget.setText(text);
    }

    public void setSearchHint(String hint) {
        mSearchEditTextWidget.setHint(hint);
    }

    public String getSearchText() {
        return mSearchEditTextWidget.getText();
    }

    public View getSearchRootView() {
        return mSearchEditTextWidget.getContentView();
    }

    public void setAutoCompleteEnable(boolean enable) {
        mSearchEditTextWidget.setAutoCompleteEnable(enable);
    }

    public void setKeywordsEmptyEnable(boolean isKeywordsEmptyEnable) {
        mSearchEditTextWidget.setKeywordsEmptyEnable(isKeywordsEmptyEnable);
    }

    public boolean isKeywordsEmptyEnable() {
        return mSearchEditTextWidget.isKeywordsEmptyEnable();
    }

    /**
     * The result fragment that a subclass added itself; it is removed when the panel comes back.
     */
    public void setBaseFragment(Fragment fragment) {
        mFragment = fragment;
        // Marked as added, so that executeSearchFrameRefresh does not add it again and
        // onShowHotHistoryView removes it.
        isFragmentAdded = true;
    }

    /**
     * Shows the results of the keyword in the subclass's fragment, added on the first search.
     */
    public void executeSearchFrameRefresh(String keywords) {
        // An empty keyword is searched only when the box allows empty keywords; e.g. "" with that
        // flag off returns before the fragment or the history is touched.
        if (TextUtil.isEmpty(keywords) && !mSearchEditTextWidget.isKeywordsEmptyEnable()) {
            return;
        }
        // Created once and then reused: after the panel removes it, the next search adds the same
        // instance again.
        if (mFragment == null) {
            mFragment = getSearchFragment();
        }
        if (mFragment != null && !isFragmentAdded) {
            addFragment(R.id.fl_content, mFragment);
            isFragmentAdded = true;
        }
        // Called on every accepted search, even when the fragment is already showing.
        saveHistoryKeywords(keywords);
    }

    /**
     * A word picked from the panel: the box shows it and it is searched.
     */
    public void executeSelectedKeywordsSearch(String keywords) {
        // The same empty-keyword rule as executeSearchFrameRefresh, checked first so that the
        // panel is not hidden for a word that will not be searched.
        if (TextUtil.isNotEmpty(keywords) || mSearchEditTextWidget.isKeywordsEmptyEnable()) {
            onHideHotHistoryView();
            onHideAutoCompleteView();
            setSearchText(keywords);
            executeSearchFrameRefresh(keywords);
        }
    }

    public void saveHistoryKeywords(String keywords) {
    }

    public void getFocusShowSoftInput() {
        // Made focusable, including in touch mode, before focus is requested; SoftInputHandler
        // then shows the keyboard after a delay.
        mSearchEditTextWidget.getEditText().setFocusable(true);
        mSearchEditTextWidget.getEditText().setFocusableInTouchMode(true);
        mSearchEditTextWidget.getEditText().requestFocus();
        mSoftInputHandler.showSoftInputDelay(mSearchEditTextWidget.getEditText());
    }

    @Override
    public void onWidgetViewClick(View v) {
        if (v.getId() == R.id.etSearchEditText) {
            getFocusShowSoftInput();
            // A tap in the box returns to the panel, and that also removes any results fragment.
            onShowHotHistoryView();
        } else if (v.getId() == R.id.ivSearchIcon) {
            // The icon searches whatever the box holds, under the same empty-keyword rule.
            executeSearchFrameRefresh(getSearchText());
        }
    }

    @Override
    public void onAutoCompleteItemClick(Object item) {
        onHideAutoCompleteView();
    }

    @Override
    public void onExecuteAutoCompleteRefresh(String keywords) {
    }

    @Override
    public void onCancelExecuteAutoCompleteRefresh() {
    }

    @Override
    public void onShowAutoCompleteView() {
        if (mAutoCompleteWidget != null) {
            ViewUtil.showView(mAutoCompleteWidget.getContentView());
        }
    }

    @Override
    public void onHideAutoCompleteView() {
        if (mAutoCompleteWidget != null) {
            // The cancel hook runs each time the list is hidden, including the first hide in
            // setAutoCompleteWidget.
            onCancelExecuteAutoCompleteRefresh();
            ViewUtil.hideView(mAutoCompleteWidget.getContentView());
        }
    }

    @Override
    public void onShowHotHistoryView() {
        // Only the fragment's removal is undone here; mFragment itself is kept.
        if (isFragmentAdded) {
            isFragmentAdded = false;
            removeFragment(mFragment);
        }
        ViewUtil.showView(mSearchHotHistoryView);
    }

    @Override
    public void onHideHotHistoryView() {
        ViewUtil.hideView(mSearchHotHistoryView);
    }
}
