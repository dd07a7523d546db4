/*
 * Lets the user search destinations in one of two modes chosen by a launch flag, all through a
 * single EditText. With an empty box the ListView shows hot places loaded through getRequest and
 * invalidateContent. Typing swaps in an autocomplete adapter fed by one abortable request.
 * Submitting a keyword or tapping a hot item adds PlantoDestListFragment in fl_content and hides
 * the list. The isSearch flag and setkeyword stop programmatic text changes from triggering
 * autocomplete, and a receiver registered in onCreate marks the results stale so that onResume
 * requeries them.
 */
package com.torbelio.android.jinnang.activity.search;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.TextUtil;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.ixletro.http.volley.Request;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.aframe.QaHttpFrameVFragmentActivity;
import com.torbelio.android.jinnang.adapter.hotel.HotelAutoCompleteAdapter;
import com.torbelio.android.jinnang.adapter.search.HotTopPlaceAdapter;
import com.torbelio.android.jinnang.bean.search.HotelAutoComplete;
import com.torbelio.android.jinnang.bean.search.SearchTopPlace;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.SearchHttpUtil;
import com.torbelio.android.lib.QyerErrorAction;

import rx.functions.Action1;

public class SearchPlantoDestActivity extends QaHttpFrameVFragmentActivity<SearchTopPlace> implements AdapterClickListener {

    /**
     * Intent extra that picks the mode. initData reads it with a default of true, so a launch
     * without it behaves like startActivityFromPlanto.
     */
    private static final String    INTENT_KEY_ISPLANTO = "KEY_ISPLANTO";
    private boolean                mIsPlanto;
    private EditText               mSearchET;
    private View                   mVClearBtn;
    private ListView               mLvHotHistory;
    private ExAdapter              mHotHistoryAdapter, mAutoCompleteAdapter;
    private PlantoDestListFragment mFragment;
    /**
     * Set by showSearchContent when it is about to replace the box text. The next text-change
     * callback consumes it and skips autocomplete once.
     */
    private boolean                isSearch;
    /**
     * Set by the broadcast receiver when results may be stale; onResume requeries and then resets
     * it.
     */
    private boolean                needReLoad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search_hot_history_autocomplete);
        registerReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The reload waits for onResume, so any number of broadcasts received while another screen
        // is on top cause a single requery with the current box text.
        if (mFragment != null && needReLoad) {
            mFragment.setKeyWords(mSearchET.getText().toString(),"country|city","", mFragment.isAdded());
            needReLoad = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. The receiver stays registered across pause and
        // resume, so broadcasts are caught while the activity is in the background.
        unregisterReceiver();
    }

    @Override
    protected void initData() {
        mIsPlanto = getIntent().getBooleanExtra(INTENT_KEY_ISPLANTO, true);
    }

    @Override
    protected void initTitleView() {
        View v = View.inflate(this, R.layout.act_search_title, null);
        mSearchET = (EditText) v.findViewById(R.id.et_search);
        mSearchET.addTextChangedListener(mSearchTextChangedListener);
        mSearchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key with blank or whitespace-only text returns false, which leaves
                // the action unhandled; any other text shows results and consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtil.isEmptyTrim(v.getText().toString())) {
                        return false;
                    }

                    showSearchContent(v.getText().toString());
                    return true;
                }
                return false;
            }
        });
        mSearchET.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the box while results are shown removes the fragment but passes false,
                // so the list stays hidden until the text changes.
                if (mFragment != null && mFragment.isAdded()) {
                    removeSearchContent(false);
                }
            }
        });
        mVClearBtn = v.findViewById(R.id.iv_clear_content);
        mVClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text runs the watcher with an empty string, which hides this button
                // and restores the hot place list.
                mSearchET.setText("");
            }
        });
        hideView(mVClearBtn);
        addTitleMiddleViewWithBack(v);
        // The hint depends on mIsPlanto, so initData must run before this method.
        mSearchET.setHint(getString(mIsPlanto ? R.string.search_planto_hint : R.string.search_beento_hint));
    }

    @Override
    protected void initContentView() {
        mLvHotHistory = (ListView) findViewById(R.id.lv_hot_history);
        mLvHotHistory.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    hiddenInputWindow(mSearchET);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // Both adapters share mLvHotHistory; showNormalContent and showAutoCompleteContent swap
        // them in rather than recreating them.
        mHotHistoryAdapter = new HotTopPlaceAdapter(this);
        mAutoCompleteAdapter = new HotelAutoCompleteAdapter(this);

        mLvHotHistory.setAdapter(mHotHistoryAdapter);
        launchRefreshOnly();
    }

    @Override
    protected Request<SearchTopPlace> getRequest() {
        return QyerReqFactory.newGet(HttpApi.URL_GET_PALNTO_TOP_PLACE, SearchTopPlace.class, SearchHttpUtil.getSearchHotCityAndCountryParams("country,city",""), SearchHttpUtil.getBaseHeader());
    }

    @Override
    protected boolean invalidateContent(SearchTopPlace data) {
        // An empty or missing content list returns false and leaves the adapter with its previous
        // rows.
        if (CollectionUtil.isEmpty(data.getcontent())) {
            return false;
        }
        mHotHistoryAdapter.setData(data.getcontent());
        mHotHistoryAdapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public void OnClickListener(Bundle bundle) {
        // 热门推荐的点击事件
        showSearchContent(bundle.getString("name"));
    }

    /**
     * The clear button follows every text change, including ones swallowed by isSearch. Only user
     * edits reach the second step, where an empty box restores the hot list and any other text
     * requests autocomplete.
     */
    private void invalidateAutoContent(CharSequence s) {
        if (TextUtil.isEmpty(s)) {
            hideView(mVClearBtn);
        } else {
            showView(mVClearBtn);
        }

        if (isSearch) {
            isSearch = false;
            return;
        }
        if (TextUtil.isEmpty(s)) {
            showNormalContent();
        } else {
            showAutoCompleteContent(s.toString());
        }
    }

    private void showNormalContent() {
        if (mLvHotHistory.getAdapter() != mHotHistoryAdapter) {
            mLvHotHistory.setAdapter(mHotHistoryAdapter);
        }
        removeSearchContent(true);
    }

    private void showAutoCompleteContent(final String s) {
        // Aborting the previous request keeps at most one autocomplete call in flight while the
        // user types.
        JoyHttp.abort(request);
        request = QyerReqFactory.newGet(SearchHttpUtil.URL_GET_SEARCH_AUTOCOMPLATE, HotelAutoComplete.class, SearchHttpUtil.getplantoAutoCompleteParams(s), SearchHttpUtil.getBaseHeader());
        JoyHttp.getLauncher().launchRefreshOnly(request, 1).subscribe(new Action1<HotelAutoComplete>() {

            @Override
            public void call(HotelAutoComplete autoComplete) {
                // ignore responses for a keyword that is no longer in the search box
                if (!autoComplete.getKeyword().equals(mSearchET.getText().toString())) {
                    return;
                }

                if (mLvHotHistory.getAdapter() != mAutoCompleteAdapter) {
                    mLvHotHistory.setAdapter(mAutoCompleteAdapter);
                }
                mAutoCompleteAdapter.setData(autoComplete.getEntry());
                mAutoCompleteAdapter.notifyDataSetChanged();

                removeSearchContent(true);

            }
        }, new QyerErrorAction() {
            @Override
            public void call(Throwable throwable) {
                super.call(throwable);
            }

            @Override
            public void call(JoyError error) {
                super.call(error);
            }
        });
    }

    /**
     * Shared by showAutoCompleteContent and showSearchContent; the latter aborts it so that
     * suggestions for older text do not replace the results.
     */
    private QyerRequest<HotelAutoComplete> request;

    /**
     * Skips setText when the box already holds the text, so no text-change callback fires. For
     * example, showSearchContent("Paris") with "Par" typed sets isSearch; setText then fires the
     * watcher, which shows the clear button, resets isSearch and skips autocomplete. With "Paris"
     * already typed, isSearch stays false and no callback fires. The cursor moves to the end of
     * the text.
     */
    private void setkeyword(String text) {
        if (text != null && text.equals(mSearchET.getText().toString())) {
            return;
        }
        mSearchET.setText(text);
        mSearchET.setSelection(text.length());
    }

    /**
     * Cancels pending autocomplete, writes the keyword into the box without triggering
     * autocomplete, shows the results fragment, then hides the list and the keyboard.
     */
    private void showSearchContent(String city_id) {
        JoyHttp.abort(request);
        if (!city_id.equals(mSearchET.getText().toString())) {
            isSearch = true;
        }
        setkeyword(city_id);
        // The fragment is created once and reused. When it is already attached only its keywords
        // change (last argument true); otherwise it gets them first (false) and is then added.
        if (mFragment == null) {
            mFragment = new PlantoDestListFragment(mIsPlanto);
        }
        if (mFragment != null && mFragment.isAdded()) {
            mFragment.setKeyWords(city_id, "country|city","", true);
        } else {
            mFragment.setKeyWords(city_id, "country|city", "", false);
            addFragment(R.id.fl_content, mFragment);
        }
        hideView(mLvHotHistory);
        hiddenInputWindow(mSearchET);
    }

    private void hiddenInputWindow(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Detaches the results fragment if it is attached, keeps the object for reuse and can show the
     * list again. commitAllowingStateLoss lets the removal go through even after the activity
     * state has been saved.
     */
    private void removeSearchContent(boolean needShowListView) {
        if (mFragment == null) {
            mFragment = new PlantoDestListFragment(mIsPlanto);
        }
        if (mFragment != null && mFragment.isAdded()) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(mFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
        if (needShowListView) {
            showView(mLvHotHistory);
        }
    }

    private TextWatcher mSearchTextChangedListener = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            invalidateAutoContent(s);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Any of the five actions in registerReceiver sets needReLoad; the requery itself happens in
     * onResume.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            needReLoad = true;
        }
    };

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.qa.intent.action.commenton.update");
        intentFilter.addAction("android.qa.intent.action.country.planto.update");
        intentFilter.addAction("android.qa.intent.action.country.beento.update");
        intentFilter.addAction("android.qa.intent.action.beento.update");
        intentFilter.addAction("android.qa.intent.action.planto.update");
        registerReceiver(mReceiver, intentFilter);
    }

    private void unregisterReceiver() {
        unregisterReceiver(mReceiver);
    }

    /**
     * Opens the search in planto mode; startActivityFromBeento passes false for the other mode.
     */
    public static void startActivityFromPlanto(Activity activity) {
        Intent intent = new Intent(activity, SearchPlantoDestActivity.class);
        intent.putExtra(INTENT_KEY_ISPLANTO, true);
        activity.startActivity(intent);
    }

    public static void startActivityFromBeento(Activity activity) {
        Intent intent = new Intent(activity, SearchPlantoDestActivity.class);
        intent.putExtra(INTENT_KEY_ISPLANTO, false);
        activity.startActivity(intent);
    }
}
