package com.torbelio.camera.framework.video;

import android.content.Context;

import com.torbelio.android.jinnang.activity.editmedia.video.TrimVideoAdapter;

/**
 * The frames of a video to choose its cover from: the trim screen's frame strip.
 */
public class VideoFrameAdapter extends TrimVideoAdapter {

    public VideoFrameAdapter(Context context, int itemWidth) {
        super(context, itemWidth);
    }
}
