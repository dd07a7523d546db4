/*
 * Binds the media area of a post-detail list item. convert works out a media type from the post's
 * type, voice and full-view flags, then picks a picture, panorama or video sub-converter and shows
 * it, hiding the one shown on the previous bind. It also shows or hides the voice player and the
 * page indicator, sizes the container from the screen width, and sets the badge and group label.
 * Sub-converters and listeners are each created on first need and reused on later binds. The
 * listeners read mUgcDetail and mPosition when an event fires, so they always act on the post
 * bound most recently.
 */
package com.torbelio.android.jinnang.adapter.post.detail.converter;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.DeviceUtil;
import com.ixletro.utils.TextUtil;
import com.ixletro.utils.ViewUtil;
import com.like.LikeButton;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.post.detail.MediaScaleStrategy;
import com.torbelio.android.jinnang.adapter.post.detail.UgcDetailViewHolder;
import com.torbelio.android.jinnang.adapter.post.detail.media.BaseDetailMediaConverter;
import com.torbelio.android.jinnang.adapter.post.detail.media.DetailPanoramaViewConverter;
import com.torbelio.android.jinnang.adapter.post.detail.media.DetailPicsViewConverter;
import com.torbelio.android.jinnang.adapter.post.detail.media.DetailVideoViewConverter;
import com.torbelio.android.jinnang.adapter.post.detail.media.DetailVoiceViewConverter;
import com.torbelio.android.jinnang.bean.post.UgcDetail;
import com.torbelio.android.jinnang.view.gravitySnapHelper.GravitySnapHelper;
import com.torbelio.android.jinnang.view.instaDotView.InstaDotView;
import com.torbelio.android.jinnang.view.video.Love;
import com.torbelio.android.jinnang.view.video.MyVideoController;
import com.torbelio.android.jinnang.view.video.UgcClickHelper;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.lib.util.UmengAgent;

/**
 * Description: 展示的媒体类型
 * 视频、图片、图片+语音、全景、全景+语音
 */
public class DetailMediaConverter extends BaseDetailConverter<UgcDetail, UgcDetailViewHolder> {

    /**
     * Media type codes produced by getMediaType; 0 (never declared here) means the post has no
     * media this class can show.
     */
    private static final int TYPE_VIDEO            = 1;
    private static final int TYPE_PICS             = 2;
    private static final int TYPE_PANORAMA         = 3;
    private static final int TYPE_PICS_VOICE       = 4;
    private static final int TYPE_PANORAMA_VOICE   = 5;

    private DetailVideoViewConverter    mVideoViewConverter;
    private DetailVoiceViewConverter    mVoiceViewConverter;
    private DetailPicsViewConverter     mPicsViewConverter;
    private DetailPanoramaViewConverter mPanoramaViewConverter;

    private Activity        mActivity;
    private UgcDetail       mUgcDetail;
    private TextView        mTvGroup;
    private FrescoImageView mIvRt;

    private ViewStub mVideoViewStub;
    private ViewStub mVoiceViewStub;
    private ViewStub mPicsViewStub;
    private ViewStub mPanoramaViewStub;

    /**
     * The sub-converter chosen on the last bind, possibly null. The next bind hides it if a
     * different one is chosen, and active/deActive are forwarded to it.
     */
    private BaseDetailMediaConverter mCurrentMediaConverter;
    private FrameLayout              mFlMediaContainer;
    private InstaDotView             mPicsIndicator;

    private int                           mCurrentMediaType;
    private int                           mScreenWidth;
    private RecyclerView.RecycledViewPool mPool;

    private GravitySnapHelper.SnapListener      mSnapListener;
    private MyVideoController.OnDoubleClickListener mDoubleClickListener;
    private UgcClickHelper.OnHandleClickListener    mOnHandleClickListener;
    /**
     * Number of images in the bound post, kept so the snap listener can clamp the reported page
     * index.
     */
    private int              mPicListSize;
    private MediaScaleStrategy mScaleStrategy;
    /**
     * Adapter position of the bound post, sent with the analytics events.
     */
    private int mPosition;

    public DetailMediaConverter(Activity activity, UgcDetailViewHolder hostHolder, View itemView,
                                RecyclerView.RecycledViewPool pool, MediaScaleStrategy strategy) {
        super(hostHolder, itemView);
        mActivity = activity;
        // Screen width is read once here; every container height set later is this width times a
        // scale.
        mScreenWidth = DeviceUtil.getScreenWidth(activity.getApplicationContext());
        mScaleStrategy = strategy;
        // A null strategy is replaced with the default one, so setHeight and the picture converter
        // never see null.
        if (mScaleStrategy == null) {
            mScaleStrategy = MediaScaleStrategy.getDefaultMediaScaleStrategy();
        }
        mPool = pool;
    }

    @Override
    public void init(UgcDetailViewHolder hostHolder, View itemView) {
        mFlMediaContainer = itemView.findViewById(R.id.flMediaContainer);

        mPicsIndicator = itemView.findViewById(R.id.picsIndicator);

        mIvRt = itemView.findViewById(R.id.ivRt);
        // Lets the host holder's click handling receive taps on the badge view.
        hostHolder.addOnClickListener(R.id.ivRt);

        mTvGroup = itemView.findViewById(R.id.tv_item_group);

        // Only the panorama stub is looked up here; getCurrentMediaConverter inflates it the first
        // time a panorama post is bound.
        mPanoramaViewStub = itemView.findViewById(R.id.panoramaViewStub);
    }

    @Override
    public void convert(UgcDetail data, int position) {
        // With null data, only the container and indicator are hidden and the method returns. The
        // badge, group label and voice player keep whatever the previous bind left.
        if (data == null) {
            ViewUtil.goneView(mFlMediaContainer);
            ViewUtil.goneView(mPicsIndicator);
            return;
        }
        mUgcDetail = data;
        mPosition = position;
        // The type must be stored before the following steps, because setHeight and later
        // active/deActive calls read mCurrentMediaType rather than a parameter.
        mCurrentMediaType = getMediaType(mUgcDetail);
        mPicListSize = CollectionUtil.size(mUgcDetail.getImg_info());
        //展示媒体
        convertMedia(data, position, mCurrentMediaType);
        convertVoice(data, position, mCurrentMediaType);
        //设置指示器
        convertIndicator(mCurrentMediaType, mPicListSize);
        //设置高度
        setHeight(mUgcDetail);
        //设置标识信息
        setRtInfo(mUgcDetail);
        //设置群组信息
        setGroupInfo(mUgcDetail);
    }

    /**
     * 设置标识信息
     */
    private void setRtInfo(UgcDetail data) {
        // The badge is a fixed local drawable; only its visibility depends on the post.
        if (data.isHasRtInfo()) {
            ViewUtil.showView(mIvRt);
            mIvRt.setImageURI(R.drawable.ic_ugc_responsible_travel);
        } else {
            ViewUtil.goneView(mIvRt);
        }
    }

    /**
     * 设置群组信息
     */
    private void setGroupInfo(UgcDetail data) {
        // The label shows only when the post is a group post and the name is non-empty; otherwise
        // it is gone.
        if (data.getIsGroup() && TextUtil.isNotEmpty(data.getGroup_name())) {
            ViewUtil.showView(mTvGroup);
            mTvGroup.setText(data.getGroup_name());
        } else {
            ViewUtil.goneView(mTvGroup);
        }
    }

    private void convertMedia(UgcDetail data, int position, int type) {
        boolean isDataEnable = false;
        BaseDetailMediaConverter currentMediaConverter = getCurrentMediaConverter(type);
        // When a recycled holder changes kind, for example from video to pictures, the old view is
        // hidden so the two do not overlap. Keeping the same converter skips the hide and simply
        // rebinds it.
        if (mCurrentMediaConverter != null && mCurrentMediaConverter != currentMediaConverter) {
            mCurrentMediaConverter.hide();
        }

        // The container is shown only if a converter exists for the type and accepts the data.
        // Type 0 yields a null converter, so the container is gone and mCurrentMediaConverter
        // becomes null.
        if (currentMediaConverter != null && currentMediaConverter.checkData(data)) {
            isDataEnable = true;
            currentMediaConverter.convert(data, position);
            currentMediaConverter.show();
        }

        if (isDataEnable) {
            ViewUtil.showView(mFlMediaContainer);
        } else {
            ViewUtil.goneView(mFlMediaContainer);
        }
        mCurrentMediaConverter = currentMediaConverter;
    }

    private void convertVoice(UgcDetail data, int position, int mediaType) {
        // The voice player applies only to the two voice types; its converter is built once and
        // then only shown or hidden on later binds.
        if (mediaType == TYPE_PICS_VOICE || mediaType == TYPE_PANORAMA_VOICE) {
            if (mVoiceViewConverter == null) {
                if (mVoiceViewStub != null) {
                    mVoiceViewStub.inflate();
                }
                mVoiceViewConverter = new DetailVoiceViewConverter(mHostHolder, mItemView, R.id.flVoicePlayerContainer);
            }
            if (mVoiceViewConverter.checkData(data)) {
                mVoiceViewConverter.convert(data, position);
                mVoiceViewConverter.show();
            } else {
                mVoiceViewConverter.hide();
            }
        } else {
            if (mVoiceViewConverter != null) {
                mVoiceViewConverter.hide();
            }
        }
    }

    private void convertIndicator(int type, int picListSize) {
        // The indicator is reset before setting the page count so no page selection carries over
        // from an earlier post. A single picture, or none, hides it.
        if (type == TYPE_PICS || type == TYPE_PICS_VOICE) {
            mPicsIndicator.reset();
            mPicsIndicator.setNoOfPages(picListSize);
            if (picListSize < 2) {
                ViewUtil.goneView(mPicsIndicator);
            } else {
                ViewUtil.showView(mPicsIndicator);
            }
        } else {
            ViewUtil.goneView(mPicsIndicator);
        }
    }

    private void setHeight(UgcDetail data) {
        // The scale stays 0 for an unknown type, which gives the container a height of 0.
        float containerScale = 0;
        if (mCurrentMediaType == TYPE_PICS || mCurrentMediaType == TYPE_PICS_VOICE) {
            containerScale = mScaleStrategy.getPicContainerScale(data.getPicHeightScale());
        } else if (mCurrentMediaType == TYPE_VIDEO) {
            containerScale = mScaleStrategy.getVideoContainerScale(data.getVideoHeightScale());
        } else if (mCurrentMediaType == TYPE_PANORAMA || mCurrentMediaType == TYPE_PANORAMA_VOICE) {
            containerScale = 1;
        }
        // Example: a width of 1080 and a scale of 0.75 give 810 pixels; panoramas use a scale of
        // 1, so they get a square 1080 by 1080 area.
        mFlMediaContainer.getLayoutParams().height = (int) (mScreenWidth * containerScale);
    }

    /**
     * Forwarded only for video and panorama types; picture types are never activated or
     * deactivated.
     */
    public void active() {
        if (isActiveItem() && mCurrentMediaConverter != null) {
            mCurrentMediaConverter.active();
        }
    }

    public void deActive() {
        if (isActiveItem() && mCurrentMediaConverter != null) {
            mCurrentMediaConverter.deActive();
        }
    }

    private boolean isActiveItem() {
        return mCurrentMediaType == TYPE_VIDEO || mCurrentMediaType == TYPE_PANORAMA || mCurrentMediaType ==
                TYPE_PANORAMA_VOICE;
    }

    private BaseDetailMediaConverter getCurrentMediaConverter(int type) {
        BaseDetailMediaConverter baseDetailMediaConverter = null;
        switch (type) {
            case TYPE_VIDEO:
                if (mVideoViewConverter == null) {
                    if (mVideoViewStub != null) {
                        mVideoViewStub.inflate();
                    }
                    mVideoViewConverter = new DetailVideoViewConverter(mHostHolder, mItemView, R.id.videoPlayer);
                }
                // Set on every bind, but getDoubleClickListener returns the same cached instance
                // each time.
                mVideoViewConverter.setDoubleClickListener(getDoubleClickListener());
                baseDetailMediaConverter = mVideoViewConverter;
                break;
            case TYPE_PICS:
            case TYPE_PICS_VOICE:
                if (mPicsViewConverter == null) {
                    if (mPicsViewStub != null) {
                        mPicsViewStub.inflate();
                    }
                    // Pool, double-tap listener and scale strategy are set only when the picture
                    // converter is first created. The shared RecycledViewPool lets the image lists
                    // in different list items reuse each other's views.
                    mPicsViewConverter = new DetailPicsViewConverter(mHostHolder, mItemView, R.id.rvPics, getSnapListener());
                    mPicsViewConverter.setRecycledViewPool(mPool);
                    mPicsViewConverter.setOnHandleDoubleClickListener(getOnHandleClickListener());
                    mPicsViewConverter.setScaleStrategy(mScaleStrategy);
                }
                baseDetailMediaConverter = mPicsViewConverter;
                break;
            case TYPE_PANORAMA:
            case TYPE_PANORAMA_VOICE:
                if (mPanoramaViewConverter == null) {
                    if (mPanoramaViewStub != null) {
                        mPanoramaViewStub.inflate();
                    }
                    mPanoramaViewConverter = new DetailPanoramaViewConverter(mHostHolder, mItemView, R.id.flPanoramaContainer);
                }
                baseDetailMediaConverter = mPanoramaViewConverter;
                break;
        }
        return baseDetailMediaConverter;
    }

    /**
     * Type "1" means pictures, shown as a panorama if isFullView. Type "2" uses the voice variants
     * only when isHasVoice; without voice it falls back to the same result as "1". Type "3" is
     * video, and any other value gives 0.
     */
    private int getMediaType(UgcDetail data) {
        int type = 0;
        if (data == null) {
            return type;
        }
        if ("1".equals(data.getType())) {//图片
            if (data.isFullView()) {
                type = TYPE_PANORAMA;
            } else {
                type = TYPE_PICS;
            }
        } else if ("2".equals(data.getType())) {//图片加语音
            if (data.isHasVoice()) {
                if (data.isFullView()) {
                    type = TYPE_PANORAMA_VOICE;
                } else {
                    type = TYPE_PICS_VOICE;
                }
            } else if (data.isFullView()) {
                type = TYPE_PANORAMA;
            } else {
                type = TYPE_PICS;
            }
        } else if ("3".equals(data.getType())) {//视频
            type = TYPE_VIDEO;
        }
        return type;
    }

    private GravitySnapHelper.SnapListener getSnapListener() {
        if (mSnapListener == null) {
            // Moves the indicator, then stores the clamped page in the post. Example: with 3
            // images, a reported page of 3 is stored and logged as 2.
            mSnapListener = picPosition -> {
                mPicsIndicator.onPageChange(picPosition);
                if(mUgcDetail!=null){
                    int position = picPosition >= mPicListSize ? mPicListSize - 1 : picPosition;
                    mUgcDetail.setCurrentPicPosition(position);
                    QyerAgent.onQyEvent("contentClickSlidePic",
                            new QyerAgent.QyEvent("postid", mUgcDetail.getId()),
                            new QyerAgent.QyEvent("pos", mPosition),
                            new QyerAgent.QyEvent("reco_id", mUgcDetail.getReco_id()),
                            new QyerAgent.QyEvent("img_pos", position)
                    );
                }
            };
        }
        return mSnapListener;
    }

    private MyVideoController.OnDoubleClickListener getDoubleClickListener(){
        if(mDoubleClickListener==null){
            // Double taps on the video go through the same like path as double taps on pictures.
            mDoubleClickListener = () -> {
                if (mUgcDetail != null) {
                    onMediaDoubleClick(mUgcDetail.getId(),mPosition);
                }
            };
        }
        return mDoubleClickListener;
    }

    private UgcClickHelper.OnHandleClickListener getOnHandleClickListener(){
        if(mOnHandleClickListener==null){
            mOnHandleClickListener = new UgcClickHelper.OnHandleClickListener() {
                @Override
                public void onDoubleClick(MotionEvent e) {
                    // Love.showLove is given the media container and the touch event; the like
                    // path below then runs only if a post is bound.
                    Love.showLove(mFlMediaContainer, e);
                    if (mUgcDetail != null) {
                        onMediaDoubleClick(mUgcDetail.getId(), mPosition);
                    }
                }

                @Override
                public void onSingleClick() {
                }
            };
        }
        return mOnHandleClickListener;
    }
    /**
     * 图片视频双击like
     */
    private void onMediaDoubleClick(String postId,int position) {
        // The like button is looked up in the host item view on each call. Because it is clicked
        // only when not yet liked, a double tap can never unlike a post.
        LikeButton likeButton = mHostHolder.itemView.findViewById(R.id.ivLike);
        if (likeButton != null && !likeButton.isLiked()) {
            likeButton.performClick();
            // The Umeng event is logged on every double-tap like, but the Qyer event only when the
            // post id is non-empty.
            UmengAgent.onEvent(QaApplication.getContext(), "contentDoubleClickLike");
            if (TextUtil.isNotEmpty(postId)) {
                QyerAgent.onQyEvent("contentDoubleClickLike",
                        new QyerAgent.QyEvent("postid", postId),
                        new QyerAgent.QyEvent("pos", position)
                );
            }
        }
    }

    @Override
    public void onDetachedFormWindow() {

    }
}
