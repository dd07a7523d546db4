package com.torbelio.android.jinnang.view.video;

import android.content.Context;

/**
 * The player of a post's voice note: the post player without a picture, only its controller's bar.
 */
public class UgcVoicePlayerView extends UgcMediaPlayerView {

    public UgcVoicePlayerView(Context context) {
        super(context);
    }
}
