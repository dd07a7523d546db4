/*
 * Shows a two-level destination picker: a list of areas loaded over HTTP and, beside it, the
 * countries or special blocks of the selected area, plus an animated search mode over the same
 * data. The base fragment fetches the list and hands it to invalidateContent. That method fills
 * both lists, builds the search animators and registers the fragment with MainActivity for back
 * presses. Opening search slides the content up and fades the title background, and each keystroke
 * filters the loaded countries in onTextChanged. The flags mIsInAnimation and mIsInSearchMode, set
 * by the animator listeners, gate the search-bar, blank-area and back-press handlers, and data is
 * fetched again when the fragment is shown two hours after the last fetch.
 */
package com.torbelio.android.lastminute.activity.main;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalor.adapter.OnItemViewClickListener;
import com.rentalor.plugin.SoftInputHandler;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.activity.aframe.QaHttpFrameVFragment;
import com.torbelio.android.lastminute.activity.deal.TopicActivity;
import com.torbelio.android.lastminute.activity.search.DealListActivity;
import com.torbelio.android.lastminute.adapter.destination.DestinationAreaListAdapter;
import com.torbelio.android.lastminute.adapter.destination.DestinationCountryListAdapter;
import com.torbelio.android.lastminute.adapter.destination.DestinationSearchResultAdapter;
import com.torbelio.android.lastminute.adapter.destination.DestinationSpeicialListAdapter;
import com.torbelio.android.lastminute.bean.destination.DestinationAreaInfo;
import com.torbelio.android.lastminute.bean.destination.DestinationCountryInfo;
import com.torbelio.android.lastminute.httptask.BaseHtpUtil;
import com.torbelio.android.lastminute.utils.QaDimenConstant;
import com.torbelio.android.lib.httptask.HttpFrameParams;

import java.util.ArrayList;
import java.util.List;

public class DestinationFragment extends QaHttpFrameVFragment<List<DestinationAreaInfo>> implements QaDimenConstant,
		TextWatcher, OnBackPressedListener, TextView.OnEditorActionListener {

	private TextView tvSearch;
	private LinearLayout llSearch;
	private EditText etSearch;
	private ListView lvSearchResult, lvSecondLevel;
	private ImageView ivClear;
	private DestinationAreaListAdapter mFirstLevelAdapter;
	private DestinationCountryListAdapter mSecondLevelAdapter;
	private DestinationSpeicialListAdapter mSpecicalSecondAdapter;
	private DestinationSearchResultAdapter mSearchResultAdapter;
	private QaTextView mTvCancel;
	private RelativeLayout mRlTitle;
	private SoftInputHandler mSoftHandler;
	/**
	 * Loaded areas with null entries already removed; set only by invalidateContent and read by
	 * the area click handler and the search filter.
	 */
	private List<DestinationAreaInfo> mDataSource;
	/**
	 * Reused result list, cleared and refilled on every text change and passed to
	 * mSearchResultAdapter.
	 */
	private List<DestinationCountryInfo> mTempResultList;
	private RelativeLayout mRlSearchEmpty;
	/**
	 * Built in initAnimations from invalidateContent; the change pair opens search mode and the
	 * back pair closes it.
	 */
	private ValueAnimator mContentChangeAnimation, mBgChangeAnimation, mContentBackAnimation, mBgBackAnimation;
	private View mContentView;
	/**
	 * True from the start to the end of either content animator; taps on the search bar and on the
	 * blank area are ignored while it is set.
	 */
	private boolean mIsInAnimation;
	/**
	 * Set only when the open animation ends and cleared only when the close animation ends, not
	 * when they start.
	 */
	private boolean mIsInSearchMode;
	/**
	 * Duration in milliseconds shared by all four animators.
	 */
	private final int ANIMATION_TIME = 220;
	/**
	 * Time of the last data request; it changes only when a fetch starts, so the two-hour check in
	 * onHiddenChanged counts from the last fetch, not from the last time the fragment was shown.
	 */
	private long mLastVisiableTime;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContentView = ViewUtil.inflateLayout(R.layout.fragment_destination, null);
		setFragmentContentView(mContentView);
		mLastVisiableTime = System.currentTimeMillis();
		executeFrameCacheAndRefresh();// 获取数据
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// 此fragment不可见, 不动作
		if (hidden) {
			return;
		}
		// 距离上次显示超过2个小时则更新数据
		if (System.currentTimeMillis() - mLastVisiableTime >= 1000L * 60 * 60 * 2) {
			mLastVisiableTime = System.currentTimeMillis();
			executeFrameCacheAndRefresh();// 获取数据
		}
	}

	@Override
	protected void initData() {
		mSoftHandler = new SoftInputHandler(getActivity());
	}

	@Override
	protected void initContentView() {
		getFrameView().setBackgroundColor(getResources().getColor(R.color.ql_bg_app_main));

		mRlTitle = (RelativeLayout) findViewById(R.id.rlTitle);
		mRlTitle.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_destination_title_cover));
		tvSearch = (QaTextView) findViewById(R.id.tvSearch);
		mTvCancel = (QaTextView) findViewById(R.id.tvCancel);
		mTvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideSeachAnimation();
			}
		});
		llSearch = (LinearLayout) findViewById(R.id.llSearch);
		etSearch = (EditText) findViewById(R.id.etSearch);
		etSearch.addTextChangedListener(this);
		etSearch.setOnEditorActionListener(this);
		findViewById(R.id.rlSearch).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onUmengEvent("DestinationSearch");
				// Taps during an animation or while search is already open are dropped, so the
				// open animation never restarts from padding 0 partway through.
				if (mIsInAnimation || mIsInSearchMode) {
					return;
				}
				showSearchAnimation();
			}
		});
		mRlSearchEmpty = (RelativeLayout) findViewById(R.id.rlSearchEmpty);
		ivClear = (ImageView) findViewById(R.id.ivClear);
		ivClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text runs onTextChanged, which hides both the result list and the
				// no-result hint.
				etSearch.setText("");
			}
		});
		lvSearchResult = (ListView) findViewById(R.id.lvSearchResult);
		final ListView lvFistLevel = (ListView) findViewById(R.id.lvFirstLevel);
		lvFistLevel.setBackgroundColor(getResources().getColor(R.color.ql_bg_app_main));
		lvSecondLevel = (ListView) findViewById(R.id.lvSecondLevel);
		lvSecondLevel.setBackgroundColor(getResources().getColor(R.color.ql_bg_app_main));
		mFirstLevelAdapter = new DestinationAreaListAdapter();
		lvFistLevel.setAdapter(mFirstLevelAdapter);
		mFirstLevelAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {

			@Override
			public void onItemViewClick(int position, View clickView) {
				onFistLevelListViewItemClick(position);
			}
		});
		mSearchResultAdapter = new DestinationSearchResultAdapter();
		mSearchResultAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {

			@Override
			public void onItemViewClick(int position, View clickView) {
				onSearchResultListViewItemClick(position);
			}
		});
		lvSearchResult.setAdapter(mSearchResultAdapter);

		lvSearchResult.setOnTouchListener(new View.OnTouchListener() {
			float startY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Y is truncated to a whole pixel when the finger goes down; later moves are
					// measured against it.
					startY = (int) event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					float currentY = event.getY();
					if (Math.abs(currentY - startY) > 50) {// 手指上下滑动超过50px时隐藏输入法
						mSoftHandler.hideSoftInput(etSearch, 0);
					}
					break;
				}
				// Returning false leaves the event to the ListView, so it still scrolls and
				// handles item clicks.
				return false;
			}
		});

		findViewById(R.id.viewEmpty).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 有内容的时候 点击不起作用
				if (ViewUtil.isInvisibale(lvSearchResult) && ViewUtil.isInvisibale(mRlSearchEmpty)
						&& mIsInSearchMode && !mIsInAnimation) {
					hideSeachAnimation();
				}
			}
		});
	}

	@Override
	protected HttpFrameParams getHttpParamsOnFrameExecute(Object... objects) {
		return new HttpFrameParams(BaseHtpUtil.getBaseGetParams("http://open.travel.example/lastminute/conf/destination"),
				DestinationAreaInfo.class);
	}

	@Override
	protected boolean invalidateContent(List<DestinationAreaInfo> t) {
		// A null list counts as no content and returns false.
		if (t != null) {
			// Nulls are removed in place; i-- makes the loop recheck the element that slid into
			// the removed slot. For [A, null, null, B], index 1 is removed, i drops to 0 and rises
			// to 1 again, finds the second null and removes it, leaving [A, B].
			for (int i = 0; i < CollectionUtil.size(t); i++) {
				if (t.get(i) == null) {
					t.remove(i--);
				}
			}
			mDataSource = t;
			mFirstLevelAdapter.setData(t);
			if (!CollectionUtil.isEmpty(t)) {
				// The first area starts selected, matching the second-level list filled just below
				// from element 0.
				mFirstLevelAdapter.getItem(0).setIsSelected(true);
			}
			mFirstLevelAdapter.notifyDataSetChanged();
			// The country list is used when the first area has destinations; the block list is
			// used only when it has none and its block list is non-empty.
			if (!CollectionUtil.isEmpty(t) && !CollectionUtil.isEmpty((t.get(0).getDestinations()))
					&& t.get(0).getDestinations().size() > 0) {
				mSecondLevelAdapter = new DestinationCountryListAdapter(getActivity());
				lvSecondLevel.setAdapter(mSecondLevelAdapter);
				mSecondLevelAdapter.setData(t.get(0).getDestinations());
				mSecondLevelAdapter.notifyDataSetChanged();
			} else if (!CollectionUtil.isEmpty(t) && CollectionUtil.isEmpty(t.get(0).getDestinations())) {
				if (!CollectionUtil.isEmpty((t.get(0).getBlock())) && t.get(0).getBlock().size() > 0) {
					mSpecicalSecondAdapter = new DestinationSpeicialListAdapter(getActivity());
					lvSecondLevel.setAdapter(mSpecicalSecondAdapter);
					mSpecicalSecondAdapter.setBlock(t.get(0).getBlock());
					mSpecicalSecondAdapter.notifyDataSetChanged();
				}
			}

			/** 初始化动画 */
			initAnimations();

			MainActivity a = (MainActivity) getActivity();
			if (a != null) {
				// Hands this fragment to MainActivity as its OnBackPressedListener.
				a.setOnBackPressedListener(this);
			}

			getFrameView().setBackgroundColor(getResources().getColor(R.color.white_normal));
			// True only when at least one non-null area remains.
			return !CollectionUtil.isEmpty(t);
		}

		return false;
	}

	private void onFistLevelListViewItemClick(int position) {
		DestinationAreaInfo info = mFirstLevelAdapter.getItem(position);
		// Tapping the already selected area does nothing; otherwise every flag is cleared first,
		// so exactly one area ends up selected.
		if (info != null && !info.isSelected()) {
			for (int i = 0; i < mFirstLevelAdapter.getCount(); i++) {
				mFirstLevelAdapter.getItem(i).setIsSelected(false);
			}
			info.setIsSelected(true);
			mFirstLevelAdapter.notifyDataSetChanged();
			if (!CollectionUtil.isEmpty((info.getDestinations())) && info.getDestinations().size() > 0) {
				// A fresh adapter replaces whichever adapter, country or block, the second list
				// had before, following the same rule as invalidateContent.
				mSecondLevelAdapter = new DestinationCountryListAdapter(getActivity());
				lvSecondLevel.setAdapter(mSecondLevelAdapter);
				mSecondLevelAdapter.setData(info.getDestinations());
				mSecondLevelAdapter.notifyDataSetChanged();
			} else if (CollectionUtil.isEmpty(info.getDestinations())) {
				if (!CollectionUtil.isEmpty((info.getBlock())) && info.getBlock().size() > 0) {
					mSpecicalSecondAdapter = new DestinationSpeicialListAdapter(getActivity());
					lvSecondLevel.setAdapter(mSpecicalSecondAdapter);
					mSpecicalSecondAdapter.setBlock(info.getBlock());
					mSpecicalSecondAdapter.notifyDataSetChanged();
				}
			}
			// Scrolls the refilled second-level list back to its top.
			lvSecondLevel.setSelection(0);
		}
	}

	private void onSearchResultListViewItemClick(final int position) {
		// Navigation is placed in the Runnable given to mSoftHandler along with the request to
		// hide the keyboard.
		mSoftHandler.hideSoftInputPost(etSearch, new Runnable() {

			@Override
			public void run() {
				DestinationCountryInfo ageinfo = (DestinationCountryInfo) mSearchResultAdapter.getItem(position);
				if (ageinfo != null) {
					onUmengEvent("DestinationTheme", ageinfo.getName());

					// open_type 2 opens a topic page with the item's ids and image, 7 opens a deal
					// search by its name, and any other value only logs the event.
					if (ageinfo.getOpen_type() == 2) {// 主题
						TopicActivity.startActivity(getActivity(), 0, ageinfo.getName(), "", ageinfo.getIds(),
								ageinfo.getImg());
					}

					if (ageinfo.getOpen_type() == 7) {// 搜索结果
						DealListActivity.startDealListAcitvity(getActivity(), ageinfo.getName());
					}
				}
			}
		});
	}

	private void initAnimations() {
		initContentAnimations();
		initBackgroundAnimation();
	}

	private void showSearchAnimation() {
		AnimatorSet animSet = new AnimatorSet();
		animSet.playTogether(mContentChangeAnimation, mBgChangeAnimation);
		animSet.start();
	}

	private void hideSeachAnimation() {
		AnimatorSet animSet = new AnimatorSet();
		animSet.playTogether(mContentBackAnimation, mBgBackAnimation);
		animSet.start();
	}

	private void initContentAnimations() {
		// Slide distance is llSearch's Y less 15 * DP_1_PX. With llSearch at y=300 and DP_1_PX of
		// 3, moveInstance is 255, so the top padding runs from 0 to -255 and the search bar moves
		// up to about y=45.
		final int moveInstance = (int) llSearch.getY() - 15 * DP_1_PX;
		mContentChangeAnimation = ValueAnimator.ofInt(0, -moveInstance);
		mContentChangeAnimation.setTarget(mContentView);
		mContentChangeAnimation.setDuration(ANIMATION_TIME);
		mContentChangeAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// The animated value becomes a negative top padding, which pulls every child of
				// mContentView upward together.
				int paddingTop = (Integer) animation.getAnimatedValue();
				mContentView.setPadding(0, paddingTop, 0, 0);
			}
		});
		mContentChangeAnimation.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
				// Search views are swapped in at the start so the input field is visible while
				// sliding; doInMoveAnimationEnd repeats this and adds focus and the keyboard.
				mIsInAnimation = true;
				ViewUtil.showView(etSearch);
				ViewUtil.goneView(tvSearch);
				ViewUtil.showView(mTvCancel);
				ViewUtil.showView(ivClear);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				mIsInAnimation = false;
				mIsInSearchMode = true;
				doInMoveAnimationEnd();
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		// Reverse slide, from -moveInstance back to 0.
		mContentBackAnimation = ValueAnimator.ofInt(-moveInstance, 0);
		mContentBackAnimation.setTarget(mContentView);
		mContentBackAnimation.setDuration(ANIMATION_TIME);
		mContentBackAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int paddingTop = (Integer) animation.getAnimatedValue();
				mContentView.setPadding(0, paddingTop, 0, 0);
			}
		});
		mContentBackAnimation.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
				mIsInAnimation = true;
				// Clearing the text empties the results through onTextChanged, and calling
				// doInBackAnimationEnd here collapses the search views before the slide so they do
				// not move with the content.
				etSearch.setText("");
				doInBackAnimationEnd();
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				mIsInAnimation = false;
				mIsInSearchMode = false;
				// Called again at the end, after both flags are reset.
				doInBackAnimationEnd();
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
	}

	private void initBackgroundAnimation() {
		// Alpha 255 to 0 fades the title background out while search opens; mBgBackAnimation runs
		// 0 to 255 to restore it.
		mBgChangeAnimation = ValueAnimator.ofInt(255, 0);
		mBgChangeAnimation.setDuration(ANIMATION_TIME);
		mBgChangeAnimation.setTarget(mRlTitle);
		mBgChangeAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int alpha = (Integer) animation.getAnimatedValue();
				// Alpha is set on the title's background drawable rather than the view, so the
				// title's child views stay opaque.
				mRlTitle.getBackground().setAlpha(alpha);
			}
		});
		mBgBackAnimation = ValueAnimator.ofInt(0, 255);
		mBgBackAnimation.setDuration(ANIMATION_TIME);
		mBgBackAnimation.setTarget(mRlTitle);
		mBgBackAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int alpha = (Integer) animation.getAnimatedValue();
				mRlTitle.getBackground().setAlpha(alpha);
			}
		});
	}

	private void doInMoveAnimationEnd() {
		ViewUtil.showView(etSearch);
		ViewUtil.goneView(tvSearch);
		ViewUtil.showView(mTvCancel);
		ViewUtil.showView(ivClear);
		// Focus is enabled first because requestFocus has no effect on a view that cannot take
		// focus.
		etSearch.setFocusable(true);
		etSearch.setFocusableInTouchMode(true);
		etSearch.requestFocus();
		mSoftHandler.showSoftInput(etSearch);
		// Shows the container that holds the result list and the no-result hint.
		ViewUtil.showView(findViewById(R.id.flSearchContent));
	}

	private void doInBackAnimationEnd() {
		ViewUtil.goneView(etSearch);
		ViewUtil.goneView(mTvCancel);
		ViewUtil.goneView(ivClear);
		ViewUtil.goneView(mRlSearchEmpty);
		ViewUtil.showView(tvSearch);
		ViewUtil.goneView(findViewById(R.id.flSearchContent));
		mSoftHandler.hideSoftInput(etSearch);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (mTempResultList == null) {
			mTempResultList = new ArrayList<DestinationCountryInfo>();
		}
		mTempResultList.clear();
		// The query is trimmed, so a query of only spaces counts as empty.
		String destin = s.toString().trim();
		if (TextUtil.isNotEmpty(destin)) {
			// Only each area's destinations are searched; block items are not.
			for (int i = 0; i < CollectionUtil.size(mDataSource); i++) {
				List<DestinationCountryInfo> countryInfos = mDataSource.get(i).getDestinations();
				for (int j = 0; j < CollectionUtil.size(countryInfos); j++) {
					DestinationCountryInfo countryInfo = countryInfos.get(j);
					// The name must contain the query as typed, while the English name matches
					// case-insensitively: " ja " becomes "ja" and matches a name_en of "Japan".
					if (countryInfo != null
							&& ((countryInfo.getName().contains(destin)) || (countryInfo.getName_en().toLowerCase()
									.contains(destin.toLowerCase())))) {
						// An entry whose name is already in the results is skipped, so a country
						// listed under two areas appears once, taken from the first area that
						// lists it.
						boolean flag = false;
						for (DestinationCountryInfo info : mTempResultList) {
							if (info.getName().equals(countryInfo.getName())) {
								flag = true;
							}
						}
						if (!flag) {
							mTempResultList.add(countryInfo);
						}
					}
				}
			}
		}
		mSearchResultAdapter.setData(mTempResultList);
		mSearchResultAdapter.notifyDataSetChanged();
		// An empty query hides both views; otherwise exactly one of the result list and the
		// no-result hint is shown.
		if (TextUtil.isEmpty(destin)) {
			ViewUtil.goneView(mRlSearchEmpty);
			ViewUtil.goneView(lvSearchResult);
		} else {
			if (mSearchResultAdapter.getCount() == 0) {
				ViewUtil.showView(mRlSearchEmpty);
				ViewUtil.goneView(lvSearchResult);
			} else {
				ViewUtil.goneView(mRlSearchEmpty);
				ViewUtil.showView(lvSearchResult);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public boolean onEditorAction(TextView tv, int action, KeyEvent event) {

		// Only the IME search action is handled; an empty query returns false, leaving the action
		// to the editor's default handling.
		if (action == EditorInfo.IME_ACTION_SEARCH) {
			String keywordStr = etSearch.getText().toString().trim();

			if (TextUtil.isEmpty(keywordStr)) {
				return false;
			}
			DealListActivity.startDealListAcitvity(getActivity(), keywordStr);
			return true;
		}

		return false;
	}

	@Override
	public boolean onBackPressed() {
		// Back is consumed only while search is open and the fragment is visible, and it then
		// closes search.
		if (mIsInSearchMode && isVisible()) {
			hideSeachAnimation();
			return true;
		}
		return false;
	}
}
