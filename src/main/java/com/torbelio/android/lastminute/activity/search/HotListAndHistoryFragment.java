/*
 * Runs the search entry screen: a text box, a panel of hot search terms requested over HTTP, and a
 * list of past keywords kept in SharedPreferences. onActivityCreated inflates the view, hands it
 * to the frame base class and calls executeFrameCacheAndRefresh; hot terms given to
 * invalidateContent are drawn as a color table. Submitting text from the keyboard or tapping a
 * history row opens DealListActivity with that keyword, and only keyboard submissions are added to
 * history. historydata is one list shared by the adapter, the save and clear paths, and the
 * preferences store.
 */
package com.torbelio.android.lastminute.activity.search;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.rentalor.util.CollectionUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.rentalor.view.NoCacheListView;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.aframe.QaHttpFrameVFragment;
import com.torbelio.android.lastminute.adapter.search.SearchHistoryAdapter;
import com.torbelio.android.lastminute.httptask.MainHtpUtil;
import com.torbelio.android.lastminute.utils.QaDialogUtils;
import com.torbelio.android.lastminute.utils.SearchAddUtils;
import com.torbelio.android.lastminute.utils.SharePreferenceUtil;
import com.torbelio.android.lastminute.window.dialog.QaBaseDialog;
import com.torbelio.android.lastminute.window.dialog.QaBaseDialog.OnViewClickListener;
import com.torbelio.android.lastminute.window.dialog.QaConfirmDialog;
import com.torbelio.android.lib.httptask.HttpFrameParams;

import java.util.ArrayList;
import java.util.List;

public class HotListAndHistoryFragment extends QaHttpFrameVFragment<List<String>> {
	public EditText SearchET;
	private QaTextView cancaleSearch;
	private LinearLayout llHistory;
	private NoCacheListView lv_history;
	private InputMethodManager imm;
	private TextView clearHistory;
	private View clearEdit;
	boolean input = false;
	List<String> historydata;
	private SearchHistoryAdapter historyAdapter;
	Context mContext;
	/**
	 * Preferences file and key for the history list; the clear dialog writes the same file name as
	 * a literal, so a change here must be made there too.
	 */
	final String STORE_NAME = "SEARCH_SHARE_DATA";
	final String KEY_HISTORY = "SHARE_HISTORY";
	private static final int HOT_SEARCH_WHAT = 1;
	private List<String> list = new ArrayList<String>();
	LinearLayout colorTablelayout;
	private View view;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContext = getActivity();
		// view must be set before initContentView runs, because every lookup there goes through
		// it.
		view = LayoutInflater.from(mContext).inflate(R.layout.act_auto_search_and_history, null);
		setFragmentContentView(view);
		executeFrameCacheAndRefresh();
	}

	@Override
	public void onResume() {
		isPost = false;
		super.onResume();
	}

	@Override
	protected void initData() {
		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	protected void initContentView() {
		SearchET = (EditText) view.findViewById(R.id.et_search);
		clearEdit = view.findViewById(R.id.iv_clear_content);
		cancaleSearch = (QaTextView) view.findViewById(R.id.cancle_search);
		llHistory = (LinearLayout) view.findViewById(R.id.llHistory);
		lv_history = (NoCacheListView) view.findViewById(R.id.lv_hot_history);
		clearHistory = (TextView) view.findViewById(R.id.history_clear);
		colorTablelayout = (LinearLayout) view.findViewById(R.id.search_colortable_layout);

		if (isHttpTaskRunning(0)) {
			abortHttpTask(0);
		}
		// getHistorydata reads preferences only while historydata is null, so the adapter,
		// saveHistoryData and the clear dialog all share this one list.
		historydata = getHistorydata();
		historyAdapter = new SearchHistoryAdapter();
		historyAdapter.setData(historydata);
		lv_history.setAdapter(historyAdapter);
		// The history panel is hidden when nothing has been saved.
		if (CollectionUtil.isEmpty(historydata)) {
			llHistory.setVisibility(View.GONE);
		}else {
			llHistory.setVisibility(View.VISIBLE);
		}
		lv_history.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				hiddenInputWindow(SearchET);
				// Opens the deal list with the stored keyword; the history order is not changed.
				DealListActivity.startDealListAcitvity(getActivity(), historydata.get(position));
			}
		});
		historyAdapter.notifyDataSetChanged();

		SearchET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// While input is true, one change is skipped and the flag is cleared; otherwise
				// the clear button follows the text, shown whenever TextUtil.isEmpty reports
				// content.
				if (input) {
					input = false;
				} else {
					if (!TextUtil.isEmpty(s.toString())) {
						showView(clearEdit);
					} else {
						hideView(clearEdit);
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

		// 关键词事件监听
		SearchET.setOnEditorActionListener(new OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean needHideInput = false;
				// Handled for the soft keyboard's search key (a null event) and a key-down. Blank
				// text shows a toast and returns false.
				if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
						if (TextUtil.isEmptyTrim(v.getText().toString())) {
							ToastUtil.showToast("请输入搜索内容");
							return needHideInput;
						}
						// The keyboard is hidden and the keyword saved before the list screen
						// starts, and returning true consumes the action. The text is saved
						// untrimmed, so " abc" and "abc" become separate entries.
						hiddenInputWindow(SearchET);
						needHideInput = true;
						saveHistoryData(v.getText().toString());
						DealListActivity.startDealListAcitvity(getActivity(), v.getText().toString());
					}
				}

				return needHideInput;
			}
		});
		cancaleSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onUmengEvent("HomepageCancelSearch");
				hiddenInputWindow(SearchET);
				getActivity().finish();
			}
		});
		clearEdit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SearchET.setText("");
				onUmengEvent("HomepageClearSearch");
			}
		});
		clearHistory.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				final QaConfirmDialog dialog=QaDialogUtils.getHistoryClearDialog(getActivity(), "提示", "确认清除历史搜索吗？", new OnViewClickListener() {
					
					@Override
					public void onViewClick(QaBaseDialog dialog, View v) {

						// Clears the whole preferences file, not just the history key. The shared
						// list is then emptied so the adapter shows no rows.
						SharePreferenceUtil.clearData(mContext, "SEARCH_SHARE_DATA");
						historydata.clear();
						historyAdapter.notifyDataSetChanged();
						onUmengEvent("HomepageClearHistorySearch");
						dialog.dismiss();
					}
				}, new OnViewClickListener() {
					
					public void onViewClick(QaBaseDialog dialog, View v) {

						dialog.dismiss();
					}
				});
				dialog.show();
				
			}
		});
		// The clear button starts hidden and appears only once the watcher sees text.
		hideView(clearEdit);
	}

	/**
	 * 隐藏软键盘
	 */
	public void hiddenInputWindow(EditText editText) {
		// Flags 0 hides the keyboard with no extra conditions.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public List<String> getHistorydata() {
		if (historydata == null) {
			historydata = SharePreferenceUtil.getData(mContext, STORE_NAME, KEY_HISTORY);
		}
		return historydata;
	}

	public void saveHistoryData(String keyword) {
		llHistory.setVisibility(View.VISIBLE);
		// Duplicates are matched by equals and moved to the front. With six entries [k1..k6],
		// saving new x removes k6 and gives [x,k1..k5], while saving k3 gives [k3,k1,k2,k4,k5,k6].
		// Only one entry is trimmed per save, so a longer stored list does not shrink.
		if (historydata.contains(keyword)) {  //删除重复数据
			historydata.remove(keyword);
		}
		if(historydata.size()>5){  //如果超过5个就只展示6个
			historydata.remove(5);
		}
		historydata.add(0, keyword);
		historyAdapter.notifyDataSetChanged();
		SharePreferenceUtil.SaveData(mContext, STORE_NAME, KEY_HISTORY, historydata);
	}

	public void setSearchETText(String searchETText) {
		SearchET.setText(searchETText);
		// Puts the cursor after the last character; a null argument throws at length().
		SearchET.setSelection(searchETText.length());

	}

	@Override
	protected HttpFrameParams getHttpParamsOnFrameExecute(Object... paramObjects) {
		// Builds the hot-search request with a null argument and String.class as the response
		// type.
		return new HttpFrameParams(MainHtpUtil.getHotSearchData(null), String.class);
	}

	@Override
	protected boolean invalidateContent(List<String> t) {
		// Old tags are removed before drawing, so a second load replaces the first instead of
		// adding to it. The result is true only when the list has entries.
		colorTablelayout.removeAllViews();
		list = t;
		SearchAddUtils.colorTable(getActivity(), colorTablelayout, list);
		return !CollectionUtil.isEmpty(t);
	}
}
