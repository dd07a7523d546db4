/*
 * Hosts the hotel search screen: a search box, a hot/history panel and, once a keyword is
 * searched, the suggestion fragment in fl_content. The search type and stay parameters come from
 * the intent extras data01 and data02 and go to both the fragment and the history widget. Typing
 * and the search icon both lead to executeSearchFrameRefresh, which adds the fragment the first
 * time and afterwards only pushes the new keyword. Clearing the text or hiding suggestions returns
 * to the hot/history panel. isFragmentAdded keeps add and remove paired.
 */
package com.torbelio.android.hotel.activity.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rentalor.plugin.ExBaseWidget;
import com.rentalor.util.TextUtil;
import com.ixletro.utils.DensityUtil;
import com.torbelio.android.hotel.R;
import com.torbelio.android.hotel.activity.list.HotelListFilterActivity;
import com.torbelio.android.jinnang.activity.search.SearchFragment;

public class SearchHotelActivity extends BaseSearchActivity {

    public static void startActivity(Activity activity, String cityenname) {
        activity.startActivity(new Intent(activity, SearchHotelActivity.class));
    }

    SearchEditTextWidget mSearchEditTextWidget;
    private TextView			mTvCancel;

    Fragment hotelRvFragment;
    SearchHotelHistoryWidget historyWidget;

    private boolean isFragmentAdded = false;

    private int type;
    private HotelListFilterActivity.HotelListIntentHelper paramsHelper;

    /**
     * The picked suggestion comes back in onActivityResult under reqCode; this variant routes the
     * result to the given fragment.
     */
    public static void startActivityForResultWithFragment(Fragment fragment, int type, HotelListFilterActivity.HotelListIntentHelper paramsHelper, int reqCode) {
        final Intent data = new Intent(fragment.getActivity(), SearchHotelActivity.class);
        data.putExtra("data01", type);
        data.putExtra("data02", paramsHelper);
        fragment.startActivityForResult(data, reqCode);
    }

    public static void startActivityForResultWithFragment(Activity activity, int type, HotelListFilterActivity.HotelListIntentHelper paramsHelper, int reqCode) {
        final Intent data = new Intent(activity, SearchHotelActivity.class);
        data.putExtra("data01", type);
        data.putExtra("data02", paramsHelper);
        activity.startActivityForResult(data, reqCode);
    }

    @Override
    protected void initData() {
        super.initData();
        // Type defaults to 0 when the extra is missing.
        type = getIntent().getIntExtra("data01",0);
        paramsHelper = getIntent().getParcelableExtra("data02");
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        mTvCancel = addTitleRightTextView("取消", view -> onBackPressed());
        mTvCancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        mTvCancel.setPadding(DensityUtil.dip2px(11), DensityUtil.dip2px(14), DensityUtil.dip2px(11), 0);
        setAutoCompleteEnable(true);
        getTitleView().setElevation(DensityUtil.dip2px(4));
        getSearchRootView().setBackgroundResource(R.color.transparent);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // Types 1 and 0 get different hints; any other type sets none here.
        if (type == 1) {
            setSearchHint("全球城市/酒店名称");
        } else if (type == 0) {
            setSearchHint("全国城市/酒店名称");
        }
        // With this off, the widget's search icon does nothing on an empty box.
        mSearchEditTextWidget.setKeywordsEmptyEnable(false);

        mSearchEditTextWidget.setOnWidgetViewClickListener(new ExBaseWidget.OnWidgetViewClickListener() {
            @Override
            public void onWidgetViewClick(View v) {
                int viewId = v.getId();
                // The widget calls this after its own handling: clear returns to hot/history, and
                // search runs with the current text.
                if (viewId == R.id.ivClearIcon) {
                    onShowHotHistoryView();
                } else if (viewId == R.id.ivSearchIcon) {
                    executeSearchFrameRefresh(getSearchText());
                }
            }
        });
        mSearchEditTextWidget.setAutoCompleteActionListener(new SearchEditTextWidget.OnShowAutoCompleteActionListener() {
            @Override
            public void onShowAutoCompleteView() {
            }

            @Override
            public void onHideAutoCompleteView() {
                onShowHotHistoryView();
            }

            @Override
            public void onExecuteAutoCompleteRefresh(String keywords) {
                // Each non-empty text change lands here, so suggestions refresh as the user types.
                executeSearchFrameRefresh(keywords);
            }

            @Override
            public void onCancelExecuteAutoCompleteRefresh() {

            }
        });
        setAutoCompleteEnable(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus and cursor are requested again on every resume, so the box is active after
        // returning from another screen.
        mSearchEditTextWidget.getEditText().setFocusable(true);
        mSearchEditTextWidget.getEditText().setFocusableInTouchMode(true);
        mSearchEditTextWidget.getEditText().requestFocus();
        mSearchEditTextWidget.getEditText().setCursorVisible(true);
    }

    @Override
    public SearchEditTextWidget initSearchEditTextWidget() {
        mSearchEditTextWidget = new SearchEditTextWidget(this, R.layout.qh_view_search_ugc_edittext);
        return mSearchEditTextWidget;
    }

    @Override
    public Fragment getSearchFragment() {
        // Each call makes a new fragment, so the result is kept in hotelRvFragment and reused.
        hotelRvFragment = HotelAutoResultFragment.newInstance(type,paramsHelper);
        return hotelRvFragment;
    }

    @Override
    public View setHotHistoryContentView() {
        historyWidget = new SearchHotelHistoryWidget(this);
        historyWidget.setListDest(type,paramsHelper);
        return historyWidget.getContentView();
    }


    @Override
    public void onShowHotHistoryView() {
        getFocusShowSoftInput();
        super.onShowHotHistoryView();
    }

    @Override
    public void executeSearchFrameRefresh(String keywords) {
        // An empty keyword stops here unless empty searches are allowed.
        if (TextUtil.isEmpty(keywords) && isKeywordsEmptyEnable() == false) {
            return;
        }

        // Null after removeFragment, so a new fragment is built.
        if (hotelRvFragment == null) {
            hotelRvFragment = getSearchFragment();
        }
        if (isFragmentAdded == false) {
            // While the fragment is still being added, setSearchKey may only store the key, and
            // the fragment's own first load then uses it.
            addFragment(R.id.fl_content, hotelRvFragment);
            ((SearchFragment)hotelRvFragment).setSearchKey(keywords, true);
            setBaseFragment(hotelRvFragment);
        } else {
            ((SearchFragment)hotelRvFragment).setSearchKey(keywords, true);
        }
        // One second after each search, the box asks again for focus and the soft input through a
        // Handler.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getFocusShowSoftInput();
            }
        }, 1000);
    }

    @Override
    protected void addFragment(int containerViewId, Fragment fragment) {
        super.addFragment(containerViewId, fragment);
        // Set after the base add, so later searches skip adding and only push the keyword.
        isFragmentAdded = true;
    }

    @Override
    protected void removeFragment(Fragment fragment) {
        // Removes only an added fragment and drops hotelRvFragment, so the next search builds a
        // new one.
        if (isFragmentAdded == true) {
            isFragmentAdded = false;
            super.removeFragment(fragment);
            hotelRvFragment = null;
        }
    }

    @Override
    public void saveHistoryKeywords(String keywords) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // historyWidget is null if setHotHistoryContentView never ran.
        if (null != historyWidget) {
            historyWidget.onDestroy();
        }
    }

}
