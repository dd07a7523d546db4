/*
 * Abstract player view that adds nothing to GSYVideoBaseFunctionView. Its three constructors pass
 * context, attributes and default style straight to the parent, so it can be created from code or
 * inflated from XML.
 */
package com.torbelio.lib.mediaplayer.video.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 播放Video的Player基类
 */

public abstract class GSYBaseVideoPlayer extends GSYVideoBaseFunctionView {

    public GSYBaseVideoPlayer(@NonNull Context context) {
        super(context);
    }

    public GSYBaseVideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GSYBaseVideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
