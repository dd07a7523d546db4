/*
 * Lets the user pick a together destination and returns it to the caller. A hot-places fragment is
 * shown first, and a search-results fragment starts hidden in the same container. A search hides
 * the keyboard and then swaps to the results. Picking from either fragment finishes with RESULT_OK
 * and a TogetherHotPlace under EX_KEY_SELECTED_PLACE, and startActivityForResult packs the hot
 * list and the current choice into the intent.
 */
package com.torbelio.android.jinnang.activity.post.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.TextUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.editmedia.together.BiuTogetherDestinationResultFragment;
import com.torbelio.android.jinnang.activity.search.BaseSearchActivity;
import com.torbelio.android.jinnang.bean.post.SearchUgcItem;
import com.torbelio.android.jinnang.bean.post.TogetherHotPlace;
import com.torbelio.android.jinnang.view.search.SearchEditTextWidget;

import java.util.ArrayList;

public class TogetherDesSearchActivity extends BaseSearchActivity {
    /**
     * The key under which the chosen place is returned in the result intent.
     */
    public static final String EX_KEY_SELECTED_PLACE = "ex_key_selected_place";
    private TogetherHotDesFragment mHotFragment;
    private BiuTogetherDestinationResultFragment mResultFragment;
    private SearchEditTextWidget mSearchEditTextWidget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
        // Reads the extras under the keys that startActivityForResult writes.
        mHotFragment = TogetherHotDesFragment.newInstance(this, (ArrayList) getIntent().getSerializableExtra("hotPlaces"), (TogetherHotPlace) getIntent().getSerializableExtra("selectedPlace"));
        mResultFragment = BiuTogetherDestinationResultFragment.newInstanceWithNoCreateNewItem(this, 1, false);

        mHotFragment.setOnItemClickListener(new TogetherHotDesFragment.OnHotPlaceItemClickListener() {
            @Override
            public void onHotPlaceItemClick(TogetherHotPlace hotPlace) {
                finishWithSelected(hotPlace);
            }
        });
        mResultFragment.setOnItemSelectedListener(new BiuTogetherDestinationResultFragment.OnItemSelectedListener() {
            @Override
            public void onItemSelectedItem(SearchUgcItem item) {
                // A null item or one with an empty id still finishes with RESULT_OK, but with an
                // empty TogetherHotPlace.
                TogetherHotPlace hotPlace = new TogetherHotPlace();
                if(null != item && TextUtil.isNotEmpty(item.getId())){
                    hotPlace.setDesc(item.getDesc());
                    hotPlace.setId(item.getId());
                    hotPlace.setName(item.getName());
                }
                finishWithSelected(hotPlace);
            }
        });
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        TogetherDesSearchActivity activity = this;
        // Cancel finishes without setting a result, so the caller receives the default
        // RESULT_CANCELED.
        addTitleRightTextView(R.string.cancel, v -> {
            activity.finish();
        });
        setSearchHint(getResources().getString(R.string.hint_search_place));
        getTitleView().setElevation(DensityUtil.dip2px(4));
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setAutoCompleteEnable(false);
        // Both fragments share fl_content. The transaction then shows the hot list and hides the
        // results.
        addFragment(R.id.fl_content, mHotFragment);
        addFragment(R.id.fl_content, mResultFragment);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.show(mHotFragment);
        transaction.hide(mResultFragment);
        transaction.commit();
    }

    @Override
    public View setHotHistoryContentView() {
        // Returns null, so no hot or history view is supplied.
        return null;
    }

    @Override
    public SearchEditTextWidget initSearchEditTextWidget() {
        mSearchEditTextWidget = new SearchEditTextWidget(this, R.layout.view_search_ugc_edittext);
        return mSearchEditTextWidget;
    }

    @Override
    public void executeSearchFrameRefresh(String searchKey) {
        // The fragment swap waits until the soft keyboard has been hidden.
        getSoftInputHandler().hideSoftInputPost(mSearchEditTextWidget.getContentView(), new Runnable() {
            @Override
            public void run() {
                // Passes the key to the results fragment before making it visible.
                mResultFragment.setSearchKey(searchKey, true);
                FragmentTransaction transaction =getSupportFragmentManager().beginTransaction();
                transaction.show(mResultFragment);
                transaction.hide(mHotFragment);
                transaction.commit();
            }
        });
    }

    /**
     * Packs the place under EX_KEY_SELECTED_PLACE, sets RESULT_OK and closes.
     */
    private void finishWithSelected(TogetherHotPlace place){
        Intent data = new Intent();
        data.putExtra(EX_KEY_SELECTED_PLACE, place);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The caller's onActivityResult receives the selection with the given request code.
     */
    public static void startActivityForResult(Activity context, ArrayList<TogetherHotPlace> hotPlaces, TogetherHotPlace selectedPlace, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, TogetherDesSearchActivity.class);
        intent.putExtra("hotPlaces", hotPlaces);
        intent.putExtra("selectedPlace", selectedPlace);
        context.startActivityForResult(intent, requestCode);
    }
}
