package com.torbelio.android.jinnang.event;

import com.torbelio.android.jinnang.bean.post.PostItem;
import com.torbelio.android.jinnang.manager.post.UgcPostTask;
import com.torbelio.camera.framework.base.MediaModel;

/**
 * Posted while a note is published (status 1 started, 2 done, 3 failed) and when one is deleted
 * (status 4), with the note's item, media and the task that posts it.
 */
public class PostNoteEvent {

    private int status;
    private MediaModel media;
    private UgcPostTask postTask;
    private PostItem postItem;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isStartType() {
        return status == 1;
    }

    public boolean isSuccessType() {
        return status == 2;
    }

    public boolean isFailedType() {
        return status == 3;
    }

    public MediaModel getMedia() {
        return media;
    }

    public void setMedia(MediaModel media) {
        this.media = media;
    }

    public UgcPostTask getPostTask() {
        return postTask;
    }

    public void setPostTask(UgcPostTask postTask) {
        this.postTask = postTask;
    }

    public PostItem getPostItem() {
        return postItem;
    }

    public void setPostItem(PostItem postItem) {
        this.postItem = postItem;
    }
}
