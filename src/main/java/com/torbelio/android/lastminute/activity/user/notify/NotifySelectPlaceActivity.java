/*
 * Lets the user pick a destination, either from a fetched list of countries or by filtering cached
 * destinations as they type, and returns the choice to the caller. invalidateContent fills
 * categoryListView, which sits below a header row, from the fetched DealDestination. On every
 * keystroke searchTextWatcher rebuilds searchResults from allCountries and switches between the
 * category and result layouts. A click in either list puts the chosen DealCountry into the
 * launching intent under "selection", sets it as the OK result and finishes. finish also hides the
 * keyboard and clears DestinationCache.
 */
package com.torbelio.android.lastminute.activity.user.notify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.helper.SoftInputHelper;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.StringUtil;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.aframe.QaHttpFrameVFragmentActivity;
import com.torbelio.android.lastminute.adapter.user.NotifiPlaceSelectAdapter;
import com.torbelio.android.lastminute.httptask.DestinationUrls;
import com.torbelio.android.lastminute.bean.deal.DealDestination;
import com.torbelio.android.lastminute.bean.deal.DealDestination.DealCountry;
import com.torbelio.android.lastminute.util.DestinationCache;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.httptask.HttpTask;

import java.util.ArrayList;
import java.util.List;

public class NotifySelectPlaceActivity extends QaHttpFrameVFragmentActivity<DealDestination> implements View.OnClickListener {

	private ImageView clearView;
	private TextView cancelView;
	private EditText searchEditText;
	private ListView categoryListView;
	private ListView searchResultListView;
	private FrameLayout shadowLayout;
	/**
	 * Raw list read from DestinationCache in initData. Each element is cast to DealCountry during
	 * search, so it must hold only DealCountry objects.
	 */
	private ArrayList allCountries;
	private ExAdapter categoryAdapter, searchAdapter;
	/**
	 * Backing list for searchAdapter. It is cleared and refilled in place on each keystroke, and
	 * the adapter is notified after each change.
	 */
	private ArrayList<DealCountry> searchResults = new ArrayList<DealCountry>();
	/**
	 * Countries from the last non-null DealDestination. Category clicks index into it with a
	 * one-row offset for the header.
	 */
	private List<DealCountry> countryList;
	private RelativeLayout searchResultLayout, categoryLayout;
	private SoftInputHelper inputMethodHelper;

	private final int selectType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_notifi_select_place);
		executeFrameRefresh();
	}

	@Override
	protected void initData() {
		// finish sets this cache to null, so the list is read here once for each screen instance.
		allCountries = DestinationCache.getInstance().getDestinations();
		categoryAdapter = new NotifiPlaceSelectAdapter();
		searchAdapter = new NotifiPlaceSelectAdapter();

		inputMethodHelper = new SoftInputHelper(this);
		inputMethodHelper.init();
	}

	@Override
	protected void initTitleView() {
	}

	@Override
	protected void initContentView() {
		searchEditText = (EditText) findViewById(R.id.mEtSearch);
		clearView = (ImageView) findViewById(R.id.iv_clear_content);
		cancelView = (TextView) findViewById(R.id.tv_cancle);
		categoryListView = (ListView) findViewById(R.id.listView1);

		// The header takes position 0 of categoryListView, which is why category clicks subtract
		// one.
		View hotPlaceView = getLayoutInflater().inflate(R.layout.view_hot_place, null);
		categoryListView.addHeaderView(hotPlaceView);
		categoryLayout = (RelativeLayout) findViewById(R.id.mRlCategory);
		searchResultLayout = (RelativeLayout) findViewById(R.id.mRlSearchResult);
		shadowLayout = (FrameLayout) findViewById(R.id.llshadow);

		searchResultListView = (ListView) findViewById(R.id.lvSearchResult);
		searchResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The result is written into the intent that launched this screen, so its extras,
				// such as "type" and "selectStr" from createIntent, go back with the selection. -1
				// is Activity.RESULT_OK.
				getIntent().putExtra("selection", searchResults.get(position));
				setResult(-1, getIntent());
				finish();

			}
		});
		// searchAdapter is created in initData, so initData must have run before this line.
		searchAdapter.setData(searchResults);
		searchResultListView.setAdapter(searchAdapter);

		clearView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		searchEditText.setOnClickListener(this);
		searchEditText.addTextChangedListener(searchTextWatcher);
		// A single listener serves both lists, so scrolling either one hides the keyboard.
		searchResultListView.setOnScrollListener(scrollListener);
		categoryListView.setOnScrollListener(scrollListener);
	}

	@Override
	public void finish() {
		super.finish();
		if (inputMethodHelper != null) {
			// The keyboard is hidden only while the input method reports itself active.
			if (inputMethodHelper.getInputMethodManager().isActive()) {
				inputMethodHelper.hideSoftInput(searchEditText, 0);

			}
		}
		// Clears the shared destination list on every exit path: a selection, cancel, or any other
		// call to finish.
		DestinationCache.getInstance().setDestinations(null);
	}

	TextWatcher searchTextWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			// Empty text brings back the category views and hides the clear icon and the results.
			// Any other text hides the categories and shows the results layout.
			if (s.length() == 0) {
				categoryLayout.setVisibility(View.VISIBLE);
				categoryListView.setVisibility(View.VISIBLE);
				shadowLayout.setVisibility(View.GONE);
				clearView.setVisibility(View.GONE);
				searchResultLayout.setVisibility(View.GONE);
			} else {
				categoryLayout.setVisibility(View.GONE);
				categoryListView.setVisibility(View.GONE);
				clearView.setVisibility(View.VISIBLE);
				if (searchResultLayout.getVisibility() != View.VISIBLE) {
					searchResultLayout.setVisibility(View.VISIBLE);
				}
			}
			// Results are rebuilt from scratch on each change, so deleting characters widens the
			// match again.
			searchResults.clear();
			searchAdapter.notifyDataSetChanged();
			for (int i = 0; i < allCountries.size(); i++) {
				String text = s.toString();
				DealCountry item = (DealCountry) allCountries.get(i);
				// An entry with no city matches on its country name, and an entry with a city
				// matches only on the city name. For "Ja", a country-only entry "Japan" matches,
				// but a "Tokyo"/"Japan" entry does not. Empty text matches every entry, because
				// contains("") is always true, but the results layout stays hidden in that case.
				if (item.getCountry_name().contains(text) && StringUtil.isEmpty(item.getCity_name())) {
					searchResults.add(item);
					searchAdapter.notifyDataSetChanged();
				} else if (StringUtil.isNotEmpty(item.getCity_name()) && item.getCity_name().contains(text)) {
					searchResults.add(item);
					searchAdapter.notifyDataSetChanged();
				}
			}

			// When non-empty text matches nothing, the results layout is hidden and the shadow
			// layer is shown instead.
			if (s.length() > 0 && searchResults.size() == 0) {
				searchResultLayout.setVisibility(View.GONE);
				shadowLayout.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			// Dragging or flinging either list hides the keyboard. The idle state is ignored.
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				inputMethodHelper.hideSoftInput(searchEditText, 0);
				break;

			default:
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	};

	@Override
	protected HttpFrameParams getHttpParamsOnFrameExecute(Object... params) {
		// Supplies the destination URL and the bean class that the response is parsed into.
		return new HttpFrameParams(DestinationUrls.getDestinationUrl(), DealDestination.class);
	}

	@Override
	protected boolean invalidateContent(DealDestination dealDestination) {
		// Returns false only for a null response. Any non-null response returns true, even when
		// its country list is empty and the category layout is hidden.
		if (dealDestination == null) {
			return false;
		}
		DealDestination dest = dealDestination;
		if (dest != null) {
			countryList = dest.getCountry();
		}

		if (!CollectionUtil.isEmpty(countryList)) {
			// Clears the adapter before setting new data, so a repeated refresh replaces the list
			// rather than adding to it.
			categoryAdapter.clear();
			categoryAdapter.setData(countryList);
			categoryListView.setAdapter(categoryAdapter);
			// The click listener is set only once data exists, so a click cannot index into an
			// empty countryList.
			setCategoryItemClickListener();
			categoryLayout.setVisibility(View.VISIBLE);
			categoryListView.setVisibility(View.VISIBLE);
			searchResultLayout.setVisibility(View.GONE);
		} else {
			categoryLayout.setVisibility(View.GONE);
		}

		if (dest != null) {
			return true;
		}

		return false;
	}

	private void setCategoryItemClickListener() {
		categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position 0 is the hot place header view
				if (position != 0) {
					// Converts the list position to a countryList index. For example, position 3
					// gives countryList.get(2).
					getIntent().putExtra("selection", countryList.get(position - 1));
					setResult(-1, getIntent());
					finish();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Tapping the field forces the keyboard open.
		if (v == searchEditText) {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(v, InputMethodManager.SHOW_FORCED);
		} else if (v == clearView) {
			// Setting empty text fires onTextChanged with length 0, which restores the category
			// view.
			searchEditText.setText("");
		} else if (v == cancelView) {
			inputMethodHelper.hideSoftInput(searchEditText, 0);
			finish();
		}

	}

	/**
	 * Builds the launching intent. The caller gets the choice back through its activity result
	 * under the "selection" extra.
	 */
	public static Intent createIntent(Activity activity, int type, String selectStr) {
		Intent intent = new Intent(activity, NotifySelectPlaceActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("selectStr", selectStr);
		return intent;
	}

}
