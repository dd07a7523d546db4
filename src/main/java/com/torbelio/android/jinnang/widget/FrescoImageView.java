package com.torbelio.android.jinnang.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * The app's image view (Fresco): a url, a drawable, a url decoded at a given size, or an animated image.
 */
public class FrescoImageView extends SimpleDraweeView {

    public FrescoImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public FrescoImageView(Context context) {
        super(context);
    }

    public FrescoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrescoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageURI(String url) {
        setImageURI(toUri(url));
    }

    public void setImageURI(int resId) {
        setActualImageResource(resId);
    }

    /**
     * Decodes at the given width (square hint); a width of 0 or less loads the image as it is.
     */
    public void setImageURI(String url, int width) {
        if (width <= 0) {
            setImageURI(url);
        } else {
            resize(url, width, width);
        }
    }

    /**
     * Decodes the image at about width x height, which saves memory for large pictures.
     */
    public void resize(String url, int width, int height) {
        load(null, url, width, height, false);
    }

    /**
     * An animated image (gif, webp) that starts playing once loaded.
     */
    public void setImageGifURI(String url, int width, int height) {
        load(null, url, width, height, true);
    }

    /**
     * Shows the thumbnail until the full image has loaded.
     */
    public void setImageUri(String thumbUrl, String url, int width, int height) {
        load(thumbUrl, url, width, height, false);
    }

    private void load(String thumbUrl, String url, int width, int height, boolean animated) {
        Uri uri = toUri(url);
        if (uri == null) {
            setImageURI((Uri) null);
            return;
        }
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        Uri thumb = toUri(thumbUrl);
        setController(Fresco.newDraweeControllerBuilder()
                .setOldController(getController())
                .setLowResImageRequest(thumb == null ? null : ImageRequest.fromUri(thumb))
                .setImageRequest(builder.build())
                .setAutoPlayAnimations(animated)
                .build());
    }

    private static Uri toUri(String url) {
        return TextUtils.isEmpty(url) ? null : Uri.parse(url);
    }
}
