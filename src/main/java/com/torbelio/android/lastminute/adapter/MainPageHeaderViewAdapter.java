/*
 * Feeds a pager of header images from a list of URLs. It makes the pager appear to loop by
 * reporting far more pages than there are images and mapping each page back to an image with a
 * modulo. createItem inflates a fresh view for each page, loads its image asynchronously and
 * forwards clicks, with the real image index, to the listener set by setOnItemClick.
 */
package com.torbelio.android.lastminute.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.rentalor.adapter.CustomizePageAdapter;
import com.rentalor.view.asyncimage.AsyncImageView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.utils.AsyncImageLoader;
import com.torbelio.android.lastminute.utils.CacheUtil;

import java.util.List;

public class MainPageHeaderViewAdapter extends CustomizePageAdapter<String> {

    private AsyncImageLoader mAsyncImageLoader;
    private OnItemClickLintener itemClickListener;

    public MainPageHeaderViewAdapter(List<String> data) {
        super(data);
        initImageLoader();
    }

    private void initImageLoader() {
        mAsyncImageLoader = new AsyncImageLoader();
        mAsyncImageLoader.setImageSaveDir(CacheUtil.getBmpCacheDir());
    }

    public int getCount() {
        // 放大页数以便循环滑动
        return super.getCount() * 100000;
    }

    protected View createItem(ViewGroup container, final int position) {
        // Maps a virtual page back to an image; e.g. with 3 images, page 7 gives 7 % 3 = 1. The
        // real count must be non-zero, since a modulo by zero throws.
        final int pos = position % super.getCount();
        String url = getItem(pos);
        ViewHolder vh = new ViewHolder();
        View convertView = getLayoutInflater().inflate(
                R.layout.viewpager_item_main_page_headerview, null);
        convertView.setTag(vh);
        vh.iv = (AsyncImageView) convertView.findViewById(R.id.asyncPhotoView1);
        vh.iv.setTag(url);
        vh.iv.setFadeIn(false);
        // Decoding is capped at 320 × 480 = 153600 pixels.
        vh.iv.setAsyncCacheScaleImage(url, 320 * 480,
                R.drawable.pic_view_pager_deal_def);
        vh.pos = pos;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so a listener set after pages are created
                // still receives clicks; with no listener, clicks are ignored.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, pos);
                }
            }
        });
        return convertView;
    }

    public void setOnItemClick(OnItemClickLintener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public static class ViewHolder {
        public AsyncImageView iv;

        /**
         * Real image index of the page, not the virtual pager position.
         */
        public int pos;
    }

    public interface OnItemClickLintener {
        public void onItemClick(View v, int position);
    }
}
