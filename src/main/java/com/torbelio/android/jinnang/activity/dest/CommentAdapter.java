package com.torbelio.android.jinnang.activity.dest;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.torbelio.android.jinnang.view.UploadView;

import java.util.ArrayList;

/**
 * A list of reviews (a place's or a hotel's): each row is made by getDataHolder; a tapped photo of a review goes to
 * the photo listener with the review's photo urls.
 */
public abstract class CommentAdapter<T> extends ExAdapter<T> {

    private UploadView.OnItemClickListener mOnPhotoItemClickListener;

    public void setOnPhotoItemOnClickListener(UploadView.OnItemClickListener listener) {
        mOnPhotoItemClickListener = listener;
    }

    protected void callbackOnPhotoItemViewClickListener(ArrayList<String> urls, int position) {
        if (mOnPhotoItemClickListener != null) {
            mOnPhotoItemClickListener.onPhotoClick(urls, position);
        }
    }

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return getDataHolder();
    }

    protected abstract ExViewHolder getDataHolder();
}
