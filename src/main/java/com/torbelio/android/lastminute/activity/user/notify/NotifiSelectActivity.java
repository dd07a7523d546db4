/*
 * Lets the user pick one value for a subscription filter (departure place, destination, discount
 * type or time) and hands it back as the "selection" extra with RESULT_OK. Callers build the
 * launch intent with createIntent, and initData reads its type, dataList and selectStr extras
 * back. setupListByType then uses type to choose the title, the adapter and whether the search bar
 * shows. For type 1 the main list is filled by a network request in loadHotPlaces, and typing in
 * the search box swaps that list for results filtered from dataList. Every pick writes into the
 * activity's own launch intent and returns that intent through setResult.
 */
package com.torbelio.android.lastminute.activity.user.notify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.ViewUtils;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.adapter.user.NotifiTypeSelectAdapter;
import com.torbelio.android.lastminute.adapter.user.NotifiOriginPlaceSelectAdapter;
import com.torbelio.android.lastminute.adapter.user.NotifiPlaceSelectAdapter;
import com.torbelio.android.lastminute.adapter.user.NotifiDateSelectAdapter;
import com.torbelio.android.lastminute.bean.deal.DealCategoryType;
import com.torbelio.android.lastminute.bean.deal.DealDeparture;
import com.torbelio.android.lastminute.bean.deal.DealDestination;
import com.torbelio.android.lastminute.bean.deal.DealTimes;
import com.torbelio.android.lastminute.httptask.DestinationUrls;
import com.torbelio.android.lib.activity.QyerActivity;
import com.torbelio.android.lib.httptask.HttpTaskCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅单选列表选择
 */
public class NotifiSelectActivity extends QyerActivity implements View.OnClickListener {

	private RelativeLayout titleLayout;
	private ImageView leftImage, rightImage;
	private QaTextView titleView;

	private ListView mainListView;
	private ExAdapter adapter;
	/**
	 * Raw list whose element type depends on type: the click handler casts elements to
	 * DealDeparture for 3, DealTimes for 0 and DealCategoryType for 2, while the search filter
	 * casts them to DealCountry.
	 */
	private ArrayList dataList;
	/**
	 * Hot destinations from the server, set only for type 1 once loadHotPlaces gets a response;
	 * the type 1 click handler indexes into it.
	 */
	private List<DealDestination.DealCountry> countries;
	/**
	 * Picker mode as used by the switches: 0 time, 1 destination, 2 discount type, 3 departure
	 * place.
	 */
	private int type = 0;
	private final int unused = 0;

	// 目的地搜索
	private RelativeLayout searchLayout;
	private EditText searchEditText;

	private RelativeLayout searchResultLayout;
	private ListView searchResultListView;
	private NotifiPlaceSelectAdapter searchResultAdapter;
	private ArrayList<DealDestination.DealCountry> searchResults = new ArrayList<DealDestination.DealCountry>();

	/**
	 * Passed to the adapters for types 0, 2 and 3 so they can mark the current value; type 1 never
	 * reads it.
	 */
	private String selectStr;// 已有选中值

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_notifi_select);
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish and reads searchEditText's window token, so it relies on
		// initContentView having bound the field.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
		}
	}

	@Override
	protected void initData() {
		// A missing extra falls back to 0, the time picker.
		type = getIntent().getIntExtra("type", 0);
		dataList = (ArrayList) getIntent().getSerializableExtra("dataList");
		selectStr = getIntent().getStringExtra("selectStr");
	}

	@Override
	protected void initTitleView() {
		titleLayout = (RelativeLayout) findViewById(R.id.rlTitleLayout);
		leftImage = (ImageView) findViewById(R.id.ic_left_image);
		rightImage = (ImageView) findViewById(R.id.ic_right_image);
		titleView = (QaTextView) findViewById(R.id.title);

		titleLayout.setBackgroundColor(getResources().getColor(R.color.white_normal));
		leftImage.setImageResource(R.drawable.ic_green_back);
		leftImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleView.setTextColor(getResources().getColor(R.color.ql_text_black_66));
		rightImage.setVisibility(View.INVISIBLE);
	}

	/**
	 * <p>
	 * 搜索相关
	 * <p>
	 */
	@Override
	protected void initContentView() {
		// 初始化搜索结果部分ListView
		searchResultLayout = (RelativeLayout) findViewById(R.id.mRlSearchResult);
		searchResultListView = (ListView) findViewById(R.id.lvSearchResult);
		searchResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The result list has no header, so position indexes searchResults directly.
				getIntent().putExtra("selection", searchResults.get(position));
				setResult(RESULT_OK, getIntent());
				finish();
			}
		});
		searchResultAdapter = new NotifiPlaceSelectAdapter();
		searchResultAdapter.setData(searchResults);
		searchResultListView.setAdapter(searchResultAdapter);

		mainListView = (ListView) findViewById(R.id.listView1);
		searchLayout = (RelativeLayout) findViewById(R.id.rlSearch);
		searchEditText = (EditText) findViewById(R.id.mEtSearch);
		searchEditText.setOnClickListener(this);
		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only types 1 and 3 filter; other types ignore typing.
				switch (type) {
					case 3:
					case 1:
						if (s.length() == 0) {// 显示主界面，隐藏搜索界面
							mainListView.setVisibility(View.VISIBLE);
							searchResultLayout.setVisibility(View.GONE);
						} else {// 显示搜索界面，隐藏主界面
							mainListView.setVisibility(View.GONE);
							if (searchResultLayout.getVisibility() != View.VISIBLE) {
								searchResultLayout.setVisibility(View.VISIBLE);
							}
						}

						// Results are rebuilt on every keystroke. An empty key matches every item
						// because String.contains("") is true, but the result layout is hidden in
						// that case. Typing "日" keeps each country whose name contains that
						// character.
						searchResults.clear();
						searchResultAdapter.notifyDataSetChanged();
						for (int i = 0; i < dataList.size(); i++) {
							String key = s.toString();
							// Precondition: for these types dataList must hold DealCountry items,
							// or this cast throws ClassCastException.
							DealDestination.DealCountry item = (DealDestination.DealCountry) dataList.get(i);
							if (item.getCountry_name().contains(key)) {
								searchResults.add(item);
								searchResultAdapter.notifyDataSetChanged();
							}
						}
						break;
					default:
						break;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		setupListByType();
	}

	/**
	 * Configures the screen for the current type. Types 0, 2 and 3 attach their adapter and click
	 * handler immediately. Type 1 defers both to the hot-place response. Any other type leaves the
	 * list empty.
	 */
	private void setupListByType() {
		switch (type) {
			case 3:// 出发地
				titleView.setText("选择出发地");
				adapter = new NotifiOriginPlaceSelectAdapter();
				adapter.setData(dataList);
				((NotifiOriginPlaceSelectAdapter) adapter).setSelectionStr(selectStr);
				searchLayout.setVisibility(View.GONE);
				mainListView.setAdapter(adapter);
				setListClickListener();
				break;
			case 1:// 目的地

				titleView.setText("选择目的地");
				adapter = new NotifiPlaceSelectAdapter();
				adapter.setData(dataList);
				searchLayout.setVisibility(View.VISIBLE);
				// The main list stays hidden until loadHotPlaces attaches its own adapter. The
				// adapter built here is never set on the list.
				mainListView.setVisibility(View.GONE);
				loadHotPlaces();
				break;
			case 2:// 类型
				titleView.setText("选择折扣类型");
				adapter = new NotifiTypeSelectAdapter();
				adapter.setData(dataList);
				((NotifiTypeSelectAdapter) adapter).setSelectionStr(selectStr);
				searchLayout.setVisibility(View.GONE);
				mainListView.setAdapter(adapter);
				setListClickListener();
				break;
			case 0:// 时间
				titleView.setText("选择时间");
				adapter = new NotifiDateSelectAdapter();
				adapter.setData(dataList);
				((NotifiDateSelectAdapter) adapter).setSelectionStr(selectStr);
				searchLayout.setVisibility(View.GONE);
				mainListView.setAdapter(adapter);
				setListClickListener();
				break;
			default:
				break;
		}
	}

	/**
	 * A single handler turns the clicked row into the "selection" extra, returns the launch intent
	 * with RESULT_OK and closes the screen.
	 */
	private void setListClickListener() {
		mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (type) {
					case 1:// 目的地
						// Row 0 is the hot-place header view, so it is ignored and later rows
						// shift by one. For example, position 3 returns countries.get(2).
						if (position != 0) {
							getIntent().putExtra("selection", countries.get(position - 1));
						}  else {
							return;
						}
						break;
					case 3:// 出发地
						// These casts depend on dataList holding the element type that matches
						// type.
						getIntent().putExtra("selection", (DealDeparture) dataList.get(position));
						break;
					case 0:// 时间
						getIntent().putExtra("selection", (DealTimes) dataList.get(position));
						break;
					case 2:// 类型
						getIntent().putExtra("selection", (DealCategoryType) dataList.get(position));
						break;
					default:
						break;
				}
				setResult(RESULT_OK, getIntent());
				finish();
			}
		});
	}

	/**
	 * 获取热门目的地
	 */
	private void loadHotPlaces() {
		// Request id 4. The failure and pre callbacks are empty, so if the request fails the
		// destination list stays hidden.
		executeHttpTask(4, DestinationUrls.getDestinationUrl(), new HttpTaskCallback(DealDestination.class) {
			@Override
			public void onTaskResult(Object result) {
				handleDestinations((DealDestination) result);
			}

			@Override
			public void onTaskFailed(int errorType, String failMsg) {

			}

			@Override
			public void onTaskPre() {

			}

			public void handleDestinations(DealDestination deal) {
				countries = deal.getCountry();
				// Nothing is attached unless the response carries countries.
				if (!CollectionUtil.isEmpty(countries)) {
					NotifiPlaceSelectAdapter adapter = new NotifiPlaceSelectAdapter();
					adapter.addAll(countries);
					View layout = getLayoutInflater().inflate(R.layout.view_hot_place, null);
					// The header is added before setAdapter, so it occupies position 0. This is
					// the reason for the position - 1 offset in setListClickListener.
					mainListView.addHeaderView(layout);
					mainListView.setAdapter(adapter);
					setListClickListener();
					mainListView.setVisibility(View.VISIBLE);
					// If the user is already typing, the search results keep the screen and the
					// main list stays gone.
					if (ViewUtils.isVisible(searchResultLayout)) {
						ViewUtils.goneView(mainListView);
					} else {
						ViewUtils.showView(mainListView);
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == searchEditText) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// Forces the soft keyboard open whenever the search box is tapped.
			imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
		}
	}

	/**
	 * dataList travels as a Serializable extra, and its elements must match type because the click
	 * handler and search filter cast them.
	 */
	public static Intent createIntent(Activity context, int type, ArrayList dataList, String selectStr) {
		Intent intent = new Intent(context, NotifiSelectActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("dataList", dataList);
		intent.putExtra("selectStr", selectStr);
		return intent;
	}

}
