/*
 * Loads images into Fresco SimpleDraweeViews and builds Uris from web addresses, local file paths,
 * MediaStore ids and app resources. Every string-to-Uri conversion goes through pareUri, which
 * returns null instead of throwing. The adapter-oriented methods compare the view's tag with the
 * requested address so that recycled list rows skip reloading an image they already show.
 */
package com.torbelio.android.lastminute.utils;

import android.net.Uri;
import android.provider.MediaStore;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.torbelio.android.lastminute.QyerApplication;

/**
 * Fresco 图片加载工具类
 */
public class FrescoUtil {

	/**
	 * ResizeOptions makes Fresco decode at about width by height, and setOldController lets it
	 * reuse the view's current controller. When parsing fails, the view is left unchanged.
	 */
	public static void resize(SimpleDraweeView draweeView, String imageUrl, int width, int height) {
		Uri uri = pareUri(imageUrl);

		if (uri != null) {
			ImageRequest request = ImageRequestBuilder
					.newBuilderWithSource(uri)
					.setResizeOptions(new ResizeOptions(width, height))
					.build();
			DraweeController controller = Fresco.newDraweeControllerBuilder().setOldController(draweeView.getController()).setImageRequest(request).build();
			draweeView.setController(controller);
		}
	}

	public static void resizeInAdapter(SimpleDraweeView draweeView, String imageUrl, int width, int height) {
		// The tag must be a String or null, or this cast throws ClassCastException.
		String lastImageUri = (String) draweeView.getTag();
		if (imageUrl != null) {
			// Reloads when there is no tag, a different address, or nothing drawn yet. This method
			// never sets the tag itself, so the comparison only sees addresses stored by
			// displayDraweeViewFromNet.
			if (lastImageUri == null || !lastImageUri.equals(imageUrl) || draweeView.getDrawable() == null) {
				Uri uri = pareUri(imageUrl);

				ImageRequest request = ImageRequestBuilder
						.newBuilderWithSource(uri)
						.setResizeOptions(new ResizeOptions(width, height))
						.build();
				DraweeController controller = Fresco.newDraweeControllerBuilder().setOldController(draweeView.getController()).setImageRequest(request).build();
				draweeView.setController(controller);
			}
		}
	}


	/**
	 * Function : 从网络获取图片并显示
	 * 对于adapter中使用的draweeview，需判断tag，再决定要不要设置图片
	 * @param imageUrl 图片的网络地址
	 */
	public static void displayDraweeViewFromNet(SimpleDraweeView draweeView, String imageUrl) {
		String lastImageUri = (String) draweeView.getTag();
		if (imageUrl != null) {
			if (lastImageUri == null || !lastImageUri.equals(imageUrl) || draweeView.getDrawable() == null) {
				Uri uri = pareUri(imageUrl);
				// Setting the tag first means a later bind with the same address, once a drawable
				// is present, skips the reload.
				draweeView.setTag(imageUrl);
				draweeView.setImageURI(uri);

			}
		}
	}

	/**
	 * 从网络获取图片
	 */
	public static Uri getUriFromyNetImg(String imageUrl) {
		return pareUri(imageUrl);
	}

	/**
	 * 从本地文件中获取图片
	 * 
	 * @param file
	 *            路径
	 * @return
	 */
	public static Uri getUriFromFile(String file) {
		return pareUri("file://" + file);
	}

	/**
	 * 从MediaStore中获取图片
	 * 根据图片Id加载
	 */
	public static Uri getUriFromFileId(int imageId) {
		// Appends the id as the last path segment of the external images content Uri.
		return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + imageId);
	}

	public static Uri getUriFromResource(int resId) {
		String uriStr = "res://" + QyerApplication.getContext().getPackageName() + "/" + resId;
		return pareUri(uriStr);
	}

	public static Uri pareUri(String imageUrl) {
		Uri uri = null;
		try {
			// Uri.parse throws NullPointerException on null input; the catch turns that into a
			// null return.
			uri = Uri.parse(imageUrl);
		} catch (Exception e) {
		}
		return uri;
	}
}
