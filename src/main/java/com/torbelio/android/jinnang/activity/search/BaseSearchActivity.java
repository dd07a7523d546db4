/*
 * Hosts a search screen: a search edit widget sits in the title bar, and a hot/history view and an
 * optional autocomplete dropdown are stacked below the title, over a fragment container. Running a
 * search hides the keyboard first. The posted step then creates the result fragment from
 * getSearchFragment, adds it once, and hands it the keywords through SearchFragment.setSearchKey.
 * Tapping the edit text removes that fragment and shows the hot/history view again. Autocomplete
 * requests share one tag, so hiding the dropdown aborts any request still in flight. A touch
 * outside the focused EditText hides the keyboard.
 */
package com.torbelio.android.jinnang.activity.search;

import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.rentalor.plugin.ExBaseWidget;
import com.rentalor.plugin.SoftInputHandler;
import com.rentalor.util.CollectionUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.qyer.QyerReqFactory;
import com.ixletro.http.qyer.QyerRequest;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.search.HotelAutoComplete;
import com.torbelio.android.jinnang.httptask.HttpApi;
import com.torbelio.android.jinnang.httptask.SearchHttpUtil;
import com.torbelio.android.jinnang.utils.QaShareUtil;
import com.torbelio.android.jinnang.view.search.SearchEditTextWidget;
import com.torbelio.android.lib.QyerErrorAction;
import com.torbelio.android.lib.activity.QyerFragmentActivity;

import java.util.List;

import rx.functions.Action1;

public class BaseSearchActivity extends QyerFragmentActivity implements ExBaseWidget.OnWidgetViewClickListener,
		SearchEditTextWidget.OnShowAutoCompleteActionListener, SearchEditTextWidget.OnShowHotHistoryActionListener,
		QaAutoCompleteWidget.SearchAutoCompleteListener {

	/**
	 * Tag shared by the autocomplete launch and abort calls, so that cancelling targets only that
	 * request.
	 */
	private final int REQUEST_TAG_AUTO_COMPLETE = 0;

	private View mSearchHotHistoryView;
	private SoftInputHandler mSoftInputHandler;
	private SearchEditTextWidget mSearchEditTextWidget;
	private QaAutoCompleteWidget mAutoCompleteWidget;

	/**
	 * Created lazily by getSearchFragment on the first search and reused after that.
	 */
	private Fragment mFragment;
	/**
	 * Set only by the addFragment and removeFragment overrides, so it tracks whether mFragment is
	 * currently in the container.
	 */
	private boolean isFragmentAdded = false;
	private boolean mIsSaveHistoryKeywordsEnable = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before super.onCreate and setContentView add content,
		// or Android throws.
		getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_search_base);
	}

	@Override
	protected void initData() {
		mSoftInputHandler = new SoftInputHandler(this);
	}

	@Override
	protected void initTitleView() {
		// initContentView and most setters below dereference this widget, so it must be created
		// here before they run.
		mSearchEditTextWidget = initSearchEditTextWidget();
		setSearchHint(QaApplication.getCommonPrefs().getMainSearchHint());
		addTitleMiddleView(mSearchEditTextWidget.getContentView());
	}

	@Override
	protected void initContentView() {
		mSearchEditTextWidget.setAutoCompleteEnable(true);
		mSearchEditTextWidget.setAutoCompleteActionListener(this);
		mSearchEditTextWidget.setShowHotHistoryActionListener(this);
		mSearchEditTextWidget.setOnWidgetViewClickListener(this);

		addHotHistoryContentView(setHotHistoryContentView());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The keyboard is popped up only when the current text was not put in by code.
		if (mSearchEditTextWidget.isSetTextProgrammatically() == false) {
			mSoftInputHandler.showSoftInputDelay(mSearchEditTextWidget.getEditText());
		}
	}

	public SearchEditTextWidget initSearchEditTextWidget() {
		return new SearchEditTextWidget(this, R.layout.view_search_edittext_def);
	}

	//-------------------------HotHistoryView start------------------------------------------------
	public void addHotHistoryContentView(View view) {
		// A null view is ignored, which leaves mSearchHotHistoryView null.
		if (view != null) {
			this.mSearchHotHistoryView = view;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			// Fills the space under the title bar.
			params.addRule(RelativeLayout.BELOW, getTitleView().getId());
			getExDecorView().addView(mSearchHotHistoryView, params);
		}
	}

	public View setHotHistoryContentView() {
		return new SearchHotHistoryGridWidget(this).getContentView();
	}

	//-------------------------HotHistoryView end-------------------------------------------------

	//-------------------------AutoCompleteView start------------------------------------------------
	public void setAutoCompleteWidget(QaAutoCompleteWidget autoCompleteWidget) {
		if (autoCompleteWidget != null) {
			this.mAutoCompleteWidget = autoCompleteWidget;
			mAutoCompleteWidget.setOnAutoCompleteItemClickListener(this);
			// Hiding before adding makes the dropdown start hidden; it also aborts any pending
			// autocomplete request.
			onHideAutoCompleteView();
			addAutoCompleteContentView();
		}
	}

	public void addAutoCompleteContentView() {
		if (mAutoCompleteWidget != null) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.BELOW, getTitleView().getId());
			getExDecorView().addView(mAutoCompleteWidget.getContentView(), params);
		}

	}
	//-------------------------AutoCompleteView end-------------------------------------------------

	public Fragment getBaseFragment() {
		return mFragment;
	}

	public void setBaseFragment(Fragment fragment) {
		this.mFragment = fragment;
	}

	public SoftInputHandler getSoftInputHandler() {
		return mSoftInputHandler;
	}

	public boolean isFragmentAdded() {
		return isFragmentAdded;
	}

	/**
	 * Hook with no body here; saveHistoryKeywords calls it with the freshly stored history list.
	 */
	public void invalidateHistoryViewContent(List<String> data) {
	}

	public void setSearchText(String txt) {
		mSearchEditTextWidget.setText(txt);
	}

	public void setSearchHint(String hint) {
		mSearchEditTextWidget.setHint(hint);
	}

	public EditText getSearchEditText() {
		return mSearchEditTextWidget.getEditText();
	}

	public String getSearchText() {
		return mSearchEditTextWidget.getText();
	}

	public View getSearchRootView() {
		return mSearchEditTextWidget.getContentView();
	}

	public void setAutoCompleteEnable(boolean enable) {
		mSearchEditTextWidget.setAutoCompleteEnable(enable);
	}

	public void setKeywordsEmptyEnable(boolean isSearchEmptyEnable) {
		mSearchEditTextWidget.setKeywordsEmptyEnable(isSearchEmptyEnable);
	}

	public boolean isKeywordsEmptyEnable() {
		return mSearchEditTextWidget.isKeywordsEmptyEnable();
	}

	public boolean isSaveHistoryKeywordsEnable() {
		return mIsSaveHistoryKeywordsEnable;
	}

	public void setSaveHistoryKeywordsEnable(boolean isSaveHistoryKeywordsEnable) {
		this.mIsSaveHistoryKeywordsEnable = isSaveHistoryKeywordsEnable;
	}

	public void executeSearchFrameRefresh(final String keywords) {
		// Empty keywords stop here unless empty searches are enabled on the widget.
		if (TextUtil.isEmpty(keywords) && isKeywordsEmptyEnable() == false) {
			return;
		}
		// The fragment work runs only after the keyboard is hidden.
		mSoftInputHandler.hideSoftInputPost(mSearchEditTextWidget.getContentView(), new Runnable() {

			@Override
			public void run() {
				if (mFragment == null) {
					mFragment = getSearchFragment();
				}
				// On the first add the key is stored without a refresh; DestinyListFragment, for
				// example, loads it itself in onActivityCreated. Later searches pass true to
				// reload the fragment already shown.
				if (isFragmentAdded == false) {
					addFragment(R.id.fl_content, mFragment);
					((SearchFragment) mFragment).setSearchKey(keywords, false);
				} else {
					((SearchFragment) mFragment).setSearchKey(keywords, true);
				}
				saveHistoryKeywords(keywords);
			}
		});
	}

	public void executeSelectedKeywordsSearch(String keywords) {
		// Same gate as executeSearchFrameRefresh; clears the hot/history view and the dropdown,
		// and cancels autocomplete, before searching.
		if (TextUtil.isNotEmpty(keywords) || isKeywordsEmptyEnable()) {
			onHideHotHistoryView();
			onCancelExecuteAutoCompleteRefresh();
			onHideAutoCompleteView();
			setSearchText(keywords);
			executeSearchFrameRefresh(keywords);
		}
	}

	public void saveHistoryKeywords(String keywords) {
		// Nothing is stored for empty keywords or when saving is turned off.
		if (mIsSaveHistoryKeywordsEnable && TextUtil.isNotEmpty(keywords)) {
			QaShareUtil.saveGlobalSearchHistoryData(this, keywords, 6);
			invalidateHistoryViewContent(QaShareUtil.getGlobalSearchHistoryData(this));
		}
	}

	@Override
	protected void addFragment(int containerViewId, Fragment fragment) {
		super.addFragment(containerViewId, fragment);
		isFragmentAdded = true;
	}

	@Override
	protected void removeFragment(Fragment fragment) {
		// The guard makes repeated calls harmless, e.g. each tap on the edit text calls
		// onShowHotHistoryView. It also means the next search adds the fragment again with refresh
		// false.
		if (isFragmentAdded) {
			isFragmentAdded = false;
			super.removeFragment(fragment);
		}
	}

	public void getFocusShowSoftInput() {
		if (getSearchEditText().hasFocus()) {
			mSoftInputHandler.showSoftInputDelay(mSearchEditTextWidget.getEditText());
		} else {
			// Makes the field focusable and focused first, so that the delayed keyboard request
			// has a target.
			getSearchEditText().setFocusable(true);
			getSearchEditText().setFocusableInTouchMode(true);
			getSearchEditText().requestFocus();
			mSoftInputHandler.showSoftInputDelay(mSearchEditTextWidget.getEditText());
		}
	}

	public Fragment getSearchFragment() {
		// Returns null here; whatever it returns is added to R.id.fl_content and cast to
		// SearchFragment in executeSearchFrameRefresh.
		return null;
	}

	public View.OnClickListener mOnBackViewClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Lets the soft-input handler close the keyboard before finishing the activity.
			mSoftInputHandler.finishActivityBySoftInput(v);
		}
	};

	//---------------------------SearchWidget监听事件处理 start----------------------------------
	@Override
	public void onWidgetViewClick(View v) {
		switch (v.getId()) {
			case R.id.etSearchEditText:
				// Tapping the field brings up the keyboard and swaps the results fragment for the
				// hot/history view.
				getFocusShowSoftInput();
				onShowHotHistoryView();
				break;
			case R.id.ivSearchIcon:
				executeSearchFrameRefresh(getSearchText());
				break;
			default:
				break;
		}
	}
	//---------------------------SearchWidget监听事件处理 end------------------------------------

	//-------------------------AutoCompleteListener start------------------------------------------------
	@Override
	public void onAutoCompleteItemClick(Object item) {
		onHideAutoCompleteView();
	}

	@Override
	public void onExecuteAutoCompleteRefresh(String keyWord) {
		QyerRequest request = QyerReqFactory.newGet(HttpApi.URL_GET_SEARCH_AUTOCOMPLATE, HotelAutoComplete.class,
				SearchHttpUtil.getAutoCompleteParams(keyWord));
		// launchRefreshOnly is called under the shared tag, so onCancelExecuteAutoCompleteRefresh
		// can abort this request.
		JoyHttp.getLauncher().launchRefreshOnly(request, REQUEST_TAG_AUTO_COMPLETE)
				.subscribe(new Action1<HotelAutoComplete>() {

					@Override
					public void call(HotelAutoComplete hotelAutoComplete) {
						// The dropdown is shown only when entries came back; an empty result or an
						// error clears and hides it.
						if (CollectionUtil.isNotEmpty(hotelAutoComplete.getEntry())) {
							mAutoCompleteWidget.setData(hotelAutoComplete.getEntryStr());
							onShowAutoCompleteView();
						} else {
							mAutoCompleteWidget.clearData();
							onHideAutoCompleteView();
						}
					}
				}, new QyerErrorAction() {

					@Override
					public void call(Throwable throwable) {
						mAutoCompleteWidget.clearData();
						onHideAutoCompleteView();
					}
				});
	}

	@Override
	public void onCancelExecuteAutoCompleteRefresh() {
		JoyHttp.getLauncher().abort(REQUEST_TAG_AUTO_COMPLETE);
	}

	@Override
	public void onShowAutoCompleteView() {
		if (mAutoCompleteWidget != null) {
			ViewUtil.showView(mAutoCompleteWidget.getContentView());
		}
	}

	@Override
	public void onHideAutoCompleteView() {
		if (mAutoCompleteWidget != null) {
			// Hiding always aborts the tagged request too, so a late response cannot reopen the
			// dropdown.
			onCancelExecuteAutoCompleteRefresh();
			ViewUtil.hideView(mAutoCompleteWidget.getContentView());
		}
	}
	//-------------------------AutoCompleteListener end-------------------------------------------------

	//-------------------------ShowHotHistoryListener start------------------------------------------------
	public View getmSearchHotHistoryView() {
		return mSearchHotHistoryView;
	}

	@Override
	public void onShowHotHistoryView() {
		// The results fragment is detached while the hot/history view is visible.
		removeFragment(mFragment);
		ViewUtil.showView(mSearchHotHistoryView);
	}

	@Override
	public void onHideHotHistoryView() {
		ViewUtil.hideView(mSearchHotHistoryView);
	}
	//-------------------------ShowHotHistoryListener end-------------------------------------------------

	/**
	 * 拦截触摸事件，点击键盘外区域，隐藏键盘
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is checked, and the event is always passed on to super, so the tap
		// still reaches its target.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideKeyboard(v, ev)) {
				hideKeyboard(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 点击其它位置，则影藏键盘
	 * @param v
	 * @param event
	 * @return
	 */
	protected boolean isShouldHideKeyboard(View v, MotionEvent event) {
		// Null focus or a non-EditText focus never hides the keyboard.
		if (v != null && v instanceof EditText) {
			int[] leftTop = { 0, 0 };
			//获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// Bounds are exclusive. For example, an EditText at (100, 50) that is 300×80 spans x
			// 100–400 and y 50–130: a touch at (250, 90) keeps the keyboard, while (250, 200) or x
			// = 100 hides it.
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * 隐藏软键盘
	 * @param token
	 */
	private void hideKeyboard(IBinder token) {
		// A view no longer attached to a window has no token, so nothing is hidden.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
