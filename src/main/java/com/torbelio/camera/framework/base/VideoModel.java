package com.torbelio.camera.framework.base;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;

/**
 * The video of a note: the clip, the frame chosen as its cover and that frame's time.
 */
public class VideoModel implements Serializable {

    private LocalMedia video;
    private LocalMedia fisrtFrame;
    private long frameTime;

    public LocalMedia getVideo() {
        return video;
    }

    public void setVideo(LocalMedia video) {
        this.video = video;
    }

    public LocalMedia getFisrtFrame() {
        return fisrtFrame;
    }

    public void setFisrtFrame(LocalMedia fisrtFrame) {
        this.fisrtFrame = fisrtFrame;
    }

    public long getFrameTime() {
        return frameTime;
    }

    public void setFrameTime(long frameTime) {
        this.frameTime = frameTime;
    }
}
