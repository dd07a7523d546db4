/*
 * Shows photos as a grid of square cells, each with a thumbnail and a selection mark. Each cell is
 * sized to a quarter of the screen width minus 15 dp, and its thumbnail is decoded at that same
 * size. showThumb stores the last requested URI in the view's tag and skips the reload when a
 * rebind asks for the same URI while an image is already shown.
 */
package com.torbelio.android.lastminute.adapter.common;

import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.DeviceUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.common.PhotoItem;
import com.torbelio.android.lastminute.utils.FrescoUtil;

public class PhotoItemAdapter extends ExAdapter<PhotoItem> {

	@Override
	protected ExViewHolder getViewHolder(int position) {
		return new DataHolder();
	}
	private class DataHolder extends ExViewHolderBase {
		
		private SimpleDraweeView mImageView;
		private ImageView mSelect;
		private int size;
		
		@Override
		public int getConvertViewRid() {
			return R.layout.item_public_photo_item;
		}

		@Override
		public void initConvertView(View convertView) {
			mImageView=(SimpleDraweeView) convertView.findViewById(R.id.photo_img_view);
			mSelect=(ImageView) convertView.findViewById(R.id.photo_select);
			// If 15 dp comes to 45 px on a 1080 px screen, each cell is (1080 - 45) / 4 = 258 px,
			// rounded down by integer division.
			size=(DeviceUtil.getScreenWidth()-DensityUtil.dip2px(15))/4;
			
			// AbsListView.LayoutParams are used because the cell's parent is a list-type view, and
			// this forces the cell to be square.
			convertView.setLayoutParams(new AbsListView.LayoutParams(size,size));
		}

		@Override
		public void invalidateConvertView() {
			
			// INVISIBLE rather than GONE keeps the mark's space, so the layout does not shift when
			// selection changes.
			mSelect.setVisibility(getItem(mPosition).isSelect() ?View.VISIBLE:View.INVISIBLE);
			showThumb(FrescoUtil.getUriFromFileId(getItem(mPosition).getPhotoID()), mImageView);
		}
		
		public void showThumb(Uri uri, SimpleDraweeView draweeView) {
			String imageUrl = uri.toString();
			// The tag holds the URI string from the last request on this view and is null before
			// the first one.
			String lastImageUri = (String) draweeView.getTag();
			if (imageUrl != null) {
				// The reload is skipped only when the URI is unchanged and the view still has a
				// drawable; otherwise a new request is made.
				if (lastImageUri != null && lastImageUri.equals(imageUrl) && draweeView.getDrawable() != null) {
				} else {
					// The tag is set before the request so that the next bind sees the URI now
					// being loaded.
					draweeView.setTag(imageUrl);
					ImageRequest request = ImageRequestBuilder
							.newBuilderWithSource(uri)
							.setResizeOptions(new ResizeOptions(size, size))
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
	}

}
