/*
 * Wraps an inflated search box (an EditText, a search icon and a clear icon) as an ExLayoutWidget,
 * turning edits, clicks and the keyboard search key into callbacks. Typing shows or hides the
 * clear icon and drives two optional listeners: one for an auto-complete view, gated by
 * mIsAutoCompleteEnable, and one for hot and history searches. Clicks are handled by view id and
 * then forwarded to the widget's outer click listener. The keyboard search action takes the same
 * path as a tap on the search icon. setText writes text without triggering the text-change
 * callbacks.
 */
package com.torbelio.android.jinnang.view.search;

import android.app.Activity;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.utils.QaDimenConstant;

/**
 * 搜索编辑内容控件，功能：
 * 1).当编辑框无内容时，隐藏清理按钮
 *
 * 描述：键盘动作仅处理搜索动作
 *
 */
public class SearchEditTextWidget extends ExLayoutWidget implements QaDimenConstant, View.OnClickListener,
        TextWatcher, TextView.OnEditorActionListener {

    private EditText mEditText;
    /** 清除按钮 */
    private View mIvClearIcon;
    /**
     * Public so callers can reach the search icon; onEditorAction also passes it to onClick to act
     * as a tap.
     */
    public View mIvSearchIcon;
    /**
     * True after setText until the next edit that reaches onTextChanged, which clears it.
     */
    private boolean mIsSetTextProgrammatically = false;

    /** 搜索框，搜索是否会出现自动补全动作，true显示，false不显示*/
    private boolean mIsAutoCompleteEnable = false;
    /**
     * While null, no auto-complete callbacks are made even when the feature is enabled.
     */
    private OnShowAutoCompleteActionListener mAutoCompleteActionListener;
    /** 输入内容不为空时，是否隐藏热门搜索和历史搜索*/
    private boolean mIsOnlyNotEmptyHideEnable = true;
    /** 关键字为空，是否可以点击搜索图标，即可以根据当前条件或者无条件进行搜索*/
    private boolean mIsKeywordsEmptyEnable = false;

    /**
     * The layout id is boxed and passed to the base class, which hands it back as params[0] to
     * onCreateView.
     */
    public SearchEditTextWidget(Activity activity, int searchEditTextViewID) {
        super(activity, Integer.valueOf(searchEditTextViewID));
    }

    @Override
    protected View onCreateView(Activity activity, Object... params) {
        // Inflated without a parent; params[0] must be the Integer given in the constructor.
        View view = activity.getLayoutInflater().inflate((Integer) params[0], null);
        initContentView(view);
        return view;
    }

    private void initContentView(View view) {
        mEditText = (EditText) view.findViewById(R.id.etSearchEditText);
        mIvSearchIcon = view.findViewById(R.id.ivSearchIcon);
        mIvClearIcon = view.findViewById(R.id.ivClearIcon);

        // This object receives keyboard actions, text changes and clicks; onClick tells the three
        // views apart by id.
        mEditText.setOnEditorActionListener(this);
        mEditText.addTextChangedListener(this);
        mEditText.setOnClickListener(this);

        mIvSearchIcon.setOnClickListener(this);
        mIvClearIcon.setOnClickListener(this);

        // The box takes focus as soon as the view is built.
        mEditText.setFocusable(true);
        //设置获取焦点
        mEditText.setFocusableInTouchMode(true);
        //获得焦点
        mEditText.requestFocus();
    }

    /**
     * 设置editText中的字符串，先移除TextChangeListener更新，同时也不显示隐藏历史搜索和热门搜索框
     */
    public void setText(String keyword) {

        // With the watcher detached, onTextChanged does not run, so programmatic text causes no
        // auto-complete refresh and no hot/history show or hide.
        mEditText.removeTextChangedListener(this);
        mEditText.setText(keyword);
        // keyword must not be null, since its length is read to place the cursor at the end.
        mEditText.setSelection(keyword.length()); // 输入光标显示在尾部
        mIsSetTextProgrammatically = true;

        mEditText.addTextChangedListener(this);
        // Uses plain emptiness, unlike onTextChanged, which trims: "  " set here shows the clear
        // icon, but the same text typed hides it.
        if (TextUtil.isEmpty(keyword)) {
            mIvClearIcon.setVisibility(View.INVISIBLE);
        } else {
            mIvClearIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取editText视图对象
     */
    public EditText getEditText() {
        return mEditText;
    }

    public void setHint(String strHint) {
        SpannableString hint = new SpannableString(strHint);
        // The size is 14 dip because the second argument is true, and the span covers the whole
        // hint.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
        hint.setSpan(ass, 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEditText.setHint(hint);
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    /**
     * 是否通过{@link #setText(String)}设置EditText内容
     */
    public boolean isSetTextProgrammatically() {
        return mIsSetTextProgrammatically;
    }

    public void setTextProgrammatically(boolean mIsSetTextProgrammatically) {
        this.mIsSetTextProgrammatically = mIsSetTextProgrammatically;
    }

    /**
     * 设置是否会出现自动补全功能，true显示，false不显示
     */
    public void setAutoCompleteEnable(boolean enable) {
        mIsAutoCompleteEnable = enable;
    }

    public boolean isAutoCompleteEnable() {
        return mIsAutoCompleteEnable;
    }

    /**
     * 设置关键字为空，是否可以点击搜索图标，即可以根据当前条件或者无条件进行搜索，true可搜索，false不可以搜索
     */
    public void setKeywordsEmptyEnable(boolean enable) {
        mIsKeywordsEmptyEnable = enable;
    }

    public boolean isKeywordsEmptyEnable() {
        return mIsKeywordsEmptyEnable;
    }

    /**
     * 输入内容不为空时是否隐藏热门搜索和历史搜索，true隐藏，false不隐藏
     */
    public boolean isOnlyNotEmptyHideEnable() {
        return mIsOnlyNotEmptyHideEnable;
    }

    public void setOnlyNotEmptyHideEnable(boolean enable) {
        mIsOnlyNotEmptyHideEnable = enable;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is consumed; returning false for others keeps their
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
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
        // Any change that reaches the watcher counts as user input.
        mIsSetTextProgrammatically = false;
        // Whitespace-only text counts as empty: the clear icon and auto-complete view are hidden,
        // and hot and history searches are shown.
        if (TextUtil.isEmptyTrim(s.toString())) {// 去掉空格后为空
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

                // Each change cancels the previous refresh before starting one with the full
                // current text.
                mAutoCompleteActionListener.onCancelExecuteAutoCompleteRefresh();  // 取消先前刷新动作
                mAutoCompleteActionListener.onExecuteAutoCompleteRefresh(s.toString()); // 启动刷新动作
            }
            // With mIsOnlyNotEmptyHideEnable false, hot and history searches stay visible while
            // typing.
            if (mIsOnlyNotEmptyHideEnable && mHotHistoryActionListener != null) {
                mHotHistoryActionListener.onHideHotHistoryView();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.etSearchEditText:
                // 如果没有获取此控件键入焦点，重新获取焦点
                if (!mEditText.hasFocus()) {
                    mEditText.setFocusable(true);
                    //设置获取焦点
                    mEditText.setFocusableInTouchMode(true);
                    //获得焦点
                    mEditText.requestFocus();
                }

                break;
            case R.id.ivClearIcon:
                // The watcher is still attached, so clearing runs onTextChanged's empty branch,
                // which also shows the hot and history view.
                mEditText.setText(null); // 清理EditText内容
                if (mIsAutoCompleteEnable && mAutoCompleteActionListener != null) {
                    mAutoCompleteActionListener.onHideAutoCompleteView();
                }
                break;
            case R.id.ivSearchIcon:
                // 关键字为空且不允许空关键字搜索时不处理
                if (!mIsKeywordsEmptyEnable && TextUtil.isEmpty(getText())) {
                    return;
                }

                if (mIsAutoCompleteEnable && mAutoCompleteActionListener != null) {
                    mAutoCompleteActionListener.onHideAutoCompleteView();
                }
                if (mHotHistoryActionListener != null) {
                    mHotHistoryActionListener.onHideHotHistoryView();
                }
                break;
            default:
                break;
        }
        // 回调外部点击监听
        callbackWidgetViewClickListener(v);
    }

    /**
     * 搜索关键字自动补或自动提示行为接口
     */
    public interface OnShowAutoCompleteActionListener {
        void onShowAutoCompleteView();

        void onHideAutoCompleteView();

        /**
         * Receives the whole current text of the box.
         */
        void onExecuteAutoCompleteRefresh(String skiName);

        void onCancelExecuteAutoCompleteRefresh();
    }

    public void setAutoCompleteActionListener(OnShowAutoCompleteActionListener listener) {
        mAutoCompleteActionListener = listener;
    }

    /**
     * 热门搜索和历史搜索行为接口
     */
    public interface OnShowHotHistoryActionListener {

        void onShowHotHistoryView();

        void onHideHotHistoryView();
    }

    /**
     * While null, no hot/history callbacks are made.
     */
    private OnShowHotHistoryActionListener mHotHistoryActionListener;

    public void setShowHotHistoryActionListener(OnShowHotHistoryActionListener listener) {
        mHotHistoryActionListener = listener;
    }

}
