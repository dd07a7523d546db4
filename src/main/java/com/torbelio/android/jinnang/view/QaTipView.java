package com.torbelio.android.jinnang.view;

import android.content.Context;

import com.ixletro.ui.view.ExTipView;

/**
 * The app's tip view of a frame (empty, failed, disabled): the framework's ExTipView.
 */
public class QaTipView extends ExTipView {

    public QaTipView(Context context) {
        super(context);
    }

    /**
     * Only the image, for content that cannot be shown (e.g. offline).
     */
    public void setTipDisableView(int imageRes) {
        setTipFaildView(imageRes);
    }
}
