package com.torbelio.android.jinnang.event;

import com.torbelio.android.jinnang.bean.post.TagGroup;

/**
 * Posted by the page shown in the main screen to set its post button: 0 the biu button, 1 the
 * biu-together button, -2 none; the tag group, when given, is preset for the next post.
 */
public class PostUgcEvent {

    private final int type;
    private final TagGroup tagGroup;

    public PostUgcEvent(int type) {
        this(type, null);
    }

    public PostUgcEvent(int type, TagGroup tagGroup) {
        this.type = type;
        this.tagGroup = tagGroup;
    }

    public int getType() {
        return type;
    }

    public TagGroup getTagGroup() {
        return tagGroup;
    }
}
