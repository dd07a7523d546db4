/*
 * Lets the user pick a country calling code from a sectioned list or by search, and returns the
 * code to the caller. On create, an AsyncTask parses country.txt from assets as JSON off the main
 * thread. Its onPostExecute groups the entries, fills the main list, builds the letter index bar
 * and creates the title animations last, so the search title does nothing until loading finishes.
 * Tapping the search title animates the toolbar into search mode, typing filters every group by
 * name or pinyin, and picking a row from either list puts its code in the result Intent and
 * finishes.
 */
package com.torbelio.android.order.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixletro.ui.activity.BaseUiActivity;
import com.ixletro.ui.adapter.OnItemClickListener;
import com.ixletro.ui.utils.DimenCons;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.DensityUtil;
import com.ixletro.utils.LogMgr;
import com.ixletro.utils.TextUtil;
import com.ixletro.utils.ViewUtil;
import com.torbelio.android.auth.adapter.CountryCodeSearchAdapter;
import com.torbelio.android.auth.adapter.CountryCodeSearchResultAdapter;
import com.torbelio.android.auth.bean.CountryCode;
import com.torbelio.android.auth.util.AssetsUtil;
import com.torbelio.android.order.utils.OrderModuleRaUtil;
import com.torbelio.android.order.utils.SoftInputHandler;
import com.torbelio.android.order.view.AutoScaleTextView;
import com.torbelio.order.R;

import java.util.ArrayList;
import java.util.List;

public class CountryCodeSearchActivity extends BaseUiActivity implements TextWatcher, View.OnClickListener,
		OnItemClickListener {

	/**
	 * Extra key under which the chosen country's code string is returned in the result Intent.
	 */
	public static final String EX_COUNTRY_CODE_RESULT = "countrycode";

	private View mTitleView;
	private LinearLayout mLlAlpha;
	private TextView mTvShowNumber;
	private ListView mLvCountryList;
	private ValueAnimator mTitleChangeAnimation;
	private ValueAnimator mTitleBackAnimation;
	private FrameLayout fl_Search;
	private EditText mEtSearch;
	private View mViewTransEmpty;
	private RelativeLayout mRlSearchEmpty;
	private ImageView mIvClearContent;
	/**
	 * True from the end of the collapse animation until the end of the expand animation; decides
	 * whether back and the cancel and overlay clicks close search.
	 */
	private boolean mIsInSearchMode;
	/**
	 * Set for the whole run of either title animation, so clicks and back presses cannot start a
	 * second animation midway.
	 */
	private boolean mIsInAnimation;
	private CountryCodeSearchAdapter mAdapter;
	/**
	 * Index bar labels in the same order as mSectionList; touch positions on the bar index into
	 * this list.
	 */
	private List<TextView> mSectionTextViewList;
	private List<String> mSectionList;
	/**
	 * Grouped data from setSortContent, one list per section; stays null until the load task
	 * finishes.
	 */
	private List<List<CountryCode>> mDataSource;
	private ListView mLvSearchResult;
	private CountryCodeSearchResultAdapter mSearchResultAdapter;

	/**
	 * The one list reused on every keystroke and handed to the result adapter each time.
	 */
	private List<CountryCode> mTempResultList;
	private SoftInputHandler mSoftHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qyorder_act_visa_country_search);
		// Loading is asynchronous; the index bar and the title animations are built only after it
		// completes.
		new LoadAssetsCountryCode().execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		OrderModuleRaUtil.getInstance().trigger(this.getClass().getSimpleName());
	}

	/**
	 * Flattens the groups into one list for the main adapter, skipping null groups, empty groups
	 * and null entries; e.g. groups [[A,B],[],[C]] give [A,B,C]. The flat order follows the group
	 * order, which getSectionPosition relies on.
	 */
	private List<CountryCode> reGroupData(List<List<CountryCode>> beforeList) {
		List<CountryCode> newList = new ArrayList<CountryCode>();
		for (int i = 0; i < CollectionUtil.size(beforeList); i++) {
			List<CountryCode> list = beforeList.get(i);
			if (CollectionUtil.isNotEmpty(list)) {
				for (int j = 0; j < CollectionUtil.size(list); j++) {
					if (list.get(j) != null) {
						newList.add(list.get(j));
					}
				}
			}
		}
		return newList;
	}

	/**
	 * Adds the section of each non-empty group's first entry, so the sections follow the group
	 * order.
	 */
	private void setSectionList(List<List<CountryCode>> dataList) {
		if (dataList == null) {
			return;
		}
		for (int i = 0; i < dataList.size(); i++) {
			List<CountryCode> list = dataList.get(i);
			if (CollectionUtil.isEmpty(list)) {
				continue;
			}
			mSectionList.add(list.get(0).getSection());
		}
	}

	/**
	 * 获取分组开始下标
	 * 
	 * @param section 首字母
	 */
	public int getSectionPosition(String section) {

		List<List<CountryCode>> dataList = mDataSource;
		int position = 0;
		// 获取首字母分组
		int sectionPosition = mSectionList.indexOf(section);
		// Sums the sizes of the groups before the section's group to get its first row in the flat
		// list; e.g. group sizes 3, 5 and 2 with section index 2 give 3 + 5 = 8. An unknown
		// section gives index -1, so the loop breaks at once and position stays 0.
		for (int i = 0; i < dataList.size(); i++) {
			List<CountryCode> contryList = dataList.get(i);
			if (CollectionUtil.isEmpty(contryList)) {
				continue;
			}
			if (i < sectionPosition) {
				position += contryList.size();
			} else {
				break;
			}
		}
		LogMgr.w("CountryCodeSearchAdapter", "section = " + section + ",positon = " + position);

		return position;
	}

	@Override
	public void onBackPressed() {
		// Back is ignored while a title animation runs; in search mode it plays the expand
		// animation instead of closing the screen.
		if (mIsInAnimation) {
			return;
		}
		if (mIsInSearchMode) {
			mTitleBackAnimation.start();
		} else {
			super.onBackPressed();
		}
	}

	/*****************************************************************************
	 * inherited method
	 ****************************************************************************/

	@Override
	protected void initData() {
		// These must exist before onPostExecute calls setSectionList and setAlphaView, which
		// append to them.
		mSectionTextViewList = new ArrayList<TextView>();
		mSectionList = new ArrayList<String>();
		mSoftHandler = new SoftInputHandler(this);
	}

	@Override
	protected void initTitleView() {
		super.initTitleView();
		setTitle(R.string.qyorder_visa_search_title);
	}

	@Override
	protected void initContentView() {
		// The toolbar is the view whose height the title animations change.
		mTitleView = getToolbar();

		mLvCountryList = (ListView) findViewById(R.id.lvCountryList);
		mLvSearchResult = (ListView) findViewById(R.id.lvSearchResult);
		mRlSearchEmpty = (RelativeLayout) findViewById(R.id.rlSearchEmpty);
		mRlSearchEmpty.setOnClickListener(this);
		mLlAlpha = (LinearLayout) findViewById(R.id.ll_alpha);
		mTvShowNumber = (TextView) findViewById(R.id.tv_show_number);
		fl_Search = (FrameLayout) findViewById(R.id.fl_Search);
		mEtSearch = (EditText) findViewById(R.id.et_search);
		mEtSearch.addTextChangedListener(this);
		mIvClearContent = (ImageView) findViewById(R.id.iv_clear_content);
		mIvClearContent.setOnClickListener(this);
		findViewById(R.id.cancle_search).setOnClickListener(this);
		findViewById(R.id.flSearchTitle).setOnClickListener(this);
		mViewTransEmpty = findViewById(R.id.viewEmpty);
		mViewTransEmpty.setOnClickListener(this);

		mAdapter = new CountryCodeSearchAdapter();
		mAdapter.setOnItemClickListener(this);
		mLvCountryList.setAdapter(mAdapter);

		mSearchResultAdapter = new CountryCodeSearchResultAdapter();
		// Reads from the result adapter because positions here refer to the filtered list, not the
		// main list.
		mSearchResultAdapter.setOnItemClickListener(new OnItemClickListener<CountryCode>() {

			@Override
			public void onItemClick(int position, View v, CountryCode data) {
				CountryCode cc = mSearchResultAdapter.getItem(position);
				setCodeResultAndFinish(cc);
			}

		});
		mLvSearchResult.setAdapter(mSearchResultAdapter);

		mLvCountryList.setOnScrollListener(scrollListener);

		// Scrolling the results only hides the keyboard; unlike the main list's listener it keeps
		// the query and the search panel.
		mLvSearchResult.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
					case OnScrollListener.SCROLL_STATE_FLING:
					case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						mSoftHandler.hideSoftInput(mEtSearch);
						break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

	}

	private void setAlphaView(List<String> list) {
		// Weight 1 on every label makes them share the bar's length equally, which the touch
		// mapping below depends on.
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		llp.weight = 1;
		for (int i = 0; i < list.size(); i++) {
			String content = list.get(i);
			AutoScaleTextView tv = new AutoScaleTextView(this);
			tv.setText(content);
			tv.serMaxTextSize(11);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(getResources().getColor(R.color.ql_green));
			mSectionTextViewList.add(tv);
			mLlAlpha.addView(tv, llp);
		}
		mLlAlpha.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Maps the touch Y to a label index, treating the bar as having 20dp of padding at
				// the top and the bottom: the offset past the top padding is divided by each
				// label's share of the remaining height. E.g. a 440px bar at density 1 with 20
				// labels has 20px slots, so y = 65 gives (65 - 20) / 20 = 2.25, which is truncated
				// to label 2.
				int position = (int) ((event.getY() - DensityUtil.dip2px(CountryCodeSearchActivity.this, 20)) / ((mLlAlpha.getMeasuredHeight() - DensityUtil
						.dip2px(CountryCodeSearchActivity.this, 40)) / mSectionTextViewList.size()));
				// Touches above or below the labels, including moves dragged outside the bar,
				// clamp to the first or last section.
				if (position >= mSectionTextViewList.size()) {
					position = mSectionTextViewList.size() - 1;
				}
				if (position < 0) {
					position = 0;
				}
				String section = mSectionTextViewList.get(position).getText().toString();
				showIntroContent(section);
				// Every touch event, moves included, jumps the list; only down and up change the
				// bar's background, and up also hides the letter bubble.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mLlAlpha.setBackgroundColor(getResources().getColor(R.color.black_trans6));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					mLlAlpha.setBackgroundDrawable(null);
					mTvShowNumber.setVisibility(View.GONE);
				}
				return true;
			}

		});
		showView(mLlAlpha);
	}

	private void showIntroContent(String section) {
		mTvShowNumber.setText(section);
		int position = getSectionPosition(section);
		// The hot section's label is not shown in the bubble, but the list still jumps to it.
		if (section.equals(getString(R.string.qyorder_hot_category_section))) {
			goneView(mTvShowNumber);
		} else {
			showView(mTvShowNumber);
		}
		mLvCountryList.setSelection(position);
	}

	private void initContentAnimations() {
		// Captured once, when loading completes; the title collapses from this margin to the
		// status bar height and expands back to it.
		final int moveInstance = getContentViewLp().topMargin;
		LogMgr.w("VisaCountrySearchActivity", "moveInstance = " + moveInstance);
		mTitleChangeAnimation = ValueAnimator.ofInt(moveInstance, DimenCons.STATUS_BAR_HEIGHT);
		mTitleChangeAnimation.setTarget(getContentView());
		mTitleChangeAnimation.setDuration(250);
		mTitleChangeAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			// One params object is reused for every frame; replacing the toolbar's params with
			// FrameLayout params assumes its parent is a FrameLayout.
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			@Override
			public void onAnimationUpdate(ValueAnimator currValue) {
				int value = (Integer) currValue.getAnimatedValue();
				LogMgr.w("VisaCountrySearchActivity", "value = " + value);
				lp.height = value;
				mTitleView.setLayoutParams(lp);
				// Setting the content's top margin to the same value each frame makes the
				// content's top edge follow the toolbar's height.
				getContentViewLp().topMargin = value;
			}
		});
		mTitleChangeAnimation.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				mIsInAnimation = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// The mode flag flips and the search panel and keyboard appear only after the
				// collapse ends, so taps during the animation are rejected.
				mIsInAnimation = false;
				mIsInSearchMode = true;
				ViewUtil.showView(findViewById(R.id.rlSearchContent));
				mEtSearch.setFocusable(true);
				mEtSearch.setFocusableInTouchMode(true);
				mEtSearch.requestFocus();
				// 打开软键盘
				mSoftHandler.showSoftInput(mEtSearch);

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});

		mTitleBackAnimation = ValueAnimator.ofInt(DimenCons.STATUS_BAR_HEIGHT, moveInstance);
		mTitleBackAnimation.setTarget(getContentView());
		mTitleBackAnimation.setDuration(250);
		mTitleBackAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			@Override
			public void onAnimationUpdate(ValueAnimator currValue) {
				int value = (Integer) currValue.getAnimatedValue();
				LogMgr.w("VisaCountrySearchActivity", "value = " + value);
				lp.height = value;
				mTitleView.setLayoutParams(lp);
				getContentViewLp().topMargin = value;
			}
		});
		mTitleBackAnimation.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				mIsInAnimation = true;
				// Clearing the text fires onTextChanged, which empties the results and hides them,
				// before the panel itself is hidden and the title expands.
				mEtSearch.setText("");
				mSoftHandler.hideSoftInput(mEtSearch);
				ViewUtil.goneView(findViewById(R.id.rlSearchContent));
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				mIsInAnimation = false;
				mIsInSearchMode = false;
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
	}

	/*****************************************************************************
	 * listener method
	 ****************************************************************************/

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_clear_content) {
			mEtSearch.setText("");
			ViewUtil.hideView(mIvClearContent);
		} else if (id == R.id.cancle_search) {
			// Cancel and the transparent overlay close search only when it is open and no
			// animation is running.
			if (!mIsInAnimation && mIsInSearchMode) {
				mTitleBackAnimation.start();
			}
		} else if (id == R.id.flSearchTitle) {
			// The null check keeps the search title inert until the load task has created the
			// animations.
			if (!mIsInAnimation && !mIsInSearchMode && mTitleChangeAnimation != null) {
				mTitleChangeAnimation.start();
			}
		} else if (id == R.id.viewEmpty) {
			if (!mIsInAnimation && mIsInSearchMode) {
				mTitleBackAnimation.start();
			}
		}
	}

	@Override
	public void afterTextChanged(Editable editable) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Rebuilds the results on every edit. The trimmed query matches a country if its name
		// contains it case-sensitively or its pinyin contains it ignoring case; e.g. the query
		// "ZH" matches the pinyin "zhongguo".
		if (mTempResultList == null) {
			mTempResultList = new ArrayList<CountryCode>();
		}
		mTempResultList.clear();
		String searchStr = s.toString().trim();
		if (TextUtil.isNotEmpty(searchStr)) {
			for (int i = 0; i < CollectionUtil.size(mDataSource); i++) {
				List<CountryCode> tempList = mDataSource.get(i);
				for (int j = 0; j < CollectionUtil.size(tempList); j++) {
					CountryCode vc = tempList.get(j);
					if (vc == null) {
						continue;
					}
					if (vc.getName().contains(searchStr)
							|| vc.getPinyin().toLowerCase().contains(searchStr.toLowerCase())) {
						// 排重
						boolean isContained = false;
						// A country whose name is already in the results is skipped, so a name
						// found in several groups is listed once, at its first match.
						for (CountryCode code : mTempResultList) {
							if (code.getName().equals(vc.getName())) {
								isContained = true;
							}
						}
						if (!isContained) {
							mTempResultList.add(vc);
						}

					}
				}
			}
		}
		mSearchResultAdapter.setData(mTempResultList);
		mSearchResultAdapter.notifyDataSetChanged();

		// An empty query hides the results and the no-match view and shows the transparent
		// overlay, whose click closes search; otherwise the overlay goes and either the list or
		// the no-match view shows.
		if (TextUtil.isEmpty(searchStr)) {
			ViewUtil.goneView(mRlSearchEmpty);
			ViewUtil.goneView(mLvSearchResult);
			ViewUtil.hideView(mIvClearContent);
			ViewUtil.showView(mViewTransEmpty);
		} else {
			ViewUtil.showView(mIvClearContent);
			ViewUtil.goneView(mViewTransEmpty);
			// The search panel is shown again here because scrolling the main list in search mode
			// hides it.
			showView(fl_Search);
			if (mSearchResultAdapter.getCount() == 0) {
				ViewUtil.showView(mRlSearchEmpty);
				ViewUtil.goneView(mLvSearchResult);
			} else {
				ViewUtil.goneView(mRlSearchEmpty);
				ViewUtil.showView(mLvSearchResult);
			}
		}
	}

	@Override
	public void onItemClick(int position, View view, Object data) {
		// Positions in the main list index the flat list from reGroupData, so the item is read
		// back from the main adapter.
		CountryCode cc = mAdapter.getItem(position);
		setCodeResultAndFinish(cc);
	}

	private void setCodeResultAndFinish(CountryCode cc) {
		// A null item finishes without a result, so the caller gets the default RESULT_CANCELED;
		// otherwise it gets RESULT_OK with the code under EX_COUNTRY_CODE_RESULT.
		if (cc != null) {
			Intent intent = new Intent();
			intent.putExtra(EX_COUNTRY_CODE_RESULT, cc.getCode());
			setResult(Activity.RESULT_OK, intent);
		}
		mSoftHandler.hideSoftInput(mEtSearch);
		finish();
	}

	/*****************************************************************************
	 * static method
	 ****************************************************************************/

	public static void startActivity(Activity activity) {
		// Started this way the caller receives no result; startActivityForResult is the launcher
		// that delivers the chosen code.
		Intent intent = new Intent(activity, CountryCodeSearchActivity.class);
		activity.startActivity(intent);
	}

	public static void startActivityForResult(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, CountryCodeSearchActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}

	/*****************************************************************************
	 * inner class
	 ****************************************************************************/
	private class LoadAssetsCountryCode extends AsyncTask<Integer, Integer, List<CountryCode>> {

		/**
		 * Reads and parses the asset off the main thread; a null parse makes onPostExecute return
		 * early, leaving the lists empty and the search title inert.
		 */
		@Override
		protected List<CountryCode> doInBackground(Integer... params) {
			String json = AssetsUtil.getTextByUtf8(CountryCodeSearchActivity.this, "country.txt");
			return JSON.parseArray(json, CountryCode.class);
		}

		@Override
		protected void onPostExecute(List<CountryCode> result) {
			if (result == null) {
				return;
			}
			// The grouping fixes both the order of the flat list and the order of the sections, so
			// the index bar and the row positions agree.
			List<List<CountryCode>> data = CountryCodeSearchAdapter.setSortContent(CountryCodeSearchActivity.this, result);
			mDataSource = data;
			mAdapter.setData(reGroupData(data));
			mAdapter.notifyDataSetChanged();
			setSectionList(data);
			setAlphaView(mSectionList);
			initContentAnimations();
		}
	}

	/**
	 * Scrolling the main list while search is open clears the query, hides the keyboard and the
	 * search panel, but leaves mIsInSearchMode true, so the title stays collapsed until cancel, an
	 * overlay click or back.
	 */
	OnScrollListener scrollListener = new OnScrollListener() {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 滚动
				case OnScrollListener.SCROLL_STATE_FLING:// 快速滚动
					if (!mIsInAnimation && mIsInSearchMode) {
						mEtSearch.setText("");
						mSoftHandler.hideSoftInput(mEtSearch);
						goneView(fl_Search);
					}
					break;
			}
		}
	};

}
