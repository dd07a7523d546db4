/*
 * Shows a list of image URLs, loading each one into an AsyncImageView while binding its row. The
 * adapter also creates an image loader pointed at the bitmap cache directory when it is
 * constructed, and release() frees that loader.
 */
package com.torbelio.android.lastminute.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.rentalor.adapter.CustomizeAdapter;
import com.rentalor.view.asyncimage.AsyncImageView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.utils.AsyncImageLoader;
import com.torbelio.android.lastminute.utils.CacheUtil;

public class DealImagesAdapter extends CustomizeAdapter<String> {

	private AsyncImageLoader mAsyncImageLoader;

	private void initImageLoader() {
		mAsyncImageLoader = new AsyncImageLoader();
		mAsyncImageLoader.setImageSaveDir(CacheUtil.getBmpCacheDir());
	}

	public DealImagesAdapter() {
		initImageLoader();
	}

	@Override
	protected View createConvertView(int position, ViewGroup parent) {
		// Inflated without a parent; the holder is stored as the view's tag so freshConvertView
		// can find the image view when the row is reused.
		View convertView = getLayoutInflater().inflate(
				R.layout.gridview_item_deal_pic, null);
		ViewHolder vh = new ViewHolder();
		vh.image = (AsyncImageView) convertView.findViewById(R.id.ivPic);

		convertView.setTag(vh);
		return convertView;
	}

	@Override
	protected void freshConvertView(int position, View convertView,
			ViewGroup parent) {
		String url = getItem(position);
		ViewHolder vh = (ViewHolder) convertView.getTag();
		vh.image.setTag(url);
		// Decoding is capped at 320 × 480 = 153600 pixels.
		vh.image.setAsyncCacheScaleImage(url, 320 * 480,
				R.drawable.app_icon_default);
	}

	public void release() {
		// The null check lets release run even when no loader exists.
		if (mAsyncImageLoader != null) {
			mAsyncImageLoader.release();
		}
	}

	private class ViewHolder {
		AsyncImageView image;
	}
}
