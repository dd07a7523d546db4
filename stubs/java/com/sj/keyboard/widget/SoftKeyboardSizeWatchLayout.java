// Stand-in for the emoticon keyboard library's SoftKeyboardSizeWatchLayout: a RelativeLayout that watches
// the visible window height and tells its listeners when the soft keyboard opens (with its height) or closes.
package com.sj.keyboard.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class SoftKeyboardSizeWatchLayout extends RelativeLayout {

    public interface OnResizeListener {
        void OnSoftPop(int height);

        void OnSoftClose();
    }

    protected boolean mIsSoftKeyboardPop;
    protected int mScreenHeight;
    private final List<OnResizeListener> mListenerList = new ArrayList<>();

    public SoftKeyboardSizeWatchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                getWindowVisibleDisplayFrame(visible);
                if (mScreenHeight == 0) {
                    mScreenHeight = visible.bottom;
                }
                int keyboardHeight = mScreenHeight - visible.bottom;
                // Here the keyboard counts as open only above a fifth of the first measured
                // bottom, and listeners hear only open and close flips, while the library reports
                // any nonzero height change.
                boolean pop = keyboardHeight > mScreenHeight / 5;
                if (pop != mIsSoftKeyboardPop) {
                    mIsSoftKeyboardPop = pop;
                    for (OnResizeListener listener : new ArrayList<>(mListenerList)) {
                        if (pop) {
                            listener.OnSoftPop(keyboardHeight);
                        } else {
                            listener.OnSoftClose();
                        }
                    }
                }
            }
        });
    }

    public boolean isSoftKeyboardPop() {
        return mIsSoftKeyboardPop;
    }

    public void addOnResizeListener(OnResizeListener listener) {
        mListenerList.add(listener);
    }
}
