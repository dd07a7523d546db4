/*
 * Bitmap helpers: JPEG encoding to bytes or files, resource uris for image loaders, decoding files
 * at a reduced sample size, turning pictures upright from EXIF, loading from content uris, copying
 * a picture from the network or disk into a file with progress, and rounded-corner copies. Most
 * report failure as null or false instead of throwing.
 */
package com.rentalor.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;

import com.rentalor.context.ExApplication;
import com.rentalor.http.ApiBaseUrl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageUtil {

	/**
	 * Whole percents; saveAsImageFile reports values below 100 while copying and 100 once the file
	 * is written.
	 */
	public interface ImageProgressCallback {

		void onProgressUpdate(int progress);
	}

	public static byte[] bitmapToByteArray(Bitmap bitmap, int quality) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG has no alpha channel, so transparent pixels do not survive.
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		return out.toByteArray();
	}

	public static boolean compress(Bitmap bitmap, File file, int quality, Bitmap.CompressFormat format) {
		try (OutputStream out = new FileOutputStream(file)) {
			return bitmap.compress(format, quality, out);
		} catch (IOException e) {
			return false;
		}
	}

	/** The uri under which image loaders find a drawable of the app. */
	public static Uri getDrawableUri(int resId) {
		return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
				+ ExApplication.getContext().getPackageName() + "/" + resId);
	}

	/** The uri under which Fresco finds a drawable of the app. */
	public static Uri getFrescoDrawableUri(int resId) {
		return Uri.parse("res://" + ExApplication.getContext().getPackageName() + "/" + resId);
	}

	/** The picture of a file, decoded at the largest power-of-two reduction whose longer side stays at least maxSide. */
	public static Bitmap getSampleSizeImage(String path, int maxSide) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		int longer = Math.max(options.outWidth, options.outHeight);
		// For 4000x3000 and maxSide 1000: 2000 ≥ 1000 gives 2, 1000 ≥ 1000 gives 4, 500 stops, so
		// about 1000x750 is decoded. An unreadable file leaves sample 1 and decodes to null.
		while (longer / (sample * 2) >= maxSide) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/** Turns the picture upright as the file's EXIF says and scales its longer side down to maxSide. */
	public static Bitmap getScaleImageByDegree(Bitmap bitmap, int maxSide, String path) {
		if (bitmap == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
		// Only shrinks: a 4000-pixel longer side with maxSide 1000 is scaled by 0.25; smaller
		// pictures keep their size.
		if (longer > maxSide) {
			float scale = (float) maxSide / longer;
			matrix.postScale(scale, scale);
		}
		matrix.postRotate(readDegree(path));
		// Scaling and rotation apply in one filtered pass; with neither needed the call can return
		// the input bitmap itself.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	private static int readDegree(String path) {
		try {
			// Only plain rotations count; flipped orientations, missing EXIF or an unreadable file
			// give 0.
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
				default:
					return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	public static Bitmap loadBitmap(Uri uri) {
		// SecurityException covers uris this app may not read; data that is not an image decodes
		// to null.
		try (InputStream in = ExApplication.getContext().getContentResolver().openInputStream(uri)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException | SecurityException e) {
			return null;
		}
	}

	/** The JPEG bytes of a picture file or uri, or null when it cannot be read. */
	public static byte[] loadBitmapByteArray(String pathOrUri) {
		// Full quality, but still a re-encoding of the decoded picture, not the file's own bytes.
		return readImageBytes(pathOrUri, 100);
	}

	public static byte[] readImageBytes(String pathOrUri, int quality) {
		// Anything containing "://" is read as a uri, anything else as a filesystem path.
		Bitmap bitmap = pathOrUri.contains("://") ? loadBitmap(Uri.parse(pathOrUri)) : BitmapFactory.decodeFile(pathOrUri);
		return bitmap == null ? null : bitmapToByteArray(bitmap, quality);
	}

	/** Stores a picture (an http(s) address, through the base-URL setting, or a local file) in the file. */
	public static boolean saveAsImageFile(String url, File file, ImageProgressCallback callback) {
		try {
			InputStream in;
			long total;
			if (url.startsWith("http")) {
				HttpURLConnection conn = (HttpURLConnection) new URL(ApiBaseUrl.apply(url)).openConnection();
				// Without a length from the server this is -1, and only the final 100 is reported.
				total = conn.getContentLength();
				in = conn.getInputStream();
			} else {
				File source = new File(url.startsWith("file://") ? Uri.parse(url).getPath() : url);
				total = source.length();
				in = new java.io.FileInputStream(source);
			}
			// Both streams close before success is reported, so the file is complete by then.
			try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				long done = 0;
				int read;
				while ((read = input.read(buffer)) > 0) {
					out.write(buffer, 0, read);
					done += read;
					// done < total keeps interim reports under 100: for total 200 and two reads of
					// 100, 50 is reported and the second is skipped.
					if (callback != null && total > 0 && done < total) {
						callback.onProgressUpdate((int) (done * 100 / total));
					}
				}
			}
			if (callback != null) {
				callback.onProgressUpdate(100);
			}
			return true;
		} catch (IOException e) {
			// Removes whatever was written at the target.
			IOUtil.deleteFile(file);
			return false;
		}
	}

	/** The picture with rounded corners (a tenth of its shorter side). */
	public static Bitmap toRoundRectBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// A 200x100 picture gets radius 10.
		float radius = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 10f;
		canvas.drawRoundRect(rect, radius, radius, paint);
		// SRC_IN keeps the picture only where the rounded shape was drawn, so the corners of the
		// ARGB_8888 output stay transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}
}
