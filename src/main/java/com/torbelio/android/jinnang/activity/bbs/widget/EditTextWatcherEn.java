package com.torbelio.android.jinnang.activity.bbs.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an input to at most the given number of characters: what is typed beyond it is cut off.
 */
public class EditTextWatcherEn implements TextWatcher {

    private final EditText mEditText;
    private final int mMaxLength;

    public EditTextWatcherEn(EditText editText, int maxLength) {
        mEditText = editText;
        mMaxLength = maxLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mMaxLength > 0 && s.length() > mMaxLength) {
            s.delete(mMaxLength, s.length());
            mEditText.setSelection(s.length());
        }
    }
}
