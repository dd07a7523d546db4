/*
 * Binds the media area of a "together" post, switching between a picture carousel and a video
 * player. The post type "3" selects the video path, and any other type selects the pictures. Each
 * path has its own sub-converter, created lazily and reused across binds, and mCurrentConverter
 * points at whichever one the latest bind chose, so type switches can hide the other one and
 * active/deActive can be forwarded. The container height is the screen width times a scale from
 * the MediaScaleStrategy. The picture snap listener records the current picture on the detail and
 * sends a slide event.
 */
package com.torbelio.android.jinnang.adapter.post.detail.converter;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.DeviceUtil;
import com.ixletro.utils.ViewUtil;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.post.detail.MediaScaleStrategy;
import com.torbelio.android.jinnang.adapter.post.detail.TogetherScaleStrategy;
import com.torbelio.android.jinnang.adapter.post.detail.UgcTogetherViewHolder;
import com.torbelio.android.jinnang.adapter.post.detail.media.BaseDetailMediaConverter;
import com.torbelio.android.jinnang.adapter.post.detail.media.DetailPicsViewConverter;
import com.torbelio.android.jinnang.adapter.post.detail.media.DetailVideoViewConverter;
import com.torbelio.android.jinnang.bean.post.UgcDetail;
import com.torbelio.android.jinnang.bean.post.UgcImageInfo;
import com.torbelio.android.jinnang.bean.together.Together;
import com.torbelio.android.jinnang.view.gravitySnapHelper.GravitySnapHelper;
import com.torbelio.android.jinnang.view.instaDotView.InstaDotView;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.torbelio.android.lib.util.QyerAgent;

public class TogetherMediaConverter extends BaseDetailConverter<UgcDetail, UgcTogetherViewHolder> {

    private FrameLayout                mFlMediaContainer;
    private GravitySnapHelper.SnapListener mSnapListener;
    private InstaDotView               mPicsIndicator;
    private int                        mPosition;
    private UgcDetail                  mUgcDetail;
    private MediaScaleStrategy         mScaleStrategy;
    //  当前正在使用的子Converter用于处理Item 切换/生命周期事件
    @SuppressWarnings("FieldCanBeLocal")
    private BaseDetailMediaConverter   mCurrentConverter;

    private DetailPicsViewConverter  mPicsViewConvert;
    private DetailVideoViewConverter mVideoViewConvert;
    /**
     * Recycled view pool handed to the picture converter so its inner carousel can share item
     * views with other rows.
     */
    private RecyclerView.RecycledViewPool mPool;

    private int mPicListSize;

    /**
     * Read once in the constructor; every bind sizes the container from this value.
     */
    private int mScreenWidth;

    public TogetherMediaConverter(UgcTogetherViewHolder holder, View hostLayout, RecyclerView.RecycledViewPool pool, MediaScaleStrategy mediaScaleStrategy) {
        super(holder, hostLayout);
        mScaleStrategy = mediaScaleStrategy;
        // With no strategy passed in, a TogetherScaleStrategy is used, which also makes convert
        // feed it the detail.
        if (mScaleStrategy == null) {
            mScaleStrategy = new TogetherScaleStrategy();
        }
        mPool = pool;
        mScreenWidth = DeviceUtil.getScreenWidth(QaApplication.getContext());
    }

    @Override
    public void init(UgcTogetherViewHolder holder, View hostLayout) {
        mFlMediaContainer = hostLayout.findViewById(R.id.flMediaContainer);
        mIvVideoTagPic = hostLayout.findViewById(R.id.ivVideoTagPic);
        mTvVideoDesc = hostLayout.findViewById(R.id.tvVideoDesc);
        mPicsIndicator = hostLayout.findViewById(R.id.picsIndicator);
        mIvTriangle = hostLayout.findViewById(R.id.ivTriangle);
        holder.addOnClickListener(R.id.ivMore);
    }

    @Override
    public void convert(UgcDetail t, int position) {
        mUgcDetail = t;
        // Only a TogetherScaleStrategy receives the detail, and it gets it before setHeight and
        // the media converters ask it for scales.
        if (mScaleStrategy instanceof TogetherScaleStrategy) {
            TogetherScaleStrategy strategy = (TogetherScaleStrategy) mScaleStrategy;
            strategy.setUgcDetail(mUgcDetail);
        }
        mPosition = position;
        mPicListSize = CollectionUtil.size(t.getImg_info());
        mIvTriangle.setImageURI(R.drawable.bg_small_white_triangle);
        // The indicator is never shown for type "3" posts; for others it follows the picture
        // count.
        convertIndicator(mPicListSize, !"3".equals(t.getType()));
        convertMedia(t, position);
        setHeight(t);
        setTogetherTag(t);
    }

    private FrescoImageView      mIvTriangle;
    private FrescoImageView      mIvVideoTagPic;
    private TextView             mTvVideoDesc;

    /**
     * The tag picture and description appear only for type "3" posts that carry together info;
     * otherwise both are removed from the layout.
     */
    private void setTogetherTag(UgcDetail mUgcDetail) {
        Together togetherInfo = mUgcDetail.getTogether_info();


        if (togetherInfo != null && "3".equals(mUgcDetail.getType())) {
            mIvVideoTagPic.setImageURI(togetherInfo.getSj_cover());
            mTvVideoDesc.setText(mUgcDetail.getContent());
            // A text color that is missing or that Color.parseColor cannot read shows in the layout's white.
            try {
                mTvVideoDesc.setTextColor(Color.parseColor(togetherInfo.getText_color()));
            } catch (IllegalArgumentException | NullPointerException | IndexOutOfBoundsException e) {
                mTvVideoDesc.setTextColor(Color.WHITE);
            }
            ViewUtil.showView(mIvVideoTagPic);
            ViewUtil.showView(mTvVideoDesc);
        } else {
            ViewUtil.goneView(mIvVideoTagPic);
            ViewUtil.goneView(mTvVideoDesc);
        }
    }


    private void setHeight(UgcDetail mUgcDetail) {
        float scale = "3".equals(mUgcDetail.getType()) ? mScaleStrategy.getVideoContainerScale
                (mUgcDetail.getVideoHeightScale()) : mScaleStrategy.getPicContainerScale(mUgcDetail
                .getPicHeightScale());
        // For example, a 1080px screen and a scale of 1.25 give a 1350px container.
        mFlMediaContainer.getLayoutParams().height = (int) (mScreenWidth * scale);
    }

    private void convertMedia(UgcDetail t, int position) {
        BaseDetailMediaConverter currentConverter = getCurrentConverter(t);
        // When the post switches between video and pictures, the sub-converter used before is
        // hidden so it does not stay on screen under the new one.
        if (mCurrentConverter != null && mCurrentConverter != currentConverter) {
            mCurrentConverter.hide();
        }
        mCurrentConverter = currentConverter;
        // A sub-converter whose checkData rejects the post is hidden instead of bound.
        if (mCurrentConverter.checkData(t)) {
            mCurrentConverter.convert(t, position);
            mCurrentConverter.show();
        } else {
            mCurrentConverter.hide();
        }
    }

    private BaseDetailMediaConverter getCurrentConverter(UgcDetail t) {
        BaseDetailMediaConverter convertor;
        if ("3".equals(t.getType())) {
            if (mVideoViewConvert == null) {
                mVideoViewConvert = new DetailVideoViewConverter(mHostHolder,
                        mItemView, R.id.videoPlayer);
            }
            // Fixed size is set when the video's own height scale is at least the container scale
            // the strategy returns for it.
            if (t.getVideoHeightScale() >= mScaleStrategy.getVideoContainerScale(t.getVideoHeightScale())) {
                mVideoViewConvert.setFixedSize(true);
            } else {
                mVideoViewConvert.setFixedSize(false);
            }
            mVideoViewConvert.setDoubleClickListener(null);
            convertor = mVideoViewConvert;
        } else {
            if (mPicsViewConvert == null) {
                // The snap listener, pool and scale strategy are given only when this converter is
                // first created, and later binds reuse them.
                mPicsViewConvert = new DetailPicsViewConverter(mHostHolder,
                        mItemView, R.id.rvPics, getSnapListener());
                mPicsViewConvert.setRecycledViewPool(mPool);
                mPicsViewConvert.setScaleStrategy(mScaleStrategy);
                mPicsViewConvert.setOnHandleDoubleClickListener(null);
            }
            convertor = mPicsViewConvert;
            // Runs on every picture bind so the first image info points back to the current post.
            setTogetherIntoImage(t);
        }
        return convertor;
    }

    private void setTogetherIntoImage(UgcDetail t) {
        if (CollectionUtil.isNotEmpty(t.getImg_info())) {
            UgcImageInfo info = t.getImg_info().get(0);
            if (info != null)
                info.setUgcDetail(t);
        }
    }

    @Override
    public void onDetachedFormWindow() {
    }

    private void convertIndicator(int size, boolean visiable) {
        if (visiable) {
            mPicsIndicator.reset();
            mPicsIndicator.setNoOfPages(size);
            if (size < 2) {
                ViewUtil.goneView(mPicsIndicator);
            } else {
                ViewUtil.showView(mPicsIndicator);
            }
        } else {
            ViewUtil.goneView(mPicsIndicator);
        }
    }

    /**
     * Only video posts forward activation, and only after a bind has chosen a sub-converter.
     */
    public void active() {
        if (isActiveItem() && mCurrentConverter != null) {
            mCurrentConverter.active();
        }
    }

    public void deActive() {
        if (isActiveItem() && mCurrentConverter != null) {
            mCurrentConverter.deActive();
        }
    }

    private boolean isActiveItem() {
        return mUgcDetail != null && "3".equals(mUgcDetail.getType());
    }

    private GravitySnapHelper.SnapListener getSnapListener() {
        if (mSnapListener == null) {
            mSnapListener = position -> {
                mPicsIndicator.onPageChange(position);
                if (mUgcDetail != null) {
                    // Clamps the snapped page to the last picture, e.g. with 4 pictures a position
                    // of 5 becomes 3; the same value is stored and reported as img_pos.
                    int img_pos = position >= mPicListSize ? mPicListSize - 1 : position;
                    mUgcDetail.setCurrentPicPosition(img_pos);

                    QyerAgent.onQyEvent("contentClickSlidePic", new QyerAgent.QyEvent("postid",
                                    mUgcDetail.getId()), new QyerAgent.QyEvent("pos", mPosition),
                            new QyerAgent.QyEvent("reco_id", mUgcDetail.getReco_id()),
                            new QyerAgent.QyEvent("img_pos", img_pos));
                }
            };
        }
        return mSnapListener;
    }
}
