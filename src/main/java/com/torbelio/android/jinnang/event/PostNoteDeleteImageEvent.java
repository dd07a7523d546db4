package com.torbelio.android.jinnang.event;

import com.luck.picture.lib.entity.LocalMedia;

/**
 * An image of the post being edited was deleted in the photo browser: its index in the post's images before it was
 * removed, and the image.
 */
public class PostNoteDeleteImageEvent {

    private final int position;
    private final LocalMedia media;

    public PostNoteDeleteImageEvent(int position, LocalMedia media) {
        this.position = position;
        this.media = media;
    }

    public int getPosition() {
        return position;
    }
}
