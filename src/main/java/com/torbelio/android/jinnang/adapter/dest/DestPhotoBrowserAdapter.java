/*
 * Supplies DragPhotoPagerAdapter with the photo URL from Pic.getUrl and passes its three page
 * events to one optional listener. Each forwarding method checks the listener for null, so events
 * that arrive before setOnPhotoItemClickListener is called are dropped.
 */
package com.torbelio.android.jinnang.adapter.dest;

import android.view.ViewGroup;

import com.torbelio.android.jinnang.bean.dest.CountryOrCityPhotos;
import com.torbelio.android.jinnang.view.QaDragPhotoView;

/**
 * The photos of a destination, one a page, each draggable away. A tap, the page shown and a drag that leaves
 * the photo go to the PhotoItemClickListener.
 */
public class DestPhotoBrowserAdapter extends DragPhotoPagerAdapter<CountryOrCityPhotos.Pic> {

    public interface PhotoItemClickListener {

        /**
         * Receives the index of the tapped page.
         */
        void onPhotoItemClick(int position);

        /**
         * Called each time the pager sets its primary page, with the pager's own arguments
         * unchanged.
         */
        void onPrimaryItem(ViewGroup container, int position, Object object);

        /**
         * The drag view's exit values are passed through unchanged.
         */
        void onDragPhotoExit(QaDragPhotoView photoView, float x, float y, float w, float h);
    }

    private PhotoItemClickListener mListener;

    public void setOnPhotoItemClickListener(PhotoItemClickListener listener) {
        mListener = listener;
    }

    @Override
    protected String getPhotoUri(CountryOrCityPhotos.Pic item) {
        // The URL that the page's drag photo view loads.
        return item.getUrl();
    }

    @Override
    protected void onPhotoTap(int position) {
        if (mListener != null) {
            mListener.onPhotoItemClick(position);
        }
    }

    @Override
    protected void onPhotoExit(QaDragPhotoView photoView, float x, float y, float w, float h) {
        if (mListener != null) {
            mListener.onDragPhotoExit(photoView, x, y, w, h);
        }
    }

    @Override
    protected void onPrimaryPhoto(ViewGroup container, int position, Object object) {
        if (mListener != null) {
            mListener.onPrimaryItem(container, position, object);
        }
    }
}
