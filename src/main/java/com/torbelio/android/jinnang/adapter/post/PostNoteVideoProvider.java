/*
 * Draws the single video tile in the note-posting strip, using the picture-tile layout with a play
 * icon on it. The tile shows the video's first frame when one exists and the video path otherwise.
 * The cover-choice label appears only for a video whose path is local.
 */
package com.torbelio.android.jinnang.adapter.post;

import androidx.annotation.NonNull;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.torbelio.camera.framework.base.VideoModel;

public class PostNoteVideoProvider extends BaseItemProvider<VideoModel, BaseViewHolder> {

    @Override
    public int viewType() {
        return PostNoteRvAdapter.TYPE_VIDEO;
    }

    @Override
    public int layout() {
        return R.layout.item_post_note_pic;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, VideoModel videoModel, int position) {
        // Nothing is bound when there is no model or no video, and the tile keeps whatever it
        // showed before.
        if (videoModel == null || videoModel.getVideo() == null) {
            return;
        }

        final FrescoImageView fiv = (FrescoImageView) baseViewHolder.getView(R.id.fiv);

        baseViewHolder.setVisible(R.id.ivPlay, true);
        // The cover-choice label is hidden for videos that isOnlineEdit treats as remote.
        baseViewHolder.setVisible(R.id.tvChooseCover, !isOnlineEdit(videoModel));

        String path = videoModel.getVideo().getPath();
        // The first frame's path is preferred as the thumbnail, and the video path is used when no
        // frame exists.
        fiv.setImageURI(videoModel.getFisrtFrame() != null ? videoModel.getFisrtFrame().getPath() : path);
    }

    private boolean isOnlineEdit(@NonNull VideoModel videoModel) {
        String path = videoModel.getVideo().getPath();
        return path == null || path.startsWith("http");
    }
}
