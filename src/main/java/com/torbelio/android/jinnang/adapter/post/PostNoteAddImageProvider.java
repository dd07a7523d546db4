/*
 * Registers the add-picture tile of the note's picture list under PostNoteRvAdapter.TYPE_ADD_IMAGE
 * with its own layout; binding does nothing because the tile carries no data.
 */
package com.torbelio.android.jinnang.adapter.post;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;

/**
 * The tile after the pictures that adds more.
 */
public class PostNoteAddImageProvider extends BaseItemProvider<PostNoteRvAdapter.AddImageObject, BaseViewHolder> {

    @Override
    public int viewType() {
        return PostNoteRvAdapter.TYPE_ADD_IMAGE;
    }

    @Override
    public int layout() {
        return R.layout.item_post_note_add_pic;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, PostNoteRvAdapter.AddImageObject data, int position) {
    }
}
