/*
 * Lists photo albums on the device, each row showing a thumbnail of the album's first photo, its
 * name and its photo count. The holder looks up its three views once in initConvertView. Each bind
 * builds a file URI from the album's first bitmap id through FrescoUtil and loads it through
 * showThumb as a small resized Fresco request.
 */
package com.torbelio.android.lastminute.adapter.common;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.DensityUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.common.PhotoSystemAlbum;
import com.torbelio.android.lastminute.utils.FrescoUtil;

public class PhotoAlbumAdapter extends ExAdapter<PhotoSystemAlbum> {

	@Override
	protected ExViewHolder getViewHolder(int position) {
		return new DataHolder();
	}
	private class DataHolder extends ExViewHolderBase {
		private SimpleDraweeView mAivPhoto;
		private TextView mTvName;
		private TextView mTvNum;
		
		@Override
		public int getConvertViewRid() {
			return R.layout.item_public_photo_album;
		}

		@Override
		public void initConvertView(View convertView) {
			
			mAivPhoto = (SimpleDraweeView) convertView.findViewById(R.id.photoalbum_item_image);
			mTvName = (TextView) convertView.findViewById(R.id.photoalbum_item_name);
			mTvNum = (TextView) convertView.findViewById(R.id.photoalbum_item_number);
		}

		@Override
		public void invalidateConvertView() {
			PhotoSystemAlbum data = getItem(mPosition);
			showThumb(FrescoUtil.getUriFromFileId(data.getFirstBitmapId()), mAivPhoto);
			mTvName.setText(data.getName());
			// The count is passed as the format argument of the photo_count string resource.
			mTvNum.setText(mTvNum.getResources().getString(R.string.photo_count, data.getCount()));
		}
		
		
		public void showThumb(Uri uri, SimpleDraweeView draweeView) {
			// The ResizeOptions ask Fresco to decode the image down to about 66 dp square instead
			// of its full size.
			ImageRequest request = ImageRequestBuilder
					.newBuilderWithSource(uri)
					.setResizeOptions(new ResizeOptions(DensityUtil.dip2px(66), DensityUtil.dip2px(66)))
					.build();
			DraweeController controller = Fresco.newDraweeControllerBuilder()
					.setImageRequest(request)
					.setOldController(draweeView.getController())
					.setControllerListener(new BaseControllerListener<Object>() {})
					.build();
			draweeView.setController(controller);
		}
	}

}
