/*
 * Holds a picked video, the LocalMedia chosen as its cover frame and that frame's time, and sends
 * them between screens as a Parcel or by Java serialization.
 */
package com.torbelio.camera.framework.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;

/**
 * The video of a note: the clip, the frame chosen as its cover and that frame's time.
 */
public class VideoModel implements Parcelable, Serializable {

    private LocalMedia video;
    private LocalMedia fisrtFrame;
    private long frameTime;

    public VideoModel() {
    }

    /**
     * Reads video, then fisrtFrame, then frameTime, the same order writeToParcel writes them;
     * changing the order on one side alone misreads every later field.
     */
    protected VideoModel(Parcel in) {
        video = in.readParcelable(LocalMedia.class.getClassLoader());
        fisrtFrame = in.readParcelable(LocalMedia.class.getClassLoader());
        frameTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Either LocalMedia may be null, because writeParcelable writes a null marker and
        // readParcelable returns null for it.
        dest.writeParcelable(video, flags);
        dest.writeParcelable(fisrtFrame, flags);
        dest.writeLong(frameTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoModel> CREATOR = new Creator<VideoModel>() {
        @Override
        public VideoModel createFromParcel(Parcel source) {
            return new VideoModel(source);
        }

        @Override
        public VideoModel[] newArray(int size) {
            return new VideoModel[size];
        }
    };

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
