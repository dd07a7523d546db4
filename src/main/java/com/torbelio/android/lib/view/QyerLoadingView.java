package com.torbelio.android.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The library's loading spinner: a QaLoadingView of a given size, shown and hidden after a delay.
 */
public class QyerLoadingView extends QaLoadingView {

    public QyerLoadingView(Context context) {
        super(context);
    }

    public QyerLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QyerLoadingView(Context context, int sizePx) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(sizePx, sizePx));
    }

    public void show(long delayMillis) {
        startLoadingAnim(delayMillis);
    }

    public void hide() {
        stopLoadingAnim();
        setVisibility(View.GONE);
    }
}
