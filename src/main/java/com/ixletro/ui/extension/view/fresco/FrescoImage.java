package com.ixletro.ui.extension.view.fresco;

import android.content.Context;
import android.util.AttributeSet;

import com.torbelio.android.jinnang.widget.FrescoImageView;

/**
 * The framework's name of the Fresco image view (url, url at a decode size, resize).
 */
public class FrescoImage extends FrescoImageView {

    public FrescoImage(Context context) {
        super(context);
    }

    public FrescoImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrescoImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
