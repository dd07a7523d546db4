package com.torbelio.android.jinnang.adapter.dest;

import android.view.View;
import android.view.ViewGroup;

import com.rentalor.adapter.ExPagerAdapter;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.photoview.PhotoViewCallbacks;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.dest.PoiPhoto;
import com.torbelio.android.jinnang.view.QaDragPhotoView;

/**
 * The photos of a place, one a page, each draggable away. A tap, the page shown and a drag that leaves
 * the photo go to the PhotoItemClickListener.
 */
public class PoiPhotoBrowserAdapter extends ExPagerAdapter<PoiPhoto> {

    public interface PhotoItemClickListener {

        void onPhotoItemtClick(int position);

        void onDragPhotoExit(QaDragPhotoView photoView, float x, float y, float width, float height);

        void onPrimaryItem(ViewGroup container, int position, Object object);
    }

    private PhotoItemClickListener mListener;

    public void setOnPhotoItemClickListener(PhotoItemClickListener listener) {
        mListener = listener;
    }

    @Override
    protected View getItem(ViewGroup container, final int position) {
        View view = ViewUtil.inflateLayout(R.layout.item_public_photo_item_detail2);
        QaDragPhotoView photoView = view.findViewById(R.id.photoView);
        photoView.setImageUri(getItem(position).getPic80());
        photoView.setOnPhotoTapListener(new PhotoViewCallbacks.OnPhotoTapListener() {
            @Override
            public void onTap(View view, float x, float y) {
                if (mListener != null) {
                    mListener.onPhotoItemtClick(position);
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
