/*
 * Hosts one of two search widgets under a shared search box, chosen by the intent's searchType: 1
 * for the main search and 2 for the country search. The activity owns the edit box, the clear icon
 * and the cancel text. It forwards every text change and every accepted search key to the widget,
 * which supplies the content below the box. Callers start it through launchSearch or
 * launchCountrySearch; both pass through startSearchActivity, which puts the options in intent
 * extras, except the destination-area list, which travels in a static field.
 */
package com.torbelio.android.lastminute.activity.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.rentalor.helper.InputHelper;
import com.rentalor.util.StringUtil;
import com.rentalor.util.ToastUtil;
import com.rentalor.util.ViewUtils;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.destination.DestinationAreaInfo;
import com.torbelio.android.lastminute.util.DestinationCache;
import com.torbelio.android.lib.activity.QyerActivity;

import java.util.List;

public class SearchActivity extends QyerActivity {

    /**
     * A static handoff from startSearchActivity to setupWidget, so the list never goes into the
     * intent; onDestroy sets it back to null.
     */
    private static List<DestinationAreaInfo>    destinationAreas;

    @BindView(R.id.et_search)
    EditText                                    mEtSearch;
    @BindView(R.id.iv_clear_content)
    ImageView                                   mIvClear;
    @BindView(R.id.cancle_search)
    QaTextView                                 mTvCancle;
    @BindView(R.id.flBottomContent)
    FrameLayout                                 mFlBottomContent;
    private BaseSearchWidget                    searchWidget;

    private InputHelper                         inputHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search);
        ButterKnife.bind(this);
        // A missing extra means type 1, the main search.
        setupWidget(getIntent().getIntExtra("searchType", 1));
    }

    @Override
    protected void onPause() {
        super.onPause();
        searchWidget.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static list handed over at launch.
        destinationAreas = null;
        ButterKnife.bind(this).unbind();
        searchWidget.onDestroy();
    }

    @Override
    public void onBackPressed() {
        int searchType = getIntent().getIntExtra("searchType", 1);
        // In country search with text in the box, Back clears the text first; a second press then
        // leaves.
        if (2 == searchType && !StringUtil.isBlank(mEtSearch.getText().toString())) {
            mEtSearch.setText("");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Exit slide that pairs with the entry animation set in startSearchActivity.
        overridePendingTransition(R.anim.zslide_stay, R.anim.anim_in_to_rightout);
    }

    @Override
    protected void initData() {
        inputHelper = new InputHelper(this);
    }

    @Override
    protected void initTitleView() {
        View titleView = LayoutInflater.from(this).inflate(R.layout.act_search_title, null);
        // The default title content is replaced by the search title layout, which fills the whole
        // title area.
        getTitleView().removeAllViews();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        getTitleView().addView(titleView, lp);
    }

    @Override
    protected void initContentView() {

    }

    private void setupWidget(int searchType) {
        // Type 1 receives the static areas, the category and the white-name flag; type 2 receives
        // productType and the category.
        switch (searchType) {
            case 1:
                searchWidget = new SearchMainWidget(this, destinationAreas, getIntent().getStringExtra("categoryId"), getIntent().getStringExtra("categoryName"), getIntent().getBooleanExtra("needFilterByWhiteName", false));
                break;
            case 2:
                searchWidget = new SearchCountryWidget(this, getIntent().getStringExtra("productType"), getIntent().getStringExtra("categoryId"), getIntent().getStringExtra("categoryName"));
                break;
            default:
                break;
        }
        // The widget's view fills the frame below the search box.
        mFlBottomContent.addView(searchWidget.getContentView());
        mEtSearch.setHint(getIntent().getStringExtra("hintSearchText"));
        // The clear icon stays hidden until text is typed.
        ViewUtils.goneView(mIvClear);
    }

    @OnClick(R.id.cancle_search)
    void cancleSearch() {
        inputHelper.hideSoftInputAndFinish(mEtSearch);
    }

    @OnClick(R.id.iv_clear_content)
    void clearEditText() {
        mEtSearch.setText("");
    }

    @OnTextChanged(value = R.id.et_search, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear icon is toggled first, then every change goes to the widget, empty text
        // included.
        if (!StringUtil.isEmpty(s.toString())) {
            showView(mIvClear);
        } else {
            hideView(mIvClear);
        }
        searchWidget.onKeywordChanged(s, start, before, count);
    }

    /**
     * Same blank-input rule as the deal search: fall back to the selected destination's id, or
     * show a toast. Returns true only for a handled key-down or soft search key. No history is
     * kept here.
     */
    @OnEditorAction(R.id.et_search)
    boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean res = false;
        if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                String str = v.getText().toString();
                if (StringUtil.isBlank(str)) {
                    if (DestinationCache.getInstance().getCurrentSelectDestination() != null && StringUtil.isNotEmpty(DestinationCache.getInstance().getCurrentSelectDestination().getName())) {
                        str = DestinationCache.getInstance().getCurrentSelectDestination().getId();
                    } else {
                        ToastUtil.showToast("请输入搜索内容");
                        return false;
                    }
                }
                // The widget gets the keyword, or the fallback id, together with the raw action
                // and event.
                searchWidget.onSearchAction(str, v, actionId, event);
                res = true;
            }
        }
        return res;
    }

    public static void launchSearch(Activity actitiy, String hintSearchText, String categoryId, String categoryName, boolean needFilterByWhiteName, List<DestinationAreaInfo> areas) {
        // Type 1 with an empty productType.
        startSearchActivity(actitiy, 1, hintSearchText, categoryId, categoryName, needFilterByWhiteName, "", areas);
    }

    public static void launchCountrySearch(Activity actitiy, String hintSearchText, String categoryId, String categoryName,
                                           String productType, boolean needFilterByWhiteName) {
        // Type 2 passes null areas, which also clears any list left from an earlier launch.
        startSearchActivity(actitiy, 2, hintSearchText, categoryId, categoryName, needFilterByWhiteName, productType, null);
    }

    private static void startSearchActivity(Activity actitiy, int searchType, String hintSearchText, String categoryId, String categoryName,
                                            boolean needFilterByWhiteName, String productType, List<DestinationAreaInfo> areas) {
        // Set before the intent is sent so setupWidget can read it when the activity is created.
        SearchActivity.destinationAreas = areas;
        Intent intent = new Intent(actitiy, SearchActivity.class);
        intent.putExtra("searchType", searchType);
        intent.putExtra("hintSearchText", hintSearchText);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("categoryName", categoryName);
        intent.putExtra("needFilterByWhiteName", needFilterByWhiteName);
        intent.putExtra("productType", productType);
        actitiy.startActivity(intent);
        // Slide-in entry; the activity's finish plays the matching exit.
        actitiy.overridePendingTransition(R.anim.anim_rightout_to_in, R.anim.zslide_stay);
    }

}
