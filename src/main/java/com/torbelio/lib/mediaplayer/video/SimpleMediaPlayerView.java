package com.torbelio.lib.mediaplayer.video;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torbelio.lib.mediaplayer.video.base.GSYBaseVideoPlayer;

/**
 * A player view that plays one video on the default manager (previews while editing and publishing).
 */
public class SimpleMediaPlayerView extends GSYBaseVideoPlayer {

    public SimpleMediaPlayerView(@NonNull Context context) {
        super(context);
    }

    public SimpleMediaPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleMediaPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
