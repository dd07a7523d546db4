/*
 * Keeps the page's activity only to reach the input-method service; hideSoftInput asks it to close
 * the keyboard of the window that the given view is attached to.
 */
package com.torbelio.android.auth.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard of a page.
 */
public class SoftInputHandler {

    private final Activity mActivity;

    public SoftInputHandler(Activity activity) {
        mActivity = activity;
    }

    public void hideSoftInput(View view) {
        InputMethodManager manager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
