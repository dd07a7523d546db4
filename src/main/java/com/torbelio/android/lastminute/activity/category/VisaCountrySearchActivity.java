/*
 * Shows a letter-indexed list of visa countries and a search mode that filters that list as the
 * user types. The parent frame class is parameterised on CategoryCoutryResult, and
 * invalidateContent receives that result: it groups the countries, puts any popular countries
 * first and builds the letter strip and the two title animations. The title-collapse animation
 * enters search mode and the title-expand animation leaves it. mIsInAnimation and mIsInSearchMode
 * are shared by the back key, the click handler and the country-list scroll listener, so they
 * never start a transition mid-animation. Tapping a country, or submitting a keyword from the
 * keyboard, opens DealListActivity with the matching filters.
 */
package com.torbelio.android.lastminute.activity.category;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.plugin.SoftInputHandler;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.LogMgr;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.aframe.QaHttpFrameVActivity;
import com.torbelio.android.lastminute.activity.search.DealList.DealListActivity;
import com.torbelio.android.lastminute.adapter.category.CategoryCountrySearchResultAdapter;
import com.torbelio.android.lastminute.adapter.category.VisaCountrySearchAdapter;
import com.torbelio.android.lastminute.bean.category.CategoryCoutryBean;
import com.torbelio.android.lastminute.bean.category.CategoryCoutryResult;
import com.torbelio.android.lastminute.httptask.CategoryHtpUtil;
import com.torbelio.android.lastminute.utils.QaDimenConstant;
import com.torbelio.android.lastminute.view.AutoScaleTextView;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 签证国别搜索
 */
public class VisaCountrySearchActivity extends QaHttpFrameVActivity<CategoryCoutryResult> implements TextWatcher, OnClickListener, OnItemViewClickListener, OnEditorActionListener {

	/**
	 * True while either title animation runs; the back key, the search-title and transparent-area
	 * clicks, and the list scroll listener are ignored while it is set.
	 */
	private boolean						mIsInAnimation;
	private boolean						mIsInSearchMode				= false;
	/**
	 * Read from the launching intent; when true, the title starts hidden and the collapse
	 * animation runs as soon as data arrives.
	 */
	private boolean						mNeedInSearchMode			= false;
	private VisaCountrySearchAdapter	mAdapter;
	/**
	 * Country groups as built in invalidateContent; when popular countries exist they are group 0,
	 * so their countries also appear again in the lettered groups.
	 */
	private List<List<CategoryCoutryBean>>				mDataSource;
	/**
	 * Reused result buffer, cleared on every keystroke and handed to the result adapter each time.
	 */
	private List<CategoryCoutryBean>	mTempResultList;

	// ----------------------------------------- 首页 -------------------------------------------------//
	private ListView					mLvCountryList;
	private TextView					mTvShowNumber;
	private LinearLayout				mLlAlpha;
	private List<TextView>				mSectionList;

	// ---------------------------------------- 结果页 ------------------------------------------------//
	private EditText					mEtSearch;
	private ListView					mLvSearchResult;
	private RelativeLayout				mRlSearchEmpty;
	private FrameLayout					fl_Search;
	private ImageView					mIvClearContent;
	private View						mViewTransEmpty, mTitleView;
	private CategoryCountrySearchResultAdapter	mSearchResultAdapter;

	private ValueAnimator				mTitleChangeAnimation;
	private ValueAnimator				mTitleBackAnimation;

	private SoftInputHandler			mSoftHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_visa_country_search);
		executeFrameRefresh();
	}

	@Override
	public void onBackPressed() {
		if (!mIsInAnimation) {
			super.onBackPressed();
		}
	}

	@Override
	protected void initData() {
		// The key must match the one written by startActivity.
		mNeedInSearchMode = getIntent().getBooleanExtra("needInSearchMode", false);
		mSectionList = new ArrayList<TextView>();
		mSoftHandler = new SoftInputHandler(this);
	}

	@Override
	protected void initTitleView() {
		addTitleMiddleTextView(R.string.visa_search_title);
		TextView tv = addTitleRightTextView(R.string.cancel, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv.setTextColor(getResources().getColor(R.color.ql_green_80));
		tv.setTextSize(15);
	}

	@Override
	protected void initContentView() {
		mTitleView = getTitleView();
		// Hidden up front so the title does not flash before the collapse animation takes it to
		// zero height.
		if (mNeedInSearchMode) {
			ViewUtil.hideView(mTitleView);
		}
		
		this.mLvCountryList = (ListView) this.findViewById(R.id.lvCountryList);
        this.mLvSearchResult = (ListView) this.findViewById(R.id.lvSearchResult);
		this.mRlSearchEmpty = (RelativeLayout) this.findViewById(R.id.rlSearchEmpty);
        this.mRlSearchEmpty.setOnClickListener(this);

		this.mLlAlpha = (LinearLayout) this.findViewById(R.id.ll_alpha);
		this.mTvShowNumber = (TextView) this.findViewById(R.id.tv_show_number);
        this.fl_Search = (FrameLayout)findViewById(R.id.fl_Search);
		this.mEtSearch = (EditText) this.findViewById(R.id.et_search);
		// Makes the keyboard's action key report IME_ACTION_SEARCH, the only action onEditorAction
		// acts on.
		this.mEtSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		this.mEtSearch.addTextChangedListener(this);
		this.mEtSearch.setOnEditorActionListener(this);
		mIvClearContent = (ImageView) this.findViewById(R.id.iv_clear_content);
        this.mIvClearContent.setOnClickListener(this);
		mViewTransEmpty = findViewById(R.id.viewEmpty);
        this.mViewTransEmpty.setOnClickListener(this);
		findViewById(R.id.cancle_search).setOnClickListener(this);
		findViewById(R.id.flSearchTitle).setOnClickListener(this);

		mAdapter = new VisaCountrySearchAdapter();
		mAdapter.setOnItemViewClickListener(this);
		mLvCountryList.setAdapter(mAdapter);

		mSearchResultAdapter = new CategoryCountrySearchResultAdapter();
		mSearchResultAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {

			@Override
			public void onItemViewClick(int position, View clickView) {
				CategoryCoutryBean info = mSearchResultAdapter.getItem(position);
				if (info != null) {
					UmengAgent.onEvent(VisaCountrySearchActivity.this, "VisaAllCountrypage", info.getCountry_name());
					DealListActivity.startWithFilters(VisaCountrySearchActivity.this, "1785", getString(R.string.home_visa_label), info.getCountry_id(),
							info.getCountry_name(), "", "", "", "");
				}
			}
		});
		mLvSearchResult.setAdapter(mSearchResultAdapter);
		mLvCountryList.setOnScrollListener(scrollListener);

		mLvSearchResult.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {

					case OnScrollListener.SCROLL_STATE_FLING:
					case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						// Dragging or flinging the results closes the keyboard so it no longer
						// covers the list.
						mSoftHandler.hideSoftInput(mEtSearch);
						break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	@Override
	protected boolean invalidateContent(CategoryCoutryResult obj) {
		if (obj == null) {
			return false;
		}
		// Groups arrive with a section label; the popular group is inserted ahead of them.
		List<List<CategoryCoutryBean>> dataSource = VisaCountrySearchAdapter.setSortContent(obj.getList());
		if (!CollectionUtil.isEmpty(obj.getPop())) {
			dataSource.add(0, obj.getPop());
			// Labelling the first popular country gives the group its own section, which ends up
			// in getAllSection and so in the letter strip; the list is known non-empty from the
			// check above.
			dataSource.get(0).get(0).setSection(getString(R.string.hot_country));
		}
		mDataSource = dataSource;

		mAdapter.setData(dataSource);
		mAdapter.notifyDataSetChanged();
		// The strip views are appended to mSectionList and mLlAlpha, so this expects a single
		// successful load.
		setAlphaView(mAdapter.getAllSection());

		// The animations are built only after data arrives, so mTitleChangeAnimation is null until
		// then; the flSearchTitle click checks for that.
		initContentAnimations();
		if (mNeedInSearchMode) {
			mTitleChangeAnimation.start();
		}
		return true;
	}

	@Override
	protected HttpFrameParams getHttpParamsOnFrameExecute(Object... params) {
		return new HttpFrameParams(CategoryHtpUtil.getVisaCountryList("1785"), CategoryCoutryResult.class);
	}

	/**
	 * Adds one equally weighted text view per section label, so the labels share the strip's
	 * height evenly, then maps touches on the strip to a section.
	 */
	private void setAlphaView(List<String> content) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		params.weight = 1;

		for (int i = 0; i < content.size(); i++) {
			String section = content.get(i);
			AutoScaleTextView text = new AutoScaleTextView(this);
			text.setText(section);
			text.setTargetTextSize(11);
			text.setGravity(Gravity.CENTER);
			text.setTextColor(getResources().getColor(R.color.ql_green));
			mSectionList.add(text);
			mLlAlpha.addView(text, params);
		}

		mLlAlpha.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float y = event.getY();
				// The vertical padding is taken off and the rest is split into equal slots per
				// section. Example: a usable height of 1000 px over 25 sections gives 40 px slots,
				// and a touch 100 px below the top padding gives index 2.
				int number = (int) ((y - QaDimenConstant.DP_20_PX) / ((mLlAlpha.getMeasuredHeight() - QaDimenConstant.DP_40_PX) / mSectionList.size()));

				// Touches above or below the labels, or a drag past the ends, are clamped to the
				// first or last section so the get below stays in range.
				if (number >= mSectionList.size()) {
					number = mSectionList.size() - 1;
				}
				if (number < 0) {
					number = 0;
				}
				// Runs on every touch event, so dragging along the strip keeps scrolling the list
				// to the section under the finger.
				showIntroContent(mSectionList.get(number).getText().toString());

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// 手指按下时设置半透明背景
					mLlAlpha.setBackgroundColor(getResources().getColor(R.color.black_trans6));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// 手指抬起时设置透明状态为透明色
					mLlAlpha.setBackgroundDrawable(null);
					// Lifting the finger hides the floating letter that showIntroContent
					// displayed.
					mTvShowNumber.setVisibility(View.GONE);
				}

				return true;
			}
		});
		showView(mLlAlpha);
	}

	/**
	 * 展示 首字母
	 */
	private void showIntroContent(String str) {
		mTvShowNumber.setText(str);
		// Looks up where that section starts in mAdapter's rows, which is where the list is moved
		// below.
		int position = mAdapter.getSectionPosition(str);
		// Only the hot_country label hides the floating letter. The list still jumps to
		// its position.
		if (str.equals(getString(R.string.hot_country))) {
			goneView(mTvShowNumber);
		} else {
			showView(mTvShowNumber);
		}
		mLvCountryList.setSelection(position);// 通过首字母定位数据
	}

	private void initContentAnimations() {
		// The collapse and expand animations both run the title height between 48 dp (48 ×
		// DP_1_PX) and zero.
		int moveInstance = DP_1_PX * 48;
		LogMgr.w("VisaCountrySearchActivity", "moveInstance = " + moveInstance);
		mTitleChangeAnimation = ValueAnimator.ofInt(moveInstance, 0);
		mTitleChangeAnimation.setTarget(mTitleView);
		mTitleChangeAnimation.setDuration(200);
		mTitleChangeAnimation.addUpdateListener(new AnimatorUpdateListener() {
			// One LayoutParams object is reused for every frame, and only its height changes.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (Integer) animation.getAnimatedValue();
				LogMgr.w("VisaCountrySearchActivity", "value = " + value);
				lp.height = value;
				mTitleView.setLayoutParams(lp);
			}
		});
		mTitleChangeAnimation.addListener(new AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
				mIsInAnimation = true;
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				mIsInAnimation = false;
				mIsInSearchMode = true;
				// Search content appears only once the title has fully collapsed. The title view
				// is shown again here because it may have been hidden at startup; at zero height
				// it takes no room.
				ViewUtil.showView(findViewById(R.id.rlSearchContent));
				ViewUtil.showView(mTitleView);

				// Focus and the keyboard are moved to the search box only after the animation, so
				// typing starts in search mode.
				mEtSearch.setFocusable(true);
				mEtSearch.setFocusableInTouchMode(true);
				mEtSearch.requestFocus();
				mSoftHandler.showSoftInput(mEtSearch);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});

		// Reverse of the collapse: the title grows from zero back to 48 dp.
		mTitleBackAnimation = ValueAnimator.ofInt(0, moveInstance);
		mTitleBackAnimation.setTarget(mTitleView);
		mTitleBackAnimation.setDuration(200);
		mTitleBackAnimation.addUpdateListener(new AnimatorUpdateListener() {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (Integer) animation.getAnimatedValue();
				LogMgr.w("VisaCountrySearchActivity", "value = " + value);
				lp.height = value;
				mTitleView.setLayoutParams(lp);
			}
		});
		mTitleBackAnimation.addListener(new AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
				mIsInAnimation = true;
				// Clearing the text runs onTextChanged with an empty key, which resets the result
				// views before the search content is removed.
				mEtSearch.setText("");
				mSoftHandler.hideSoftInput(mEtSearch);
				ViewUtil.goneView(findViewById(R.id.rlSearchContent));
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				mIsInAnimation = false;
				// Search mode is left only at the end, so the click and scroll guards stay blocked
				// for the whole 200 ms.
				mIsInSearchMode = false;
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_clear_content:
				mEtSearch.setText("");
				// setText above has already run onTextChanged, which hides this button as well.
				ViewUtil.hideView(mIvClearContent);
				break;
			case R.id.cancle_search:
				// Closing goes through the soft-input handler with the search box rather than
				// calling finish directly.
				mSoftHandler.finishActivityBySoftInput(mEtSearch);
				break;
			case R.id.viewEmpty:
				// 点击透明界面回首页,退出search
				if (!mIsInAnimation && mIsInSearchMode) {
					mTitleBackAnimation.start();
				}
				break;
			case R.id.flSearchTitle:
				// The null check covers taps before data has loaded and the animations exist.
				if (!mIsInAnimation && !mIsInSearchMode && mTitleChangeAnimation != null) {
					mTitleChangeAnimation.start();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	/**
	 * Filters on every change by scanning all groups, so results follow each keystroke without a
	 * request.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (mTempResultList == null) {
			mTempResultList = new ArrayList<CategoryCoutryBean>();
		}
		mTempResultList.clear();
		String key = s.toString().trim();
		if (TextUtil.isNotEmpty(key)) {
			for (int i = 0; i < CollectionUtil.size(mDataSource); i++) {
				List<CategoryCoutryBean> list = mDataSource.get(i);
				for (int j = 0; j < CollectionUtil.size(list); j++) {
					CategoryCoutryBean info = list.get(j);
					// The local name is matched as typed; the English and pinyin names ignore
					// case. Example: key "FR" matches an English name containing "fr".
					if (info != null && (info.getCountry_name().contains(key) || info.getCountry_name_en().toLowerCase().contains(key.toLowerCase())
							|| info.getCountry_name_py().toLowerCase().contains(key.toLowerCase()))) {
						// A popular country also sits in its lettered group; comparing local names
						// keeps only the first copy, the popular one.
						boolean isAdded = false;
						for (CategoryCoutryBean info2 : mTempResultList) {
							if (info2.getCountry_name().equals(info.getCountry_name())) {
								isAdded = true;
							}
						}
						if (!isAdded) {
							mTempResultList.add(info);
						}
					}
				}
			}
		}
		mSearchResultAdapter.setData(mTempResultList);
		mSearchResultAdapter.notifyDataSetChanged();
		// An empty key shows the transparent overlay so a tap can leave search; otherwise the list
		// or the empty-result panel is shown, depending on the match count.
		if (TextUtil.isEmpty(key)) {
			ViewUtil.goneView(mRlSearchEmpty);
			ViewUtil.goneView(mLvSearchResult);
			ViewUtil.hideView(mIvClearContent);
			ViewUtil.showView(mViewTransEmpty);
		} else {
			ViewUtil.showView(mIvClearContent);
			ViewUtil.goneView(mViewTransEmpty);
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
	public void onItemViewClick(int position, View clickView) {
		// Positions are display rows, so the adapter resolves them to a country and may return
		// null for a row that is not one.
		CategoryCoutryBean info = mAdapter.getDisplayItemByPosition(position);
		if (info != null) {
			UmengAgent.onEvent(VisaCountrySearchActivity.this, "VisaAllCountrypage", info.getCountry_name());
			DealListActivity.startWithFilters(this, "1785", getString(R.string.home_visa_label), info.getCountry_id(), info.getCountry_name(), "", "", "", "");
		}
	}

	/**
	 * 软键盘，搜索事件
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean bln = false;
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			// Only a non-empty trimmed keyword is searched; an empty one returns false, leaving
			// the key to the default handling.
			final String keywords = mEtSearch.getText().toString().trim();
			if (!TextUtil.isEmpty(keywords)) {
				// The deal list opens only after the keyboard has been hidden, passing the keyword
				// in place of a country id and name.
				mSoftHandler.hideSoftInputPost(mEtSearch, new Runnable() {
					@Override
					public void run() {
						UmengAgent.onEvent(VisaCountrySearchActivity.this, "VisaAllCountrypage", keywords);
						DealListActivity.startWithFilters(VisaCountrySearchActivity.this, "1785", getString(R.string.home_visa_label), "", "", "", "",
								keywords, "");
					}
				});
				bln = true;
			}
		}
		return bln;
	}

	/**
	 * Scrolling the letter list while in search mode clears and hides the search results and
	 * closes the keyboard, without leaving search mode.
	 */
	OnScrollListener	scrollListener	= new OnScrollListener() {

											@Override
											public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
											}

											@Override
											public void onScrollStateChanged(AbsListView view, int scrollState) {
												switch (scrollState) {
													case OnScrollListener.SCROLL_STATE_FLING:
													case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
														if (!mIsInAnimation && mIsInSearchMode) {
															// Clearing the text first runs onTextChanged, which
															// shows the transparent overlay used to leave
															// search.
															mEtSearch.setText("");
															mSoftHandler.hideSoftInput(mEtSearch);
															goneView(fl_Search);
														}
														break;
												}
											}
										};

	/**
	 * Launches the screen and sets the extra that initData reads; true opens it directly in search
	 * mode.
	 */
	public static void startActivity(Activity act, boolean inSearchMode) {
		Intent intent = new Intent(act, VisaCountrySearchActivity.class);
		intent.putExtra("needInSearchMode", inSearchMode);
		act.startActivity(intent);
	}
}
