package com.torbelio.android.jinnang.activity.onway.emoji;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells when the soft keyboard opens (with its height) and closes, from the visible height of the
 * window's root view.
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private final View mRootView;
    private final List<SoftKeyboardStateListener> mListeners = new ArrayList<>();
    private boolean mOpened;

    public SoftKeyboardStateHelper(View rootView) {
        mRootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        mListeners.add(listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        mRootView.getWindowVisibleDisplayFrame(visible);
        int hidden = mRootView.getRootView().getHeight() - visible.height();
        // More than a quarter of the screen hidden is the keyboard, not a status or navigation bar.
        boolean opened = hidden > mRootView.getRootView().getHeight() / 4;
        if (opened == mOpened) {
            return;
        }
        mOpened = opened;
        for (SoftKeyboardStateListener listener : new ArrayList<>(mListeners)) {
            if (opened) {
                listener.onSoftKeyboardOpened(hidden);
            } else {
                listener.onSoftKeyboardClosed();
            }
        }
    }
}
