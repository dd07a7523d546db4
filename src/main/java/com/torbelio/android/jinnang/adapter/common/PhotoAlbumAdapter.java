/*
 * ListView adapter over PhotoSystemAlbum items. Each AlbumHolder finds its image and two text
 * views once. On bind it shows the album's first image from the device's MediaStore, the album
 * name, and its photo count through a format string.
 */
package com.torbelio.android.jinnang.adapter.common;

import android.content.ContentUris;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixletro.ui.adapter.ExLvAdapter;
import com.ixletro.ui.adapter.ExLvViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.common.PhotoSystemAlbum;

/**
 * The photo albums of the device, each with its first photo, its name and its number of photos.
 */
public class PhotoAlbumAdapter extends ExLvAdapter<PhotoAlbumAdapter.AlbumHolder, PhotoSystemAlbum> {

    @Override
    public AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumHolder(inflateLayout(parent, R.layout.item_public_photo_album));
    }

    static class AlbumHolder extends ExLvViewHolder<PhotoSystemAlbum> {

        private final SimpleDraweeView mIvPhoto;
        private final TextView mTvName;
        private final TextView mTvNum;

        AlbumHolder(View itemView) {
            super(itemView);
            mIvPhoto = (SimpleDraweeView) itemView.findViewById(R.id.photoalbum_item_image);
            mTvName = (TextView) itemView.findViewById(R.id.photoalbum_item_name);
            mTvNum = (TextView) itemView.findViewById(R.id.photoalbum_item_number);
        }

        @Override
        public void invalidateItemView(int position, PhotoSystemAlbum item) {
            mIvPhoto.setImageURI(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, item.getFirstBitmapId()));
            mTvName.setText(item.getName());
            // The count is passed as a format argument of the photo_count string, so the wording
            // stays in resources.
            mTvNum.setText(mTvNum.getResources().getString(R.string.photo_count, item.getCount()));
        }
    }
}
