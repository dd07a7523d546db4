/*
 * Sizes each picture cell to the full screen width and a height of that width times a ratio, then
 * loads the item's list image URL. When a handle-click listener is set, the picture's touches go
 * through a new UgcClickHelper. Call the setters before binding: convert reads the container
 * scale, the strategy and the listener on every bind, and cells already bound keep their old size
 * until they are bound again.
 */
package com.torbelio.android.jinnang.adapter.post.detail;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.ixletro.utils.DeviceUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.post.UgcImageInfo;
import com.torbelio.android.jinnang.view.video.UgcClickHelper;
import com.torbelio.android.jinnang.widget.FrescoImageView;

/**
 * The pictures of a post, one a page across the screen's width, in a frame of the post's height
 * ratio; taps and double taps on a picture go to the post's handler.
 */
public class PicsListAdapter extends BaseRvAdapter<UgcImageInfo, BaseViewHolder> {

    /**
     * A value above zero overrides each picture's own ratio; zero, the default, means none is set.
     */
    private float                                 mPicContainerScale;
    private MediaScaleStrategy                    mScaleStrategy;
    private UgcClickHelper.OnHandleClickListener mHandleClickListener;

    public PicsListAdapter() {
        super(R.layout.item_ugc_detail_pic);
    }

    public void setPicContainerScale(float picContainerScale) {
        mPicContainerScale = picContainerScale;
    }

    public void setScaleStrategy(MediaScaleStrategy scaleStrategy) {
        mScaleStrategy = scaleStrategy;
    }

    public void setOnHandleClickListener(UgcClickHelper.OnHandleClickListener listener) {
        mHandleClickListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void convert(BaseViewHolder helper, UgcImageInfo item) {
        // The width comes from the screen, not the RecyclerView, so the cell is screen-wide even
        // inside a narrower list.
        int width = DeviceUtil.getScreenWidth(QaApplication.getContext());
        ViewGroup.LayoutParams lp = helper.itemView.getLayoutParams();
        lp.width = width;
        // Every picture fills the post's frame; without a frame ratio a picture keeps its own.
        float scale = mPicContainerScale > 0 ? mPicContainerScale
                : mScaleStrategy == null ? item.getPicHeightScale()
                : mScaleStrategy.getPicContainerScale(item.getPicHeightScale());
        // On a 1080-pixel screen with scale 1.25 the height is 1350; the int cast drops any
        // fraction.
        lp.height = (int) (width * scale);
        helper.itemView.setLayoutParams(lp);
        FrescoImageView ivPic = helper.getView(R.id.ivPic);
        ivPic.setImageURI(item.getList_url());
        if (mHandleClickListener != null) {
            // A new helper is made on every bind, so no gesture state carries over from the
            // picture a reused cell showed before.
            final UgcClickHelper clickHelper = new UgcClickHelper(helper.itemView.getContext());
            clickHelper.setOnHandleClickListener(mHandleClickListener);
            ivPic.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, android.view.MotionEvent event) {
                    return clickHelper.onTouchEvent(event);
                }
            });
        } else {
            // Cleared so a reused cell does not keep the touch listener from an earlier bind that
            // had a listener set.
            ivPic.setOnTouchListener(null);
        }
    }
}
