/*
 * Drives a search box with a search icon and a clear icon, turning typing, the keyboard search key
 * and icon taps into listener calls. Empty or blank text hides suggestions and shows the hot and
 * history panel. Other text requests a fresh suggestion lookup and hides that panel.
 * mIsAutoCompleteEnable gates the suggestion calls and mIsKeywordsEmptyEnable gates empty
 * searches. Every click is passed on to the widget click listener after local handling.
 */
package com.torbelio.android.hotel.activity.search;

import android.app.Activity;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.TextUtil;
import com.torbelio.android.hotel.R;

public class SearchEditTextWidget extends ExLayoutWidget implements OnClickListener, TextWatcher, OnEditorActionListener {

	private EditText							mEditText;
	private View								mIvClearIcon;
	public View									mIvSearchIcon;
	private OnShowAutoCompleteActionListener	mAutoCompleteActionListener;
	private OnShowHotHistoryActionListener		mHotHistoryActionListener;
	/**
	 * Set by setText and cleared at the start of every text change.
	 */
	private boolean								mIsSetTextProgrammatically	= false;
	private boolean								mIsAutoCompleteEnable		= false;
	/**
	 * Never changed in this class, so non-empty text always hides the hot and history panel when
	 * that listener is set.
	 */
	private boolean								mIsOnlyNotEmptyHideEnable	= true;
	private boolean								mIsKeywordsEmptyEnable		= false;

	public SearchEditTextWidget(Activity activity, int layoutId) {
		super(activity, layoutId);
	}

	@Override
	protected View onCreateView(Activity activity, Object... data) {
		// Expects the first data item to be a layout resource id, as given to the constructor.
		View view = activity.getLayoutInflater().inflate((Integer)data[0], null);
		initContentView(view);
		return view;
	}

	private void initContentView(View view) {
		mEditText = view.findViewById(R.id.etSearchEditText);
		mIvSearchIcon = view.findViewById(R.id.ivSearchIcon);
		mIvClearIcon = view.findViewById(R.id.ivClearIcon);

		mEditText.setOnEditorActionListener(this);
		mEditText.addTextChangedListener(this);
		mEditText.setOnClickListener(this);

		mIvSearchIcon.setOnClickListener(this);
		mIvClearIcon.setOnClickListener(this);

		mEditText.setFocusable(true);
		mEditText.setFocusableInTouchMode(true);
		mEditText.requestFocus();
	}

	public void setText(String text) {
		// The watcher is detached while writing, so this change fires no suggestion or panel
		// callbacks; the clear icon is therefore updated by hand below.
		mEditText.removeTextChangedListener(this);
		mEditText.setText(text);
		// text must not be null, since its length puts the cursor at the end.
		mEditText.setSelection(text.length());
		mIsSetTextProgrammatically = true;
		mEditText.addTextChangedListener(this);
		mIvClearIcon.setVisibility(TextUtil.isEmpty(text) ? View.INVISIBLE : View.VISIBLE);
	}

	public EditText getEditText() {
		return mEditText;
	}

	public void setHint(String hintText) {
		SpannableString ss = new SpannableString(hintText);
		// 新建一个属性对象,设置文字的大小
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12, true);
		// 附加属性到文本
		ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mEditText.setHint(ss);
	}

	public String getText() {
		return mEditText.getText().toString();
	}

	public boolean isSetTextProgrammatically() {
		return mIsSetTextProgrammatically;
	}

	public void setAutoCompleteEnable(boolean isAutoCompleteEnable) {
		mIsAutoCompleteEnable = isAutoCompleteEnable;
	}

	public boolean isAutoCompleteEnable() {
		return mIsAutoCompleteEnable;
	}

	public void setKeywordsEmptyEnable(boolean isKeywordsEmptyEnable) {
		mIsKeywordsEmptyEnable = isKeywordsEmptyEnable;
	}

	public boolean isKeywordsEmptyEnable() {
		return mIsKeywordsEmptyEnable;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// The keyboard search action runs the same path as a search icon tap and is consumed;
		// other actions return false for default handling.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			// OnClick userView_IvSearch
			onClick(mIvSearchIcon);
			return true;
		}
		return false;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		mIsSetTextProgrammatically = false;
		// Whitespace-only text counts as empty here, while the search icon test uses untrimmed
		// text. So "  " shows the hot and history panel, yet pressing search still goes ahead.
		if (TextUtil.isEmptyTrim(s.toString())) {
			mIvClearIcon.setVisibility(View.INVISIBLE);
			if (mIsAutoCompleteEnable && mAutoCompleteActionListener != null) {
				mAutoCompleteActionListener.onHideAutoCompleteView();
			}
			if (mHotHistoryActionListener != null) {
				mHotHistoryActionListener.onShowHotHistoryView();
			}
		} else {
			mIvClearIcon.setVisibility(View.VISIBLE);
			if (mIsAutoCompleteEnable && !mIsSetTextProgrammatically && mAutoCompleteActionListener != null) {
				// For each non-empty change, cancel is called before the new lookup starts.
				mAutoCompleteActionListener.onCancelExecuteAutoCompleteRefresh();
				mAutoCompleteActionListener.onExecuteAutoCompleteRefresh(s.toString());
			}
			if (mIsOnlyNotEmptyHideEnable && mHotHistoryActionListener != null) {
				mHotHistoryActionListener.onHideHotHistoryView();
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.ivSearchIcon) {
			// With empty keywords disallowed, an empty box returns early, so the widget click
			// listener is not called either.
			if (mIsKeywordsEmptyEnable == false && TextUtil.isEmpty(getText())) {
				return;
			}
			if (mIsAutoCompleteEnable && mAutoCompleteActionListener != null) {
				mAutoCompleteActionListener.onHideAutoCompleteView();
			}
			// 移除热门和历史记录
			if (mHotHistoryActionListener != null) {
				mHotHistoryActionListener.onHideHotHistoryView();
			}
		} else if (viewId == R.id.ivClearIcon) {
			// Setting null text fires onTextChanged with empty text, which also asks for the hot
			// and history panel.
			mEditText.setText(null);
			if (mIsAutoCompleteEnable && mAutoCompleteActionListener != null) {
				mAutoCompleteActionListener.onHideAutoCompleteView();
			}
		} else if (viewId == R.id.etSearchEditText) {
			if (!mEditText.hasFocus()) {
				mEditText.setFocusable(true);
				mEditText.setFocusableInTouchMode(true);
				mEditText.requestFocus();
			}
		}
		// Reached for every click except the refused empty search, after the widget's own
		// handling.
		callbackWidgetViewClickListener(v);
	}

	public void setAutoCompleteActionListener(OnShowAutoCompleteActionListener listener) {
		mAutoCompleteActionListener = listener;
	}

	public void setShowHotHistoryActionListener(OnShowHotHistoryActionListener listener) {
		mHotHistoryActionListener = listener;
	}

	public interface OnShowAutoCompleteActionListener {

		void onShowAutoCompleteView();

		void onHideAutoCompleteView();

		void onExecuteAutoCompleteRefresh(String keywords);

		void onCancelExecuteAutoCompleteRefresh();
	}

	public interface OnShowHotHistoryActionListener {

		void onShowHotHistoryView();

		void onHideHotHistoryView();
	}
}
