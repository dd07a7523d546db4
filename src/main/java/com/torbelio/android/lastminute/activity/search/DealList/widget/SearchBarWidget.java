/*
 * Runs a two-state search bar. Idle shows the back button and a label with the hint or the last
 * search; search mode swaps in an edit field with the soft keyboard and a cancel button.
 * setSearchMode does all the switching and notifies the SearchActionListner. A keyboard search
 * stores the text in mSearchContent, reports it through executeSearchRequeset and returns to idle.
 * Leaving search mode writes mSearchContent back into the field, which drops unsubmitted typing.
 */
package com.torbelio.android.lastminute.activity.search.DealList.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalor.plugin.ExViewWidget;
import com.rentalor.plugin.SoftInputHandler;
import com.rentalor.util.LogMgr;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.search.DealList.DealListActivity;
import com.torbelio.android.lib.util.UmengAgent;

/**
 * 搜索栏
 * 
 */
public class SearchBarWidget extends ExViewWidget implements View.OnClickListener, TextWatcher, TextView.OnEditorActionListener {

    /**
     * Set through setSearchReqActionListner; every call site checks for null, so without it the
     * bar still switches modes but reports nothing.
     */
    public interface SearchActionListner {
        void changeToSearchMode();

        void changeToIdleMode();

        /**
         * 执行搜索请求
         */
        void executeSearchRequeset(String keyword);
    }

    private EditText         etSearch;
    private QaTextView       tvSearchHint, tvCancle;
    private ImageView        ivBack, ivClearSearchContent;
    private SoftInputHandler mSoftHandler;

    /**
     * Last submitted search text; written back into the edit field whenever search mode ends.
     */
    private String           mSearchContent         = "";
    private String           mSearchHint            = "搜索目的地/折扣/关键字";
    private boolean          isSearchMode           = false;

    private SearchActionListner mListner;

    public SearchBarWidget(DealListActivity activity, View contentView, String sarchHint, String searchContent) {
        // Hint and content arrive in onInitView as params[0] and params[1].
        super(activity, contentView, sarchHint, searchContent);
    }

    @Override
    protected void onInitView(View contentView, Object... params) {
        mSoftHandler = new SoftInputHandler(getActivity());

        ivBack = (ImageView) contentView.findViewById(R.id.ivBack);
        ivClearSearchContent = (ImageView) contentView.findViewById(R.id.ivClearSearchContent);
        etSearch = (EditText) contentView.findViewById(R.id.et_earch);
        tvCancle = (QaTextView) contentView.findViewById(R.id.tvCancel);
        tvSearchHint = (QaTextView) contentView.findViewById(R.id.tvSearchHint);
        tvSearchHint.setOnClickListener(this);
        // isSearchMode already starts false, so this call returns at the guard and the starting
        // visibility comes from the layout.
        setSearchMode(false);
        ivBack.setOnClickListener(this);
        ivClearSearchContent.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
        etSearch.addTextChangedListener(this);
        etSearch.setOnEditorActionListener(this);
        // An empty or null hint or content keeps the default; when both are given the label shows
        // the content, because it is set last.
        if (params[0] != null && TextUtil.isNotEmpty((String) params[0])) {
            mSearchHint = (String) params[0];
        }
        if (params[1] != null && TextUtil.isNotEmpty((String) params[1])) {
            mSearchContent = (String) params[1];
        }
        if (TextUtil.isNotEmpty(mSearchHint)) {
            tvSearchHint.setText(mSearchHint);
            etSearch.setHint(mSearchHint);
        }
        if (TextUtil.isNotEmpty(mSearchContent)) {
            tvSearchHint.setText(mSearchContent);
            etSearch.setText(mSearchContent);
        }

    }

    public void setSearchContent(String searchContent) {
        // Null or blank text is ignored; otherwise label and field both show it, with no mode
        // change and no search fired.
        if (searchContent != null && !TextUtil.isEmpty(searchContent.trim())) {
            mSearchContent = searchContent;
            tvSearchHint.setText(searchContent);
            etSearch.setText(searchContent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel:
                setSearchMode(false);
                break;
            case R.id.tvSearchHint:
                setSearchMode(true);
                break;
            case R.id.ivBack:
                getActivity().finish();
                break;

            case R.id.ivClearSearchContent:
                etSearch.setText("");
                ViewUtil.hideView(ivClearSearchContent);

                // In idle mode, clearing is a search for nothing: the stored text and label reset
                // and an empty query is sent. In search mode only the field is emptied until the
                // user submits.
                if (!isInSearchMode() && mListner != null) {
                    mSearchContent = "";
                    tvSearchHint.setText(getActivity().getString(R.string.search_hint));
                    mListner.executeSearchRequeset("");
                }
                break;

            default:
                break;
        }
        // Every click, handled or not, is also passed on to the widget click listener.
        callbackWidgetViewClickListener(v);
    }

    public void setSearchMode(boolean inSearch) {
        // A call with the current state does nothing, so the listener hears each change once.
        if (isSearchMode != inSearch) {
            isSearchMode = inSearch;
            if (inSearch) {
                ViewUtil.goneView(tvSearchHint);
                ViewUtil.showView(etSearch);
                etSearch.setFocusable(true);
                etSearch.setFocusableInTouchMode(true);
                etSearch.requestFocus();
                mSoftHandler.showSoftInput(etSearch);
                ViewUtil.goneView(ivBack);
                ViewUtil.showView(tvCancle);
                // The clear icon is visible only if the field already holds text.
                ivClearSearchContent.setVisibility(TextUtil.isEmpty(etSearch.getText().toString()) ? View.INVISIBLE : View.VISIBLE);
                if (mListner != null) {
                    mListner.changeToSearchMode();
                }
                if (TextUtil.isNotEmpty(mSearchContent)) {
                    // Puts the cursor after the restored text, whose length matches mSearchContent
                    // because leaving search mode wrote it back.
                    etSearch.setSelection(mSearchContent.length());
                }
                UmengAgent.onEvent(getActivity(), "ListSearch");
            } else {
                etSearch.setFocusable(false);
                etSearch.setFocusableInTouchMode(false);
                etSearch.clearFocus();
                // Restoring the last submitted text drops whatever was typed but not submitted.
                etSearch.setText(mSearchContent);
                ViewUtil.hideView(etSearch);
                mSoftHandler.hideSoftInput(etSearch);
                ViewUtil.showView(ivBack);
                ViewUtil.showView(tvSearchHint);
                ViewUtil.goneView(tvCancle);
                ViewUtil.hideView(ivClearSearchContent);
                if (mListner != null) {
                    mListner.changeToIdleMode();
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Keeps the clear icon in step with the field: visible with any text, hidden when empty.
        if (TextUtil.isNotEmpty(s.toString())) {
            ViewUtil.showView(ivClearSearchContent);
        } else {
            ViewUtil.hideView(ivClearSearchContent);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // IME_NULL covers the enter key, which reports both a down and an up event. Only the down
        // event, or a soft-keyboard action with no event, runs the search, so each press searches
        // once.
        if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                // Without a listener the text is not stored, and leaving search mode below
                // restores the previous content.
                if (mListner != null) {
                    mSearchContent = v.getText().toString();
                    if (TextUtil.isEmpty(mSearchContent))
                        tvSearchHint.setText(getActivity().getString(R.string.search_hint));
                    else
                        tvSearchHint.setText(mSearchContent);
                    mListner.executeSearchRequeset(mSearchContent);
                }
                setSearchMode(false);
                // Returning true consumes the action, so the keyboard's own default handling does
                // not run.
                handled = true;
                LogMgr.i("SearchTilte", mSearchContent);
            }

        }
        return handled;
    }

    public void setSearchReqActionListner(SearchActionListner lisn) {
        this.mListner = lisn;
    }

    public boolean isInSearchMode() {
        return isSearchMode;
    }

}
