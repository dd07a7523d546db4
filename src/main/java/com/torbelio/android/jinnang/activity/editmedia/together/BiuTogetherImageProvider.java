package com.torbelio.android.jinnang.activity.editmedia.together;

import com.torbelio.android.jinnang.adapter.post.PostNoteImageProvider;

/**
 * A picture of the together post, shown as a note's picture is.
 */
public class BiuTogetherImageProvider extends PostNoteImageProvider {

    @Override
    public int viewType() {
        return BiuTogetherAddImageAdapter.TYPE_IMAGE;
    }
}
