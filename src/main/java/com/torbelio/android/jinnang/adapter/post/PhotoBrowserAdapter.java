package com.torbelio.android.jinnang.adapter.post;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.luck.picture.lib.entity.LocalMedia;
import com.rentalor.adapter.ExPagerAdapter;
import com.rentalor.view.photoview.PhotoView;

/**
 * The pictures of the note being written, one a page, each zoomable; a deleted picture leaves the
 * pages.
 */
public class PhotoBrowserAdapter extends ExPagerAdapter<LocalMedia> {

    @Override
    protected View getItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(container.getContext());
        LocalMedia media = getItem(position);
        String path = media.getCompressPath() != null ? media.getCompressPath() : media.getPath();
        photoView.setImageUri(path != null && path.startsWith("/") ? "file://" + path : path);
        return photoView;
    }

    public void remove(LocalMedia media) {
        if (getData() != null) {
            getData().remove(media);
        }
    }

    /** Pages are made again after a deletion, so the pictures after it move up. */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
