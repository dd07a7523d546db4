/*
 * The constructor hands the list of photo URLs to setData. getItem(container, position) creates a
 * FrescoImageView in code, with no layout, and resizes the URL to the screen width by the fixed
 * height. A tap goes to callbackItemViewClick with the page index.
 */
package com.torbelio.android.jinnang.adapter.dest;

import android.view.View;
import android.view.ViewGroup;

import com.rentalor.adapter.ExPagerAdapter;
import com.rentalor.util.DeviceUtil;
import com.torbelio.android.jinnang.widget.FrescoImageView;

import java.util.List;

/**
 * A place's photos, one a page, each the screen's width wide and VIEW_PAGER_IMAGE_HEIGHT high; a tap
 * reports the photo's index.
 */
public class DestPicturePagerAdapter extends ExPagerAdapter<String> {

    /**
     * Five eighths of the screen width: a screen 1080 px wide gives 675 px. It is computed once,
     * when the class loads.
     */
    public static final int VIEW_PAGER_IMAGE_HEIGHT = DeviceUtil.getScreenWidth() * 5 / 8;

    public DestPicturePagerAdapter(List<String> photos) {
        setData(photos);
    }

    @Override
    protected View getItem(ViewGroup container, final int position) {
        FrescoImageView photo = new FrescoImageView(container.getContext());
        // The requested size matches the page size.
        photo.resize(getItem(position), DeviceUtil.getScreenWidth(), VIEW_PAGER_IMAGE_HEIGHT);
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is declared final so the anonymous listener can capture it; each page
                // reports its own index.
                callbackItemViewClick(position, v);
            }
        });
        return photo;
    }
}
