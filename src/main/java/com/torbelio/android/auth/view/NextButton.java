package com.torbelio.android.auth.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The "next" button of the sign-in pages: greyed while disabled, so the user sees it waits for input.
 */
public class NextButton extends AppCompatTextView {

    public NextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.4f);
    }
}
