/*
 * Supplies pager pages from a list of image strings. Each page is inflated from the photo layout,
 * tagged with a ViewHolder, and given its image to load asynchronously.
 */
package com.torbelio.android.lastminute.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.rentalor.adapter.CustomizePageAdapter;
import com.rentalor.view.scaleimageview.PhotoView;
import com.torbelio.android.lastminute.R;

import java.util.List;

public class PoiPhotoPageAdapter extends CustomizePageAdapter<String> {

    public PoiPhotoPageAdapter() {
        super();
    }

    public PoiPhotoPageAdapter(List<String> list) {
        super(list);
    }

    protected View createConvertView(int position, ViewGroup container) {
        String str = getItem(position);
        ViewHolder holder = new ViewHolder();
        View view = getLayoutInflater().inflate(R.layout.viewpager_item_deal_pic, null);
        view.setTag(holder);
        holder.pv = (PhotoView) view.findViewById(R.id.asyncPhotoView1);
        // Both the cache-scaled loader and the plain loader receive the same string. The cached
        // call also gets 150 * 1024 = 153600 and the default picture drawable.
        holder.pv.setAsyncCacheScaleImage(str, 150 * 1024, R.drawable.pic_def_196);
        holder.pv.setAsyncImage(str);
        // The page index is kept on the view's tag holder, so a page view can be mapped back to
        // its position.
        holder.pos = position;
        return view;
    }

    @Override
    protected View createItem(ViewGroup container, int position) {
        return null;
    }

    public static class ViewHolder {

        public PhotoView pv;
        public int pos;
    }

}
