package com.torbelio.android.jinnang.view.video;

import android.content.Context;

/**
 * The controls of a post's video watched full screen (handed over from the post page).
 */
public class UgcFullVideoController extends PostVideoController {

    public UgcFullVideoController(Context context, UgcMediaPlayerView mediaPlayer) {
        super(context, mediaPlayer);
    }
}
