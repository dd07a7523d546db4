/*
 * Shows a horizontal strip of up to nine picked photos next to an add-photo tile, and reports taps
 * on either to an OnPhotoActionListener. Once the view is inflated, initViews finds the child
 * views and creates the uri list. After that, updatePhotos appends or replaces uris, rebuilds one
 * SimpleDraweeView per photo, shows or hides the strip and the add tile, and resizes the strip
 * through adjustScrollWidth. photoUris and photoCount are the shared state read by the click
 * handlers, createPhotoView and the width math.
 */
package com.torbelio.android.lastminute.activity.bbs.bbsreply;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.rentalor.util.CollectionUtil;
import com.rentalor.util.DeviceUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.util.ClickTracker;
import com.torbelio.android.lastminute.utils.FrescoUtil;

import java.util.ArrayList;

public class UploadView extends LinearLayout implements ClickTracker {

	private SimpleDraweeView addPhotoView;
	private LinearLayout photoContainer;
	private View scrollView;
	private ArrayList<String> photoUris;
	/**
	 * Number of photo views to draw. In the append and replace modes, updatePhotos keeps it in
	 * step with photoUris.
	 */
	private int photoCount;

	public UploadView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Child views exist only once inflation has finished, so they are looked up here rather
		// than in the constructor.
		initViews();
	}

	public void initViews() {
		photoUris = new ArrayList<String>();

		photoContainer = (LinearLayout) findViewById(R.id.llPhotoDiv);
		scrollView = findViewById(R.id.hsvPhotoDiv);
		addPhotoView = (SimpleDraweeView) findViewById(R.id.ivAddPhoto);

		addPhotoView.setImageURI(FrescoUtil.getUriFromResource(R.drawable.ic_bbs_add_photo));
		addPhotoView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onAddPhotoClick();
				}
			}
		});
	}

	public SimpleDraweeView getIvAddPhoto() {
		return addPhotoView;
	}

	public int getPhotoCount() {
		return this.photoCount;
	}

	public boolean hasPhotos() {
		return getPhotoCount() > 0;
	}

	/**
	 * Slots left under the nine-photo limit; for example, 4 photos leave 5.
	 */
	public int getExtraCount() {
		return 9 - getPhotoCount();
	}

	/**
	 * Returns the live list, not a copy, so callers see later updates, and edits made by callers
	 * change what the photo clicks report.
	 */
	public ArrayList<String> getPhotoUris() {
		return photoUris;
	}

	public void updatePhotos(int updaType, ArrayList<String> photoUris) {
		if (null == photoUris) {
			return;
		}

		// 101 appends the given photos, 102 replaces all photos
		if (updaType == 101) {
			// Appending an empty list changes nothing, so the rebuild is skipped.
			if (photoUris.isEmpty()) {
				return;
			}
			photoCount += photoUris.size();
		} else if (updaType == 102) {
			// Replace mode does nothing when the new list has the same size as the current one,
			// even if its contents differ.
			if (CollectionUtil.size(photoUris) == CollectionUtil.size(this.photoUris)) {
				return;
			}
			photoCount = photoUris.size();
			this.photoUris.clear();
		}

		this.photoUris.addAll(photoUris);

		// All photo views are rebuilt from index 0, so each view's index stays aligned with
		// photoUris for the click callbacks.
		photoContainer.removeAllViews();
		for (int i = 0; i < photoCount; i++) {
			photoContainer.addView(createPhotoView(i, photoSize, photoSize));
		}

		scrollView.setVisibility(photoCount == 0 ? View.GONE : View.VISIBLE);
		// The add tile hides at exactly nine photos, and in that case no right margin is set on
		// the strip.
		addPhotoView.setVisibility(photoCount == 9 ? View.GONE : View.VISIBLE);

		if (addPhotoView.getVisibility() == View.VISIBLE) {
			((LinearLayout.LayoutParams) scrollView.getLayoutParams()).rightMargin = photoGap;
		}

		adjustScrollWidth();
	}

	/**
	 * Sizes the strip to its content, capped so that the strip and the add tile fit on screen. For
	 * example, with photoSize 100, photoGap 10 and a screen 1080 wide, three photos need 3*100 +
	 * 2*10 = 320. With the add tile visible the cap is 1080 - 100 - 30 = 950, so the width becomes
	 * 320.
	 */
	private void adjustScrollWidth() {
		final int contentSize = photoCount * photoSize + (photoCount - 1) * photoGap;
		final int maxSize = addPhotoView.getVisibility() == View.VISIBLE ?
		DeviceUtil.getScreenWidth() - photoSize - 3 * photoGap // 加上整体水平padding
				: DeviceUtil.getScreenWidth() - 2 * photoGap; // 加上整体水平padding
		final int lastSize = contentSize < maxSize ? contentSize : maxSize;

		scrollView.getLayoutParams().width = lastSize;
		scrollView.invalidate();
		scrollView.requestLayout();
	}

	private SimpleDraweeView createPhotoView(final int index, int width, int height) {
		SimpleDraweeView photoView = new SimpleDraweeView(getContext());

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
		// Gaps go between photos only, never after the last one.
		if (index != photoCount - 1) {
			lp.rightMargin = photoGap;
		}
		photoView.setLayoutParams(lp);

		GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
				.setPlaceholderImage(getResources().getDrawable(R.drawable.layer_bg_cover_def_90), ScalingUtils.ScaleType.FIT_XY)
				.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
				.build();
		photoView.setHierarchy(hierarchy);

		// ResizeOptions asks the pipeline for an image at the view's size.
		ImageRequest request = ImageRequestBuilder.newBuilderWithSource(
				FrescoUtil.getUriFromyNetImg(photoUris.get(index)))
				.setResizeOptions(new ResizeOptions(width, height))
				.build();
		DraweeController controller = Fresco.newDraweeControllerBuilder()
				.setImageRequest(request)
				.setOldController(photoView.getController())
				.setControllerListener(new BaseControllerListener())
				.build();
		photoView.setController(controller);

		photoView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					// Passes the whole live uri list along with the tapped index.
					listener.onPhotoClick(photoUris, index);
				}
			}
		});
		return photoView;
	}

	private OnPhotoActionListener listener;

	public void setOnItemClickListener(OnPhotoActionListener l) {
		this.listener = l;
	}

	public interface OnPhotoActionListener {
		void onAddPhotoClick();

		void onPhotoClick(ArrayList<String> photoUris, int position);
	}
}
