/*
 * Search screen for choosing a place to add to the "want to go" or "been to" list. It first loads
 * a hot-place list into one ListView through the frame base class's request. While the user types,
 * autocomplete responses swap that ListView to a second adapter. A search action or an item click
 * shows a reusable PlantoDestListFragment holding the keyword and poiId, and hides the list. A
 * broadcast receiver, registered from onCreate to onDestroy, only raises a flag; onResume then
 * re-runs the fragment's search once.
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

/**
 * 搜索加入我去过，我想去时候
 */
public class SearchPlantoPoiActivity extends QaHttpFrameVFragmentActivity<SearchTopPlace> implements
		AdapterClickListener {

	private ExAdapter								mHotHistoryAdapter;
	private ExAdapter								mAutoCompleteAdapter;
	private ListView								mLvHotHistory;
	private EditText								mSearchET;
	private View									mVClearBtn;
	private boolean									mIsPlanto;					// true:为我想去,false:我去过
	/**
	 * One-shot flag set by showSearchContent when it is about to change the text itself, so the
	 * next text-change callback skips switching lists.
	 */
	private boolean									isSearch;
	/**
	 * Latest autocomplete request; it is aborted before a new one starts and before a search.
	 */
	private QyerRequest<HotelAutoComplete>			request;
	/**
	 * Created lazily by showSearchContent or removeSearchContent, then reused for every later
	 * search.
	 */
	private PlantoDestListFragment					mFragment;
	private static final String						INTENT_KEY_ISPLANTO = "KEY_ISPLANTO";
	private static final String						INTENT_KEY_POI_ID = "POI_ID";

	/**
	 * Raised by mReceiver and cleared in onResume after the reload.
	 */
	private boolean									needReLoad = false;
	/**
	 * initData overwrites this with the intent extra, which is null when the screen is opened
	 * through startActivityFromPlanto.
	 */
	private String									poiId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_search_hot_history_autocomplete);
		// Paired with unregisterReceiver in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		//收到更新广播后回到页面时，刷新列表
		if (null != mFragment && needReLoad) {
			// Re-runs the current keyword, passing whether the fragment is attached, as
			// showSearchContent does.
			mFragment.setKeyWords(mSearchET.getText().toString(), "poi", poiId, mFragment.isAdded());
			needReLoad = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver();
	}

	@Override
	protected void initData() {
		// A missing extra defaults to true, which means "want to go".
		mIsPlanto = getIntent().getBooleanExtra(INTENT_KEY_ISPLANTO, true);
		poiId = getIntent().getStringExtra(INTENT_KEY_POI_ID);
	}

	@Override
	protected void initTitleView() {
		View view = View.inflate(this, R.layout.act_search_title, null);
		mSearchET = (EditText) view.findViewById(R.id.et_search);
		mSearchET.setHint("搜索你去过的地方");
		mSearchET.addTextChangedListener(mSearchTextChangedListener);
		mSearchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Blank or whitespace-only text returns false, leaving the IME action unhandled; a
				// real keyword is consumed with true.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (!TextUtil.isEmptyTrim(v.getText().toString())) {
						showSearchContent(v.getText().toString());
					} else {
						return false;
					}
					return true;
				}
				return false;
			}
		});
		mSearchET.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the field while results are shown removes the fragment but keeps the
				// list hidden; the list returns only when the text changes.
				if (mFragment != null && mFragment.isAdded()) {
					removeSearchContent(false);
				}
			}
		});

		mVClearBtn = view.findViewById(R.id.iv_clear_content);
		mVClearBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mSearchET.setText("");
			}
		});
		// Starts hidden; invalidateAutoContent shows it whenever the box has text.
		hideView(mVClearBtn);

		addTitleMiddleViewWithBack(view);
	}

	@Override
	protected void initContentView() {
		mLvHotHistory = (ListView) findViewById(R.id.lv_hot_history);
		mLvHotHistory.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState != SCROLL_STATE_IDLE) {
					hiddenInputWindow(mSearchET);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		mHotHistoryAdapter = new HotTopPlaceAdapter(this);
		mAutoCompleteAdapter = new HotelAutoCompleteAdapter(this);
		mLvHotHistory.setAdapter(mHotHistoryAdapter);

		// Loads the hot places through getRequest, and the response goes to invalidateContent.
		launchRefreshOnly();
	}

	@Override
	protected Request<SearchTopPlace> getRequest() {
		return QyerReqFactory.newGet(HttpApi.URL_GET_PALNTO_TOP_PLACE, SearchTopPlace.class,
				SearchHttpUtil.getSearchHotCityAndCountryParams("poi", poiId), SearchHttpUtil.getBaseHeader());
	}

	/**
	 * An empty POI list returns false and leaves the adapter untouched; otherwise the adapter gets
	 * the list and true is returned.
	 */
	@Override
	protected boolean invalidateContent(SearchTopPlace searchTopPlace) {
		if (CollectionUtil.isEmpty(searchTopPlace.getContentPoi())) {
			return false;
		}

		mHotHistoryAdapter.setData(searchTopPlace.getContentPoi());
		mHotHistoryAdapter.notifyDataSetChanged();
		return true;
	}

	private TextWatcher	mSearchTextChangedListener	= new TextWatcher() {

														@Override
														public void onTextChanged(CharSequence s, int start, int before,
																int count) {
															invalidateAutoContent(s);
														}

														@Override
														public void beforeTextChanged(CharSequence s, int start, int count,
																int after) {
														}

														@Override
														public void afterTextChanged(Editable s) {
														}
													};

	/**
	 * Clear-button visibility always follows the text, even when the isSearch skip below returns
	 * early.
	 */
	private void invalidateAutoContent(CharSequence s) {
		if (TextUtil.isEmpty(s)) {
			hideView(mVClearBtn);
		} else {
			showView(mVClearBtn);
		}
		// Example: the box holds "Par" and the user taps "Paris". showSearchContent sets the flag,
		// and setText fires this once. The flag is cleared here, so no autocomplete request lands
		// over the results.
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

	private void showAutoCompleteContent(String keywords) {
		// Cancels the previous keystroke's request so only the newest one is in flight.
		JoyHttp.abort(request);
		request = QyerReqFactory.newGet(HttpApi.URL_GET_SEARCH_AUTOCOMPLATE, HotelAutoComplete.class,
				SearchHttpUtil.getPoiAutoComplete(keywords), SearchHttpUtil.getBaseHeader());
		JoyHttp.getLauncher().launchRefreshOnly(request).subscribe(new Action1<HotelAutoComplete>() {
			@Override
			public void call(HotelAutoComplete mHotelAutoComplete) {
				// Drops stale replies, such as a late answer for "Pa" after the user has typed
				// "Par".
				if (!mHotelAutoComplete.getKeyword().equals(mSearchET.getText().toString()))
					return;
				if (mLvHotHistory.getAdapter() != mAutoCompleteAdapter) {
					mLvHotHistory.setAdapter(mAutoCompleteAdapter);
				}

				mAutoCompleteAdapter.setData(mHotelAutoComplete.getEntry());
				mAutoCompleteAdapter.notifyDataSetChanged();

				// Autocomplete results replace any shown search fragment and make the list visible
				// again.
				removeSearchContent(true);
			}
		}, new QyerErrorAction() {
			@Override
			public void call(Throwable t) {
				super.call(t);
			}

			@Override
			public void call(JoyError error) {
				super.call(error);
			}
		});
	}

	private void setkeyword(String keyword) {
		// Returns early when the text is unchanged, so no text-change callback fires.
		if (keyword != null && keyword.equals(mSearchET.getText().toString())) {
			return;
		}
		mSearchET.setText(keyword);
		mSearchET.setSelection(keyword.length());
	}

	private void showSearchContent(String keywords) {
		JoyHttp.abort(request);
		// The flag is set only when setkeyword will really change the text; otherwise no callback
		// would arrive to clear it.
		if (!keywords.equals(mSearchET.getText().toString())) {
			isSearch = true;//点到搜索的  再次改变名字，忽略切换
		}
		setkeyword(keywords);
		if (null == mFragment) {
			mFragment = new PlantoDestListFragment(mIsPlanto);
		}
		// An attached fragment is updated in place; a detached one gets its keywords before it is
		// added to fl_content.
		if (mFragment.isAdded()) {
			mFragment.setKeyWords(keywords, "poi", poiId, true);
		} else {
			mFragment.setKeyWords(keywords, "poi", poiId, false);
			addFragment(R.id.fl_content, mFragment);
		}
		hideView(mLvHotHistory);
		hideEmptyTip();
		showContent();
		hiddenInputWindow(mSearchET);
	}

	private void hiddenInputWindow(EditText editText) {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
				editText.getWindowToken(), 0);
	}

	private void removeSearchContent(boolean showHotHottory) {
		// This guarantees a fragment exists; a fresh one is not added, so nothing is removed.
		if (null == mFragment) {
			mFragment = new PlantoDestListFragment(mIsPlanto);
		}
		if (null != mFragment && mFragment.isAdded()) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.remove(mFragment);
			// Allowing state loss lets the removal happen even after the activity state has been
			// saved.
			transaction.commitAllowingStateLoss();
		}
		if (showHotHottory) {
			showView(mLvHotHistory);
		}
	}

	@Override
	public void OnClickListener(Bundle bundle) {
		// Adapter item clicks supply the place name under "name", which becomes the search
		// keyword.
		showSearchContent(bundle.getString("name"));
	}

	private BroadcastReceiver	mReceiver	= new BroadcastReceiver() {

												@Override
												public void onReceive(Context context, Intent intent) {
													// Only marks the list stale; the reload waits until
													// the activity resumes.
													needReLoad = true;
												}
											};

	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.qa.intent.action.commenton.update");
		filter.addAction("android.qa.intent.action.country.planto.update");
		filter.addAction("android.qa.intent.action.country.beento.update");
		filter.addAction("android.qa.intent.action.beento.update");
		filter.addAction("android.qa.intent.action.planto.update");
		registerReceiver(mReceiver, filter);
	}

	private void unregisterReceiver() {
		unregisterReceiver(mReceiver);
	}

	/**
	 * 
	 * Description:我想去进入
	 * 
	 * @param context
	 */
	public static void startActivityFromPlanto(Activity context){
		Intent intent = new Intent(context, SearchPlantoPoiActivity.class);
		intent.putExtra(INTENT_KEY_ISPLANTO, true);
		context.startActivity(intent);
	}

	/**
	 * 
	 * Description:我去过进入
	 * 
	 * @param context
	 */
	public static void startActivityFromBeento(Activity context,String poiId){
		// This path alone supplies a poiId, which is passed on to both the hot-place and the
		// result requests.
		Intent intent = new Intent(context, SearchPlantoPoiActivity.class);
		intent.putExtra(INTENT_KEY_ISPLANTO, false);
		intent.putExtra(INTENT_KEY_POI_ID, poiId);
		context.startActivity(intent);
	}
}
