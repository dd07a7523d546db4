/*
 * Supplies one full-size ImageView page for each LocalMedia in the list it is given, loaded
 * through Glide and scaled to fit without cropping. Each page's view also serves as the pager's
 * key object, which is why isViewFromObject compares by identity and destroyItem removes that same
 * view.
 */
package com.torbelio.camera.framework.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * The pages of the images being edited: each image whole, its cropped or compressed copy where there is one.
 */
public class SimpleFragmentAdapter extends PagerAdapter {

    private final Context mContext;
    private final List<LocalMedia> mImages;

    public SimpleFragmentAdapter(Context context, List<LocalMedia> images) {
        mContext = context;
        mImages = images;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages rather than an exception.
        return mImages == null ? 0 : mImages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Glide.with(mContext).load(pathOf(mImages.get(position))).into(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * Returns the first non-empty path of cut, compress and plain; for example, a media with an
     * empty cut path and a set compress path loads the compressed file.
     */
    private static String pathOf(LocalMedia media) {
        if (!TextUtils.isEmpty(media.getCutPath())) {
            return media.getCutPath();
        }
        return TextUtils.isEmpty(media.getCompressPath()) ? media.getPath() : media.getCompressPath();
    }
}
