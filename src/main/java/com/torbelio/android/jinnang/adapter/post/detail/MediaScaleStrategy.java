package com.torbelio.android.jinnang.adapter.post.detail;

/**
 * The height of a post's media frame as a share of its width, from the pictures' or the video's own
 * height ratio (already kept between the bounds the post allows).
 */
public class MediaScaleStrategy {

    private static MediaScaleStrategy sDefault;

    public static MediaScaleStrategy getDefaultMediaScaleStrategy() {
        if (sDefault == null) {
            sDefault = new MediaScaleStrategy();
        }
        return sDefault;
    }

    public float getPicContainerScale(float picHeightScale) {
        return picHeightScale;
    }

    public float getVideoContainerScale(float videoHeightScale) {
        return videoHeightScale;
    }
}
