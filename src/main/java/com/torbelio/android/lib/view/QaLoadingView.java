package com.torbelio.android.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

/**
 * A spinner that shows after a delay (so quick loads never flash it) and hides when stopped.
 */
public class QaLoadingView extends ProgressBar {

    private final Runnable mShow = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.VISIBLE);
        }
    };

    public QaLoadingView(Context context) {
        super(context);
    }

    public QaLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startLoadingAnim(long delayMillis) {
        removeCallbacks(mShow);
        setVisibility(View.GONE);
        postDelayed(mShow, delayMillis);
    }

    public void stopLoadingAnim() {
        removeCallbacks(mShow);
        setVisibility(View.GONE);
    }

    /** Shows the spinner after delayMillis. */
    public void show(long delayMillis) {
        startLoadingAnim(delayMillis);
    }

    public void hide() {
        stopLoadingAnim();
    }
}
