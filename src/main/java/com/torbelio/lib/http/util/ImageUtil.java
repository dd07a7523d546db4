/*
 * Decodes bitmaps from a file path or a content-resolver URI, optionally with power-of-two
 * subsampling to stay under a pixel count. It also turns a bitmap into JPEG bytes under a byte
 * limit and downloads a remote image into a file. The string-URI loaders go through decode, and
 * their failures come back as null or false, not exceptions.
 */
package com.torbelio.lib.http.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.torbelio.lib.http.client.HttpTaskClientThreadSafe;

import org.apache.http.client.methods.HttpGet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads images from local or remote URIs, scaled down to a size limit where one is given.
 */
public class ImageUtil {

    public static boolean isRemoteUri(String uri) {
        return uri != null && (uri.startsWith("http://") || uri.startsWith("https://"));
    }

    public static Bitmap loadBitmap(Context context, File file) {
        return file == null || !file.exists() ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    public static Bitmap loadBitmap(Context context, String uri) {
        return loadBitmap(context, uri, 0);
    }

    /** maxPixels > 0 halves the image until width x height fits in it. */
    public static Bitmap loadBitmap(Context context, String uri, int maxPixels) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (maxPixels > 0) {
                // A first pass with inJustDecodeBounds reads only the size into outWidth and
                // outHeight; the same options, switched back, then decode the pixels.
                options.inJustDecodeBounds = true;
                decode(context, uri, options);
                int sample = 1;
                // A 4000x3000 image with maxPixels 1,000,000: sample 1 gives 12,000,000, 2 gives
                // 3,000,000, 4 gives 750,000, so it decodes at 1000x750. The long cast keeps the
                // product from overflowing int.
                while ((long) (options.outWidth / sample) * (options.outHeight / sample) > maxPixels) {
                    sample *= 2;
                }
                options.inJustDecodeBounds = false;
                options.inSampleSize = sample;
            }
            return decode(context, uri, options);
        } catch (Exception e) {
            return null;
        }
    }

    /** The image as JPEG bytes, with the quality lowered until it fits in maxLen bytes. */
    public static byte[] loadBitmapByteArray(Context context, String uri, int maxLen) {
        Bitmap bmp = loadBitmap(context, uri);
        if (bmp == null) {
            return null;
        }
        int quality = 100;
        byte[] bytes;
        // Tries quality 100, 90, down to 10 and stops at the first result within maxLen; if even
        // quality 10 is too large, those bytes are returned.
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
            bytes = out.toByteArray();
            quality -= 10;
        } while (bytes.length > maxLen && quality > 0);
        return bytes;
    }

    /** Downloads a remote image into file; false when the download fails. */
    public static boolean saveAsImageFile(Context context, String uri, File file) {
        try {
            byte[] bytes = HttpTaskClientThreadSafe.getInstance().executeByteArray(new HttpGet(uri));
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
            // The file is written even for an empty download, but only a non-empty one counts as
            // success.
            return bytes.length > 0;
        } catch (Exception e) {
            return false;
        }
    }

    private static Bitmap decode(Context context, String uri, BitmapFactory.Options options) throws IOException {
        // A leading '/' means a file path; anything else is parsed as a URI and opened through the
        // content resolver.
        if (uri.startsWith("/")) {
            return BitmapFactory.decodeFile(uri, options);
        }
        InputStream input = context.getContentResolver().openInputStream(Uri.parse(uri));
        try {
            return BitmapFactory.decodeStream(input, null, options);
        } finally {
            if (input != null) {
                input.close();
            }
        }
    }
}
