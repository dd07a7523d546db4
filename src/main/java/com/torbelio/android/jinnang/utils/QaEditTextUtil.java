package com.torbelio.android.jinnang.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The soft keyboard for the app's inputs.
 */
public class QaEditTextUtil {

    /**
     * Focuses the input and shows the keyboard for it (flags as InputMethodManager.showSoftInput
     * takes them).
     */
    public static void showSoftInputFromWindow(EditText editText, int flags) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, flags);
        }
    }
}
