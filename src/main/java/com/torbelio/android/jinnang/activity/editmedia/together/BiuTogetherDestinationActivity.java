/*
 * Search screen for editing a list of destinations. It starts from the "places" extra, shows the
 * current list in a user fragment and search hits in a result fragment, and returns the list as
 * "user_dest" when Complete is tapped. Typing switches to the result fragment and refreshes its
 * search. Clearing the text or picking a hit switches back to the user fragment, and a picked hit
 * is handed to addOnePlace. The activity-scoped view model's destLiveData holds the list between
 * start and finish.
 */
package com.torbelio.android.jinnang.activity.editmedia.together;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.TextUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.search.BaseSearchActivity;
import com.torbelio.android.jinnang.activity.search.QaAutoCompleteWidget;
import com.torbelio.android.jinnang.bean.post.SearchUgcItem;
import com.torbelio.android.jinnang.view.search.SearchEditTextWidget;

import java.util.ArrayList;

public class BiuTogetherDestinationActivity extends BaseSearchActivity {

    private QaAutoCompleteWidget mAutoCompleteWidget;
    private SearchEditTextWidget mSearchEditTextWidget;
    private BiuTogetherDestinationUserFragment mUserFragment;
    private BiuTogetherDestinationResultFragment mResultFragment;
    private BiuTogetherDestinationViewModel mViewModel;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



    }


    @Override
    protected void initData() {
        super.initData();
        // Scoped to this activity, so the result fragment gets the same instance through
        // getActivity().
        mViewModel=ViewModelProviders.of(this).get(BiuTogetherDestinationViewModel.class);

        // The Serializable extra is cast back to a list; with no "places" extra, destLiveData
        // holds null.
        ArrayList<SearchUgcItem> place = (ArrayList<SearchUgcItem>) getIntent().getSerializableExtra("places");

        mViewModel.destLiveData.setValue(place);
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        // Complete button on the right of the title bar, drawn in bold, which sends the result
        // back.
        addTitleRightTextView(R.string.complete, v -> onCompleteClick()).getPaint().setFakeBoldText(true);

        setSearchHint(getResources().getString(R.string.hint_search_place));
        // add title bar line
        getTitleView().setElevation(DensityUtil.dip2px(4));
    }



    @Override
    protected void initContentView() {
        super.initContentView();

        // Base autocomplete is turned off; the text watcher below drives searching instead.
        setAutoCompleteEnable(false);

        mUserFragment = (BiuTogetherDestinationUserFragment) Fragment.instantiate(this, BiuTogetherDestinationUserFragment.class.getName());
        mResultFragment = BiuTogetherDestinationResultFragment.newInstance(this, 1, true);

        // Both fragments share one container and are toggled with show and hide, so each keeps its
        // state between switches.
        addFragment(R.id.fl_content, mUserFragment);
        addFragment(R.id.fl_content, mResultFragment);



        // The screen opens on the user list, with the results hidden.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.show(mUserFragment);
        transaction.hide(mResultFragment);

        transaction.commit();
    }

    @Override
    protected boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Returns false for every touch, so the base never gets a reason to hide the keyboard from
        // here.
        return false;
    }

    @Override
    public View setHotHistoryContentView() {
        // No hot or history panel for this screen.
        return null;
    }

    @Override
    public SearchEditTextWidget initSearchEditTextWidget() {
        mSearchEditTextWidget = new SearchEditTextWidget(this, R.layout.view_search_ugc_edittext);

        mSearchEditTextWidget.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Empty text goes back to the user list; any other text reruns the search with the
                // full text, so each edit triggers a refresh.
                if (TextUtil.isEmpty(s.toString())){
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.show(mUserFragment);
                    transaction.hide(mResultFragment);
                    transaction.commit();
                }else {
                    executeSearchFrameRefresh(s.toString());
                }

            }
        });

        return mSearchEditTextWidget;
    }

    @Override
    public void executeSearchFrameRefresh(String key) {
        // The key is set before the fragment is shown; the fragment only refreshes once its
        // initData has run.
        mResultFragment.setSearchKey(key, true);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.show(mResultFragment);
        transaction.hide(mUserFragment);
        transaction.commit();
    }


    private void onCompleteClick() {
        Intent data = new Intent();
        // Returns whatever destLiveData holds at this moment.
        data.putExtra("user_dest",mViewModel.destLiveData.getValue());
        setResult(RESULT_OK,data);
        finish();
    }

    public void onResultFragmentClick(SearchUgcItem searchUgcItem) {

        // Clearing the text also fires afterTextChanged with empty text, which shows the user
        // fragment as well.
        mSearchEditTextWidget.getEditText().setText("");
        if (mUserFragment != null) {
            mUserFragment.addOnePlace(searchUgcItem);
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.show(mUserFragment);
        transaction.hide(mResultFragment);
        transaction.commit();
    }

    /**
     * Both launchers put the list under "places", the key initData reads; the overloads let a
     * result reach either an activity or a fragment.
     */
    public static void startActivityForResult(Activity activity, int requestCode, ArrayList<SearchUgcItem> place) {
        Intent intent = new Intent();
        intent.setClass(activity, BiuTogetherDestinationActivity.class);
        intent.putExtra("places", place);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResult(Fragment fragment, int requestCode, ArrayList<SearchUgcItem> place) {
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), BiuTogetherDestinationActivity.class);
        intent.putExtra("places", place);
        fragment.startActivityForResult(intent, requestCode);
    }


}
