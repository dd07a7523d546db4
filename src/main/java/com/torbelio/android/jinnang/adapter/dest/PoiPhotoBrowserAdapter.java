/*
 * Plugs PoiPhoto items into DragPhotoPagerAdapter, with the page image taken from getPic80. The
 * tap, exit and primary-page hooks each pass their arguments unchanged to the
 * PhotoItemClickListener if one is set; otherwise the event is dropped.
 */
package com.torbelio.android.jinnang.adapter.dest;

import android.view.ViewGroup;

import com.torbelio.android.jinnang.bean.dest.PoiPhoto;
import com.torbelio.android.jinnang.view.QaDragPhotoView;

/**
 * The photos of a place, one a page, each draggable away. A tap, the page shown and a drag that leaves
 * the photo go to the PhotoItemClickListener.
 */
public class PoiPhotoBrowserAdapter extends DragPhotoPagerAdapter<PoiPhoto> {

    public interface PhotoItemClickListener {

        /**
         * Receives the index of the tapped page.
         */
        void onPhotoItemtClick(int position);

        void onDragPhotoExit(QaDragPhotoView photoView, float x, float y, float width, float height);

        void onPrimaryItem(ViewGroup container, int position, Object object);
    }

    private PhotoItemClickListener mListener;

    public void setOnPhotoItemClickListener(PhotoItemClickListener listener) {
        mListener = listener;
    }

    @Override
    protected String getPhotoUri(PoiPhoto item) {
        // Each page loads the getPic80 URL.
        return item.getPic80();
    }

    @Override
    protected void onPhotoTap(int position) {
        if (mListener != null) {
            mListener.onPhotoItemtClick(position);
        }
    }

    @Override
    protected void onPhotoExit(QaDragPhotoView photoView, float x, float y, float w, float h) {
        if (mListener != null) {
            mListener.onDragPhotoExit(photoView, x, y, w, h);
        }
    }

    /**
     * Runs each time the pager sets its primary page.
     */
    @Override
    protected void onPrimaryPhoto(ViewGroup container, int position, Object object) {
        if (mListener != null) {
            mListener.onPrimaryItem(container, position, object);
        }
    }
}
