package com.torbelio.android.jinnang.adapter.dest;

import android.view.View;
import android.view.ViewGroup;

import com.rentalor.adapter.ExPagerAdapter;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.photoview.PhotoViewCallbacks;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.dest.CountryOrCityPhotos;
import com.torbelio.android.jinnang.view.QaDragPhotoView;

/**
 * The photos of a destination, one a page, each draggable away. A tap, the page shown and a drag that leaves
 * the photo go to the PhotoItemClickListener.
 */
public class DestPhotoBrowserAdapter extends ExPagerAdapter<CountryOrCityPhotos.Pic> {

    public interface PhotoItemClickListener {

        void onPhotoItemClick(int position);

        void onPrimaryItem(ViewGroup container, int position, Object object);

        void onDragPhotoExit(QaDragPhotoView photoView, float x, float y, float w, float h);
    }

    private PhotoItemClickListener mListener;

    public void setOnPhotoItemClickListener(PhotoItemClickListener listener) {
        mListener = listener;
    }

    @Override
    protected View getItem(ViewGroup container, final int position) {
        View view = ViewUtil.inflateLayout(R.layout.item_public_photo_item_detail2);
        QaDragPhotoView photoView = view.findViewById(R.id.photoView);
        photoView.setImageUri(getItem(position).getUrl());
        photoView.setOnPhotoTapListener(new PhotoViewCallbacks.OnPhotoTapListener() {
            @Override
            public void onTap(View view, float x, float y) {
                if (mListener != null) {
                    mListener.onPhotoItemClick(position);
                }
            }
        });
        photoView.setOnExitListener(new QaDragPhotoView.OnExitListener() {
            @Override
            public void onExit(QaDragPhotoView view, float x, float y, float w, float h) {
                if (mListener != null) {
                    mListener.onDragPhotoExit(view, x, y, w, h);
                }
            }
        });
        return view;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (mListener != null) {
            mListener.onPrimaryItem(container, position, object);
        }
    }
}
