/*
 * Supplies the add-picture tile of BiuTogetherAddImageAdapter. It is matched by TYPE_ADD_IMAGE and
 * reuses the note editor's add-picture layout.
 */
package com.torbelio.android.jinnang.activity.editmedia.together;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;

/**
 * The tile after the together post's pictures that adds more.
 */
public class BiuTogetherAddImageProvider extends BaseItemProvider<BiuTogetherAddImageAdapter.AddImageObject, BaseViewHolder> {

    @Override
    public int viewType() {
        return BiuTogetherAddImageAdapter.TYPE_ADD_IMAGE;
    }

    @Override
    public int layout() {
        return R.layout.item_post_note_add_pic;
    }

    /**
     * Binds nothing: the tile looks the same whatever its AddImageObject holds.
     */
    @Override
    public void convert(BaseViewHolder baseViewHolder, BiuTogetherAddImageAdapter.AddImageObject data, int position) {
    }
}
