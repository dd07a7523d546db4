/*
 * Shows a place search screen where the typed text drives a list of POI results. The title bar
 * gets a bold cancel action that closes the screen, a place hint and a raised elevation.
 * initContentView then turns autocomplete off and mounts a UgcPoiRvFragment into fl_content. Each
 * non-empty edit in the search box calls executeSearchFrameRefresh, which hands the keyword to
 * that fragment, so the fragment must exist before the first edit.
 */
package com.torbelio.android.jinnang.activity.bbs.ask;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.TextUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.post.search.UgcPoiRvFragment;
import com.torbelio.android.jinnang.activity.search.BaseSearchActivity;
import com.torbelio.android.jinnang.view.search.SearchEditTextWidget;

/**
 * Description：问问选择目的地
 */
public class AskSelectDestActivity extends BaseSearchActivity {

    private SearchEditTextWidget mSearchEditTextWidget;
    private UgcPoiRvFragment mResultFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();

    }


    @Override
    protected void initTitleView() {

        super.initTitleView();
        // The returned view is the cancel text, which is made bold through its Paint; tapping it
        // only calls finish().
        addTitleRightTextView(R.string.cancel, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        }).getPaint().setFakeBoldText(true);
        setSearchHint(getResources().getString(R.string.hint_search_place));
        // setElevation takes pixels, so dip2px first converts 4 dp to pixels.
        getTitleView().setElevation(DensityUtil.dip2px(4));
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setAutoCompleteEnable(false);
        mResultFragment = UgcPoiRvFragment.newInstance(this, 1);
        addFragment(R.id.fl_content, mResultFragment);
    }

    @Override
    protected boolean isShouldHideKeyboard(View v, MotionEvent ev) {
        // Answers false for every view and touch, so no touch counts as a reason to hide the
        // keyboard.
        return false;
    }

    @Override
    public View setHotHistoryContentView() {
        // Returns null, so no hot or history view is supplied for this screen.
        return null;
    }

    @Override
    public SearchEditTextWidget initSearchEditTextWidget() {
        mSearchEditTextWidget = new SearchEditTextWidget(this, R.layout.view_search_ugc_edittext);
        mSearchEditTextWidget.getEditText().addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Empty text is skipped, so clearing the box sends no search and the fragment
                // keeps its last keyword.
                if (TextUtil.isNotEmpty(text)) {
                    executeSearchFrameRefresh(s.toString());
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        return mSearchEditTextWidget;
    }

    @Override
    public void executeSearchFrameRefresh(String keyWord) {
        // Relies on mResultFragment, which initContentView creates; a text change before that
        // point would hit a null field.
        mResultFragment.setSearchKey(keyWord, true);
    }

    /**
     * Opens this screen with the caller's request code, so the caller's onActivityResult receives
     * the outcome under that code.
     */
    public static void startActivityForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, AskSelectDestActivity.class), requestCode);
    }
}
