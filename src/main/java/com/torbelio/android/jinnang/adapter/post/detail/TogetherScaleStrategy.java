package com.torbelio.android.jinnang.adapter.post.detail;

import com.torbelio.android.jinnang.bean.post.UgcDetail;

/**
 * Together cards keep their media frame no taller than it is wide; a together card with a video
 * uses the video's own ratio when that is flatter.
 */
public class TogetherScaleStrategy extends MediaScaleStrategy {

    private UgcDetail mUgcDetail;

    public void setUgcDetail(UgcDetail ugcDetail) {
        mUgcDetail = ugcDetail;
    }

    @Override
    public float getPicContainerScale(float picHeightScale) {
        if (mUgcDetail != null && mUgcDetail.isTogether()) {
            return Math.min(picHeightScale, UgcDetail.SCALE_SQUARE);
        }
        return super.getPicContainerScale(picHeightScale);
    }

    @Override
    public float getVideoContainerScale(float videoHeightScale) {
        if (mUgcDetail != null && mUgcDetail.isTogether()) {
            return Math.min(videoHeightScale, UgcDetail.SCALE_SQUARE);
        }
        return super.getVideoContainerScale(videoHeightScale);
    }
}
