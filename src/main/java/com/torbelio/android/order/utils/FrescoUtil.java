/*
 * Loads network pictures into Fresco views decoded at the size they are shown. resize always
 * loads, resizeInAdapter skips a recycled view already showing the same url, and both go through
 * load, which builds a resized request and swaps the view's controller.
 */
package com.torbelio.android.order.utils;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Fresco pictures loaded at the size they are shown.
 */
public class FrescoUtil {

    public static void resize(SimpleDraweeView draweeView, String imageUrl, int width, int height) {
        Uri uri = getUriFromyNetImg(imageUrl);
        // A null url gives a null Uri, and then nothing is loaded.
        if (uri != null) {
            load(draweeView, uri, width, height);
        }
    }

    /** As resize, but a recycled view already showing this url is left as it is. */
    public static void resizeInAdapter(SimpleDraweeView draweeView, String imageUrl, int width, int height) {
        Uri uri = getUriFromyNetImg(imageUrl);
        // imageUrl is non-null here, since the Uri is. The view is reloaded when its tag names
        // another url, or when the same url is tagged but no drawable is shown yet.
        if (uri != null && (!imageUrl.equals(draweeView.getTag()) || draweeView.getDrawable() == null)) {
            // The tag is set before loading, so the next bind of the same url sees it and skips.
            draweeView.setTag(imageUrl);
            load(draweeView, uri, width, height);
        }
    }

    private static void load(SimpleDraweeView draweeView, Uri uri, int width, int height) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(width, height)).build();
        // Passing the old controller lets Fresco reuse it rather than build a new one for each
        // load.
        draweeView.setController(Fresco.newDraweeControllerBuilder().setOldController(draweeView.getController())
                .setImageRequest(request).build());
    }

    /** Null for no url. */
    public static Uri getUriFromyNetImg(String imageUrl) {
        return imageUrl == null ? null : Uri.parse(imageUrl);
    }

    public static Uri getUriFromResource(Context context, int resId) {
        return Uri.parse("res://" + context.getPackageName() + "/" + resId);
    }
}
