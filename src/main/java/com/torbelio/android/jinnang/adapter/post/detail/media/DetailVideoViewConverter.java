/*
 * Binds a post's video to a lazily set-up player view with a custom controller. initConverterView
 * creates the controller and registers the full-screen button as a holder click. convert turns the
 * data position into an adapter position by adding the header count, and setVideo passes that
 * position, the cover, duration and stats info to the controller and player. active starts
 * playback only on WiFi or when the user allows autoplay, and registers the player with the shared
 * handler. deActive pauses it and unregisters it. mKey and mUgcDetail keep the last bound post.
 */
package com.torbelio.android.jinnang.adapter.post.detail.media;

import android.view.View;

import androidx.annotation.IdRes;

import com.rentalor.util.DeviceUtil;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.ixletro.utils.TextUtil;
import com.ixletro.utils.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.post.UgcDetail;
import com.torbelio.android.jinnang.bean.post.UgcVideoInfo;
import com.torbelio.android.jinnang.view.video.MyVideoController;
import com.torbelio.android.jinnang.view.video.UgcDetailSharePrefsUtil;
import com.torbelio.android.jinnang.view.video.UgcManagerHandler;
import com.torbelio.android.jinnang.view.video.UgcMediaPlayerView;

/**
 * 视频文件对象转换器
 */
public class DetailVideoViewConverter extends BaseDetailMediaConverter<UgcDetail,BaseViewHolder, UgcMediaPlayerView> {

    public static final String TAG="DetailVideoViewConverter";

    /** 视频播放控制器 */
    private MyVideoController mControllerView;
    private UgcMediaPlayerView mPlayerView;
    private UgcDetail mUgcDetail;
    private String mKey;

    public DetailVideoViewConverter(BaseViewHolder hostHolder, View itemView, @IdRes int mediaViewId) {
        super(hostHolder,itemView,mediaViewId);
    }

    @Override
    protected void initConverterView(BaseViewHolder hostHolder, UgcMediaPlayerView converterView) {
        mPlayerView = converterView;
        // The player starts in fixed-size mode and loops; setFixedSize can switch the fixed sizing
        // later.
        mPlayerView.setVideoFixSize(true);
        mPlayerView.setLooping(true);
        mControllerView = new MyVideoController(mPlayerView.getContext(), mPlayerView);
        mPlayerView.setController(mControllerView);
        // The click is registered on the host holder, so the list adapter's child-click listener
        // receives full-screen taps.
        hostHolder.addOnClickListener(R.id.ivFullScreen);

    }

    @Override
    public void convert(UgcDetail dataBean, int position) {
        // 视频下标加上头部数量
        int currentPos = position + mHostHolder.getAdapter().getHeaderLayoutCount();
        // Example: data position 3 with 1 header gives currentPos 4 and key
        // "DetailVideoViewConverter4".
        mKey = TAG + currentPos;
        // Stored before setVideo, which reads the cover, id and recommendation id from it.
        mUgcDetail = dataBean;
        setVideo(dataBean.getVideo_info(), currentPos);
        ViewUtil.showView(getConverterView());
    }

    @Override
    public boolean checkData(UgcDetail dataBean) {
        return dataBean != null && dataBean.getVideo_info() != null && TextUtil.isNotEmpty(dataBean.getVideo_info().getUrl());
    }

    public void setFixedSize(boolean able) {
        mPlayerView.setVideoFixSize(able);
    }

    private void setVideo(UgcVideoInfo videoInfo, int currentPos) {
        mControllerView.setCurrentPosition(currentPos);
        mControllerView.setThumbUrl(mUgcDetail.getSub_cover());
        mControllerView.setDuration(videoInfo.getDurationTxt());//加载前设置正确的时长
        // Subtracting the header count again gives the 0-based data index for stats; with 1
        // header, currentPos 4 reports "3".
        mControllerView.setEventInfo(String.valueOf(currentPos - mHostHolder.getAdapter().getHeaderLayoutCount()), mUgcDetail.getId(), mUgcDetail.getReco_id());//统计需要从0开始计
        //奇偶位置交替使用两个播放管理器
        mPlayerView.setUseDefaultManager(currentPos % 2 == 0);
        //key和tag
        mPlayerView.setPlayTag(TAG);
        // The tag and adapter position together identify this player to the play managers.
        mPlayerView.setPlayPosition(currentPos);
        mPlayerView.setReleaseWhenLossAudio(false);
        // setUpLazy only passes the URL here; playback starts later through onStartClick in
        // active.
        mPlayerView.setUpLazy(videoInfo.getUrl(), true, null, null, "");
    }

    @Override
    public void active() {
        //仅在WiFi或允许非WiFi自动播放时播放
        if (DeviceUtil.isWifiNetWork() || UgcDetailSharePrefsUtil.isVideoAutoPlayWithoutWifi()) {
            //2为播放中状态
            if (mPlayerView.getCurrentState() != 2) {
                // Start is skipped when the state is already 2, so active can run twice without
                // restarting or logging the play a second time.
                mPlayerView.onStartClick();
                mControllerView.onLogEvent();
            }
            // Registered only inside the network check, so a video that was not started is not
            // handed to the shared handler.
            UgcManagerHandler.onActive(mPlayerView);
        }
    }

    @Override
    public void deActive() {
        // Paused rather than released, so active can resume the same player.
        mPlayerView.onVideoPause();
        UgcManagerHandler.onDeActive(mPlayerView);
    }

    public void setDoubleClickListener(MyVideoController.OnDoubleClickListener listener) {
        // A non-null listener turns on double-click handling in the player; null clears both the
        // listener and the flag.
        if (listener != null) {
            mControllerView.setOnDoubleClickListener(listener);
            mPlayerView.setHandleDoubleClick(true);
        } else {
            mControllerView.setOnDoubleClickListener(null);
            mPlayerView.setHandleDoubleClick(false);
        }
    }
    @Override
    public void onDetachedFormWindow() {

    }
}
