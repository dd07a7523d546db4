/*
 * Shows one of four pickers (date, discount type, origin or destination), chosen by the type
 * extra, and returns the tapped item to the caller under the "selection" extra with RESULT_OK.
 * initView relies on the type, option list and current label that initData reads from the Intent,
 * using them to set the title, the adapter and the search bar. In destination mode the main list
 * stays hidden until a hot-country request (task 19) succeeds and swaps in its own adapter. The
 * search box filters the list passed in by country name into a second list with its own click
 * handler. finish also hides the soft keyboard.
 */
package com.torbelio.android.lastminute.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.rentalor.http.response.HttpTaskResponse;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.adapter.NotifiDateSelectAdapter;
import com.torbelio.android.lastminute.adapter.NotifiOriginPlaceSelectAdapter;
import com.torbelio.android.lastminute.adapter.NotifiPlaceSelectAdapter;
import com.torbelio.android.lastminute.adapter.NotifiTypeSelectAdapter;
import com.torbelio.android.lastminute.bean.CategoryDate;
import com.torbelio.android.lastminute.bean.CategoryOriginPlace;
import com.torbelio.android.lastminute.bean.CategoryPlace;
import com.torbelio.android.lastminute.bean.CategoryPlaceCountry;
import com.torbelio.android.lastminute.bean.CategoryType;
import com.torbelio.android.lastminute.request.HttpRequestFactory;
import com.torbelio.android.lastminute.response.HotCountryResponse;

import java.util.ArrayList;

public class NotifiSelectActivity extends BaseActivity {

	/**
	 * Starts as the date picker; initData overwrites it from the type extra.
	 */
	private int							select_type				= SELECT_TYPE_DATE;
	public static final int				SELECT_TYPE_DATE		= 0;
	public static final int				SELECT_TYPE_PLACE		= 1;
	public static final int				SELECT_TYPE_CATEGORY	= 2;
	public static final int				SELECT_TYPE_PLACE_FROM	= 3;
	/**
	 * Options passed in by the caller; its element type depends on select_type and is cast
	 * accordingly on click.
	 */
	private ArrayList					dataList;
	/**
	 * Hot countries from task 19; in destination mode the main list shows these, not dataList.
	 */
	private ArrayList<CategoryPlaceCountry>	hotCountryList;
	private String						selectStr;
	private ListView					mListView, mLvSearchResult;
	private ListAdapter					mAdapter;
	private RelativeLayout				mRlSearchResult, mRlSearch;
	private NotifiPlaceSelectAdapter	mAdapterSearchResult;
	private EditText					mEtSearch;
	private ArrayList<CategoryPlaceCountry>	mListSearchResult;
	// position of the hot place header in the destination list
	private final int					listHeaderViewPosition	= 0;

	/**
	 * selectStr is the label of the current choice, which the date, type and origin adapters are
	 * given so they can mark it.
	 */
	public static Intent newInstance(Activity activity, int type, ArrayList dataList, String selectStr) {
		Intent intent = new Intent(activity, NotifiSelectActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("dataList", dataList);
		intent.putExtra("selectStr", selectStr);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notifi_select);
	}

	private void loadHotCountry() {
		executeHttpTask(19, HttpRequestFactory.loadHotCountry(),
				new HotCountryResponse());
	}

	@Override
	protected void initView() {
		super.initView();
		mRlSearchResult = (RelativeLayout) findViewById(R.id.mRlSearchResult);
		mLvSearchResult = (ListView) findViewById(R.id.lvSearchResult);
		mLvSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Search results live in their own list, so position indexes mListSearchResult
				// directly; the caller's Intent is reused to carry the result back.
				getIntent().putExtra("selection", mListSearchResult.get(position));
				setResult(RESULT_OK, getIntent());
				finish();
			}
		});
		mListSearchResult = new ArrayList<CategoryPlaceCountry>();
		mAdapterSearchResult = new NotifiPlaceSelectAdapter(mListSearchResult);
		mLvSearchResult.setAdapter(mAdapterSearchResult);
		mListView = (ListView) findViewById(R.id.listView1);
		mRlSearch = (RelativeLayout) findViewById(R.id.rlSearch);
		mEtSearch = (EditText) findViewById(R.id.mEtSearch);
		mEtSearch.setOnClickListener(this);
		mEtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				switch (select_type) {
					case SELECT_TYPE_PLACE_FROM:
					case SELECT_TYPE_PLACE:
						// Empty text hides the results panel; any other text shows it.
						if (s.length() == 0) {
							mRlSearchResult.setVisibility(View.GONE);
						} else if (mRlSearchResult.getVisibility() != View.VISIBLE) {
							mRlSearchResult.setVisibility(View.VISIBLE);
						}
						// Rebuilds the matches on every change with a case-sensitive substring
						// test on country name; for example, typing "an" keeps names that contain
						// "an" but not "An".
						mListSearchResult.clear();
						for (int i = 0; i < dataList.size(); i++) {
							String searchKey = s.toString();
							CategoryPlaceCountry cpc = (CategoryPlaceCountry) dataList.get(i);
							if (cpc.getCountryName().contains(searchKey)) {
								mListSearchResult.add(cpc);
								mAdapterSearchResult.notifyDataSetChanged();
							}
						}
						mAdapterSearchResult.notifyDataSetChanged();
						break;
					default:
						break;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});
		// Sets the title and adapter by type; only the destination picker shows the search bar,
		// starts task 19 and adds a header row.
		switch (select_type) {
			case SELECT_TYPE_DATE:
				setTitleBarWithBack("选择时间", null);
				mAdapter = new NotifiDateSelectAdapter(dataList);
				((NotifiDateSelectAdapter) mAdapter).setSelectionStr(selectStr);
				mRlSearch.setVisibility(View.GONE);
				break;
			case SELECT_TYPE_PLACE:
				setTitleBarWithBack("选择目的地", null);
				mAdapter = new NotifiPlaceSelectAdapter(dataList);
				mRlSearch.setVisibility(View.VISIBLE);
				loadHotCountry();
				// Hidden until task 19 succeeds and makes it visible with the hot-country adapter.
				mListView.setVisibility(View.GONE);
				View headView = getLayoutInflater().inflate(R.layout.header_hot_place, null);
				// The header occupies position 0, so the click handler shifts destination
				// positions by one.
				mListView.addHeaderView(headView);
				break;
			case SELECT_TYPE_CATEGORY:
				setTitleBarWithBack("选择折扣类型", null);
				mAdapter = new NotifiTypeSelectAdapter(dataList);
				((NotifiTypeSelectAdapter) mAdapter).setSelectionStr(selectStr);
				mRlSearch.setVisibility(View.GONE);
				break;
			case SELECT_TYPE_PLACE_FROM:
				setTitleBarWithBack("选择出发地", null);
				mAdapter = new NotifiOriginPlaceSelectAdapter(dataList);
				((NotifiOriginPlaceSelectAdapter) mAdapter).setSelectionStr(selectStr);
				mRlSearch.setVisibility(View.GONE);
				break;
		}
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				switch (select_type) {
					case SELECT_TYPE_DATE:
						getIntent().putExtra("selection", (CategoryDate) dataList.get(position));
						break;
					case SELECT_TYPE_PLACE:
						// Position 0 is the header; for example, a tap at position 3 returns
						// hotCountryList entry 2.
						if (position == listHeaderViewPosition)
							return;
						getIntent().putExtra("selection", hotCountryList.get(position - 1));
						break;
					case SELECT_TYPE_CATEGORY:
						getIntent().putExtra("selection", (CategoryType) dataList.get(position));
						break;
					case SELECT_TYPE_PLACE_FROM:
						getIntent().putExtra("selection",
								(CategoryOriginPlace) dataList.get(position));
						break;
				}
				// The other modes have no header, so their positions index dataList directly.
				setResult(RESULT_OK, getIntent());
				finish();
			}
		});
	}

	@Override
	protected void onViewClick(View view) {
		// Forces the soft keyboard open when the search box is tapped.
		if (view == mEtSearch) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
		}
	}

	@Override
	protected void handleTitleBarEvent(int buttonEvent) {

	}

	@Override
	public void finish() {
		super.finish();
		// Hides the keyboard through the search box's window token so it does not stay up over the
		// calling screen.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
		}
	}

	@Override
	protected void initData() {
		// Falls back to the date picker when no type extra is present.
		select_type = getIntent().getIntExtra("type", SELECT_TYPE_DATE);
		dataList = (ArrayList) getIntent().getSerializableExtra("dataList");
		selectStr = getIntent().getStringExtra("selectStr");
	}

	@Override
	public void onHttpTaskPre(int what) {
		super.onHttpTaskPre(what);
	}

	@Override
	public void onHttpTaskSuccess(int what, HttpTaskResponse resp) {
		super.onHttpTaskSuccess(what, resp);
		HotCountryResponse resp_HotCountry;
		switch (what) {
			case 19:
				resp_HotCountry = (HotCountryResponse) resp;
				if (resp_HotCountry == null || resp_HotCountry.getStatus() != 1) {
					if (resp_HotCountry != null)
						showToast(resp_HotCountry.getInfo());
					break;
				}
				// Only the first place group's countries become the hot list.
				hotCountryList = ((CategoryPlace) resp_HotCountry.getPlaces().get(0)).getCountrise();
				// Replaces the adapter that initView set from dataList; the header added there
				// stays, which is why destination clicks subtract one.
				NotifiPlaceSelectAdapter adapter = new NotifiPlaceSelectAdapter(hotCountryList);
				mListView.setAdapter(adapter);
				mListView.setVisibility(View.VISIBLE);
				break;
		}
	}

	@Override
	public void onHttpTaskFailed(int what, int failedCode) {
		super.onHttpTaskFailed(what, failedCode);
	}
}
