package com.torbelio.android.jinnang.adapter.dest;

import android.view.View;
import android.view.ViewGroup;

import com.rentalor.adapter.ExPagerAdapter;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.view.QaDragPhotoView;

/**
 * Photos one a page, each draggable away: the pages of the destination's and the place's photo browsers.
 * A tap, the page shown and a drag that leaves the photo go to the subclass.
 */
abstract class DragPhotoPagerAdapter<T> extends ExPagerAdapter<T> {

    protected abstract String getPhotoUri(T item);

    protected abstract void onPhotoTap(int position);

    protected abstract void onPhotoExit(QaDragPhotoView photoView, float x, float y, float w, float h);

    protected abstract void onPrimaryPhoto(ViewGroup container, int position, Object object);

    @Override
    protected View getItem(ViewGroup container, final int position) {
        View view = ViewUtil.inflateLayout(R.layout.item_public_photo_item_detail2);
        QaDragPhotoView photoView = view.findViewById(R.id.photoView);
        photoView.setImageUri(getPhotoUri(getItem(position)));
        photoView.setOnPhotoTapListener((v, x, y) -> onPhotoTap(position));
        photoView.setOnExitListener(this::onPhotoExit);
        return view;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        onPrimaryPhoto(container, position, object);
    }
}
