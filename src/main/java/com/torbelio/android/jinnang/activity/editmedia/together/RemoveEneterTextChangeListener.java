package com.torbelio.android.jinnang.activity.editmedia.together;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a together page's one-line text: line breaks typed or pasted are removed, the text is cut at maxLength, and
 * the listener hears each text that stays.
 */
public class RemoveEneterTextChangeListener implements TextWatcher {
    private final EditText mEditText;
    private final int mMaxLength;
    private final OnTextChangedListener mListener;

    public RemoveEneterTextChangeListener(EditText editText, int maxLength, OnTextChangedListener listener) {
        mEditText = editText;
        mMaxLength = maxLength;
        mListener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String kept = text.replace("\n", "");
        if (kept.length() > mMaxLength) {
            kept = kept.substring(0, mMaxLength);
        }
        if (!kept.equals(text)) {
            // setText comes back here once with the kept text, which the listener then hears
            mEditText.setText(kept);
            mEditText.setSelection(kept.length());
        } else if (mListener != null) {
            mListener.onTextChanged(text, text.length());
        }
    }

    public interface OnTextChangedListener {
        void onTextChanged(String text, int charNum);
    }
}
