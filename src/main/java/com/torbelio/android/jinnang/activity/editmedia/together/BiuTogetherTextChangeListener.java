/*
 * Watches the EditText for the Biu Together text. It centers the text while it fits on one line
 * and aligns it to the start once it wraps, and it shrinks the font from 21 to 16 beyond
 * MIDDLE_LENGTH characters. It also strips every newline the user types, and only newline-free
 * text reaches the OnTextChangedListener, together with its length.
 */
package com.torbelio.android.jinnang.activity.editmedia.together;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.EditText;

import com.ixletro.utils.LogMgr;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BiuTogetherTextChangeListener implements TextWatcher {
    private static final String TAG = "BiuTogetherTextChangeListener";
    private CharSequence temp;//监听前的文本

    private int editStart;//光标开始位置
    private int editEnd;//光标结束位置

    /**
     * These limits are static, so the maxLength passed to any instance's constructor changes
     * MAX_LENGTH for every instance.
     */
    public static int MIDDLE_LENGTH = 60;//超过此长度显示小字体
    public static int MAX_LENGTH = 200;//允许输入最大长度

    public static int MIDDLE_PADDING_LENGTH = 140;
    private EditText mEditText;
    private OnTextChangedListener mListener;

    public BiuTogetherTextChangeListener(EditText editText, int maxLength, OnTextChangedListener listener) {
        super();
        this.mEditText = editText;
        MAX_LENGTH = maxLength;
        this.mListener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        LogMgr.d(TAG, "beforeTextChanged: s = " + s + ", start = " + start + ", count = " + count + ", after = " + after);
        temp = s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        LogMgr.d(TAG, "onTextChanged: s = " + s + ", start = " + start + ", before = " + before +", count = " + count);
        LogMgr.e("CharSequence", String.valueOf(s));
        if (mEditText.getLineCount() > 1) {
            mEditText.setGravity(Gravity.START);
        } else {
            mEditText.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        LogMgr.d(TAG, "afterTextChanged: " + s + temp.length());

        editStart = mEditText.getSelectionStart();
        editEnd = mEditText.getSelectionEnd();

        // Example: a 61-character text is shown at size 16, and a text of 60 characters or fewer
        // at 21.
        if (s.toString().length() > MIDDLE_LENGTH) {
            mEditText.setTextSize(16);
        } else {
            mEditText.setTextSize(21);
        }

        // 去掉换行符
        if (s.toString().contains("\n")) {
            // setText runs this watcher again with the cleaned text, which then takes the else
            // branch and notifies the listener; the caret is moved to the end.
            String str = s.toString().replace("\n", "");
            mEditText.setText(str);
            mEditText.setSelection(str.length());
        } else {
            mListener.onTextChanged(s.toString(), s.length());
        }
    }

    /**
     * 计算字符数方法，每个换行符额外计 16 个字符
     *
     * @param str
     * @return
     */
    private int countCharNum(String str) {
        // Example: "ab\ncd" has length 5 and one newline, so it counts 5 + 16 = 21.
        Pattern p = Pattern.compile("\n");
        Matcher m = p.matcher(str);
        int count = 0;
        while(m.find()) {
            count ++;
        }

        int result = str.length() + count * 16;
        LogMgr.e(TAG, "result" + result);
        return result;
    }

    public interface OnTextChangedListener {
        void onTextChanged(String text, int charNum);
    }
}
