/*
 * Hotel search screen: the title edit box drives one list that shows either saved search history,
 * capped at six entries, or autocomplete suggestions fetched as the user types. Submitting a
 * keyword, through the keyboard search action or an adapter click, puts a SearchHotelListFragment
 * into fl_content, hides the list and records the keyword in history. The intent's Bundle carries
 * the city id, dates and source; it scopes autocomplete to the city and, with the keyword added,
 * becomes the fragment's arguments. mNeedInterceptCallback lets code set the edit text without
 * starting an autocomplete request.
 */
package com.torbelio.android.jinnang.activity.hotel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.plugin.SoftInputHandler;
import com.rentalor.util.TextUtil;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.search.AdapterClickListener;
import com.torbelio.android.jinnang.adapter.hotel.HotelAutoCompleteAdapter;
import com.torbelio.android.jinnang.adapter.hotel.HotleHistoryAdapter;
import com.torbelio.android.jinnang.bean.search.HotelAutoComplete;
import com.torbelio.android.jinnang.httptask.SearchHttpUtil;
import com.torbelio.android.jinnang.utils.QaShareUtil;
import com.torbelio.android.lib.QyerErrorAction;
import com.torbelio.android.lib.activity.QyerFragmentActivity;

import java.util.List;

import rx.functions.Action1;

/**
 * 酒店搜索界面
 */
public class SearchHotelActivity extends QyerFragmentActivity implements AdapterClickListener,
		TextView.OnEditorActionListener {

	/**
	 * Store name and key under which QaShareUtil keeps the history list between launches.
	 */
	private final String		STORE_NAME						= "SEARCH_HOTEL_DATA";
	private final String		KEY_HISTORY						= "HOTEL_HISTORY";

	/**
	 * Keys written by startActivity into the Bundle that is later passed on as the result
	 * fragment's arguments.
	 */
	public static final String	INTENT_DATA_CITYID				= "cityid";
	public static final String	INTENT_DATA_CHECKIN				= "checkin";
	public static final String	INTENT_DATA_CHECKOUT			= "checkout";
	public static final String	INTENT_DATA_KEYWORD				= "keyword";

	public static final String	INTENT_DATA_AID					= "aid";

	private SoftInputHandler	mInputHandler;

	private SeachTitleWidget	mSearTileWidget;
	private ListView			mListView;
	private ExAdapter			mSearchHistoryAdapter, mAutocompleteAdapter;
	private SearchHotelListFragment	mResultFragment;
	private Bundle 				mBundle;
	/**
	 * When true, the next text-change callback is swallowed once and then the flag is reset.
	 */
	boolean				mNeedInterceptCallback;

	/**
	 * Kept so each new keystroke can abort the previous autocomplete request before sending its
	 * own.
	 */
	private QyerRequest<HotelAutoComplete>	request;

	private List<String>		mHistorydata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_search_hot_history_autocomplete);
	}

	@Override
	protected void initData() {
		mBundle = getIntent().getExtras();
		mInputHandler = new SoftInputHandler(this);
	}

	@Override
	protected void initTitleView() {
		addTitleLeftBackView(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mInputHandler.finishActivityBySoftInput(mSearTileWidget.getEtSearch());
			}
		});
		// 中间搜索title
		mSearTileWidget = new SeachTitleWidget(this);
		mSearTileWidget.hideClearView();
		mSearTileWidget.setTextHinit(getString(R.string.search_hotel_hint), R.color.qa_text_editor_white);
		mSearTileWidget.getEtSearch().addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Text put in by showSearchResultContent lands here and must not start an
				// autocomplete request over the results.
				if (mNeedInterceptCallback) {
					mNeedInterceptCallback = false;
				} else {
					// Clearing the box brings back the history list and removes any result
					// fragment.
					if (TextUtil.isEmpty(s.toString())) {
						showHistoryContent();
					} else {
						showAutocompleteContent(s.toString());
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mSearTileWidget.getEtSearch().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the box while results are shown removes them and leaves the list with no
				// adapter until the user types.
				if (mResultFragment != null && mResultFragment.isAdded()) {
					removeSearchResultContent();
					showEmptyContent();
				}
			}
		});
		mSearTileWidget.getEtSearch().setOnEditorActionListener(this);
		addTitleMiddleView(mSearTileWidget.getContentView());
	}

	@Override
	protected void initContentView() {
		mListView = (ListView) findViewById(R.id.lv_hot_history);
		mSearchHistoryAdapter = new HotleHistoryAdapter((AdapterClickListener) this);
		mAutocompleteAdapter = new HotelAutoCompleteAdapter((AdapterClickListener) this);
		mHistorydata = QaShareUtil.getData(SearchHotelActivity.this, STORE_NAME, KEY_HISTORY);
		mSearchHistoryAdapter.setData(mHistorydata);
		mListView.setAdapter(mSearchHistoryAdapter);
	}

	private void showHistoryContent() {
		// The adapter is only set when it changes, so the list is not reset on every empty-text
		// callback.
		if (mListView.getAdapter() != mSearchHistoryAdapter) {
			mListView.setAdapter(mSearchHistoryAdapter);
		}
		removeSearchResultContent();
	}

	private void showEmptyContent() {
		mListView.setAdapter(null);
	}

	private void showAutocompleteContent(String KeyWord) {
		// Aborting first leaves at most one autocomplete request in flight, the one for the latest
		// text.
		JoyHttp.abort(request);
		request = QyerReqFactory.newGet(SearchHttpUtil.URL_GET_SEARCH_HOTEL_AUTOCOMPLATE, HotelAutoComplete.class,
				SearchHttpUtil.getHotleAutoCompleteParams(KeyWord, mBundle.getString(INTENT_DATA_CITYID, "")),
				SearchHttpUtil.getBaseHeader());
		JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(new Action1<HotelAutoComplete>() {
			@Override
			public void call(HotelAutoComplete result) {
				// Suggestions are applied only if their keyword still matches the box, so a late
				// reply for older text is dropped.
				if (result.getKeyword().equals(mSearTileWidget.getText())) {
					if (mListView.getAdapter() != mAutocompleteAdapter) {
						mListView.setAdapter(mAutocompleteAdapter);
					}
					mAutocompleteAdapter.setData(result.getEntry());
					mAutocompleteAdapter.notifyDataSetChanged();
					removeSearchResultContent();
				}

			}
		}, new QyerErrorAction() {
			@Override public void call(Throwable t) {
				super.call(t);
			}

			@Override public void call(JoyError error) {
				super.call(error);
			}
		});
	}

	private void showSearchResultContent(final String keyword) {
		// Cancels any pending autocomplete so it cannot replace the results with suggestions.
		abortAllHttpTask();
		onUmengEvent("Hotellistsearch");
		// The flag is set only when the text will actually change, so the callback that new text
		// causes is suppressed and searching "Tokyo" by tapping a history row does not also
		// request suggestions.
		if(!keyword.equals(mSearTileWidget.getText())){
			mNeedInterceptCallback = true;
		}
		mSearTileWidget.setEditText(keyword);
		// The fragment is created once with the intent Bundle plus the first keyword; later
		// searches reuse it.
		if (mResultFragment == null && mBundle != null) {
			mResultFragment = new SearchHotelListFragment();
			mBundle.putString(INTENT_DATA_KEYWORD, keyword);
			mResultFragment.setArguments(mBundle);
		}

		// The second argument to setKeyWords is true only when the fragment is already attached.
		if (mResultFragment.isAdded()) {
			mResultFragment.setKeyWords(keyword, true);

		} else {
			addFragment(R.id.fl_content, mResultFragment);
			mResultFragment.setKeyWords(keyword, false);

		}
		saveHistoryData(keyword);
		hideView(mListView);
		mSearTileWidget.hiddenInputWindow();
	}

	private void removeSearchResultContent() {
		if (mResultFragment != null) {
			// commitAllowingStateLoss lets the removal go through even after the activity has
			// saved its state; the list is then shown again either way.
			if (mResultFragment != null && mResultFragment.isAdded()) {
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.remove(mResultFragment);
				ft.commitAllowingStateLoss();
			}
			showView(mListView);
		}
	}

	public void saveHistoryData(String keyword) {
		// A keyword already in history is neither added again nor moved. When there are six
		// entries the last is dropped before inserting at the front: [A..F] plus G becomes
		// [G,A,B,C,D,E].
		if (!mHistorydata.contains(keyword)) {
			if (mHistorydata.size() >= 6) {
				mHistorydata.remove(5);
			}
			mHistorydata.add(0, keyword);
			mSearchHistoryAdapter.notifyDataSetChanged();
			QaShareUtil.SaveData(SearchHotelActivity.this, STORE_NAME, KEY_HISTORY,
					mHistorydata);
		}
	}

	@Override
	public void OnClickListener(Bundle data) {
		if (data != null) {
			// One Bundle may both clear history and name a keyword; clearing runs first, and the
			// search after it records the keyword again.
			if (data.getBoolean("clear", false)) {
				mHistorydata.clear();
				QaShareUtil.clearData(this, STORE_NAME);
				mSearchHistoryAdapter.notifyDataSetChanged();
			}
			String Key = data.getString("name", "");
			if (!TextUtil.isEmpty(Key)) {
				mInputHandler.hideSoftInput(mSearTileWidget.getEtSearch());
				showSearchResultContent(Key);
			}
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		// Whitespace-only text is ignored, but non-blank text is searched as typed, without
		// trimming.
		if (actionId == EditorInfo.IME_ACTION_SEARCH && !TextUtil.isEmptyTrim(v.getText().toString())) {
			showSearchResultContent(v.getText().toString());
			handled = true;
		}
		return handled;
	}

	/**
	 * @param activity
	 * @param cityID
	 * @param checkin
	 * @param checkout
	 * @param aid      统计来源
	 */
	public static void startActivity(Activity activity, String cityID, String checkin, String checkout, String aid) {
		// The Bundle built here becomes mBundle in initData.
		Intent intent = new Intent(activity, SearchHotelActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(INTENT_DATA_CITYID, cityID);
		bundle.putString(INTENT_DATA_CHECKIN, checkin);
		bundle.putString(INTENT_DATA_CHECKOUT, checkout);
		bundle.putString(INTENT_DATA_AID, aid);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

}
