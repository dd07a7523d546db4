/*
 * Binds one picked picture of the note list under PostNoteRvAdapter.TYPE_IMAGE. It hides the play
 * icon and the cover chooser, then loads a single chosen path into the image view.
 */
package com.torbelio.android.jinnang.adapter.post;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.luck.picture.lib.entity.LocalMedia;
import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.widget.FrescoImageView;

/**
 * One picture of the note being written: the cropped copy when there is one, else the compressed
 * one, else the picked file.
 */
public class PostNoteImageProvider extends BaseItemProvider<LocalMedia, BaseViewHolder> {

    @Override
    public int viewType() {
        return PostNoteRvAdapter.TYPE_IMAGE;
    }

    @Override
    public int layout() {
        return R.layout.item_post_note_pic;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, LocalMedia media, int position) {
        // Both are hidden on every bind, so a reused cell never shows them for a still picture.
        baseViewHolder.setVisible(R.id.ivPlay, false);
        baseViewHolder.setVisible(R.id.tvChooseCover, false);
        // With no cut path and a compress path set, the compressed file loads; with neither,
        // getPath is used with no further check.
        String path = TextUtil.isNotEmpty(media.getCutPath()) ? media.getCutPath()
                : TextUtil.isNotEmpty(media.getCompressPath()) ? media.getCompressPath() : media.getPath();
        ((FrescoImageView) baseViewHolder.getView(R.id.fiv)).setImageURI(path);
    }
}
