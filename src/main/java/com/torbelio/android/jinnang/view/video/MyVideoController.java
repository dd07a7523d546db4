/*
 * Overlay controls for a video player: it inflates play, fullscreen, progress, time, voice and
 * cover views, and each changeUiTo… callback from BaseControllerView sets which of them show for
 * one player state. Mute is stored in UgcManagerHandler under one flag when hosted in MainActivity
 * and another elsewhere; asyncPlayerAndDrawableMute reads that flag, updates the voice icon and
 * pushes it to the video view. The time text counts down the remaining time while progress arrives
 * and falls back to the duration string on normal, reset and complete. A single click starts
 * playback through the video view and logs an event, first showing a one-time toast off Wi-Fi; a
 * double click goes to OnDoubleClickListener.
 */
package com.torbelio.android.jinnang.view.video;

import android.content.Context;
import android.view.Surface;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rentalor.util.DeviceUtil;
import com.ixletro.utils.LogMgr;
import com.ixletro.utils.ToastUtil;
import com.ixletro.utils.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.main.MainActivity;
import com.torbelio.android.jinnang.bean.post.UgcMediaClickEventInfo;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.ixletro.ui.view.dialog.QaConfirmDialog;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.lib.mediaplayer.utils.CommonUtil;
import com.torbelio.lib.mediaplayer.video.base.BaseControllerView;
import com.torbelio.lib.mediaplayer.video.base.ControlMedia;

public class MyVideoController extends BaseControllerView {
    public static final String TAG = "MyVideoController";
    private FrescoImageView mIvPlay;//播放按钮
    private FrescoImageView mIvFullScreen;//全屏按钮
    private ProgressBar mProgressBar;//进度条
    private TextView mTvTime;//时间
    private FrescoImageView mIvThumb;//封面图
    /**
     * Set by setDuration and written back to the time text whenever playback returns to normal,
     * resets or completes.
     */
    private String mDuration;
    private OnDoubleClickListener mLisn;
    private int mCurrentPosition;//列表中的位置
    /**
     * Filled by setEventInfo and sent by onLogEvent when the user starts playback.
     */
    private UgcMediaClickEventInfo mEventInfo = new UgcMediaClickEventInfo();

    public MyVideoController(Context context, ControlMedia mediaPlayer) {
        super(context, mediaPlayer);
    }


    public void setCurrentPosition(int position) {
        mCurrentPosition = position;
    }

    private ConstraintLayout mClVoice;
    private FrescoImageView mIvVoice;//音量

    @Override
    protected View initContentView(Context context) {
        View view = inflateView(R.layout.view_ugc_detail_video_controller);
        //正常状态
        mIvPlay = view.findViewById(R.id.ivPlay);
        mIvFullScreen = view.findViewById(R.id.ivFullScreen);
        mProgressBar = view.findViewById(R.id.progressBar);
        mTvTime = view.findViewById(R.id.tvTime);
        mClVoice = view.findViewById(R.id.clVoice);
        mIvVoice = view.findViewById(R.id.ivVoice);
        mIvThumb = view.findViewById(R.id.ivThumb);

        mIvPlay.setImageURI(R.drawable.ic_ugc_video_play);
        mIvFullScreen.setImageURI(R.drawable.ic_ugc_video_fullscreen);

        // Shows the stored mute state on the icon and player before the first click.
        asyncPlayerAndDrawableMute();
        mClVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored flag; setMute then refreshes the icon and player from the new
                // value.
                boolean currentMute = isMute();
                LogMgr.w("mute_log", "currentMute_onClick = " + currentMute);
                setMute(!currentMute);
            }
        });
        return view;
    }

    /**
     * Resource id last given to the voice icon, so setImageURI runs only when the state changes;
     * it starts at 0, which no resource id uses, so the first sync always sets an icon.
     */
    private int mCurrentVoiceDrawable;

    /**
     * The stored flag is the single source: the icon follows it and the player is muted to match
     * it on each call, which the state callbacks repeat on normal, playing and pause.
     */
    private void asyncPlayerAndDrawableMute() {
        boolean currentMute = isMute();
        if (currentMute) {
            if (mCurrentVoiceDrawable != R.drawable.ic_video_ugc_voice_mute) {
                mIvVoice.setImageURI(R.drawable.ic_video_ugc_voice_mute);
                mCurrentVoiceDrawable = R.drawable.ic_video_ugc_voice_mute;
            }
        } else {
            if (mCurrentVoiceDrawable != R.drawable.ic_video_ugc_voice) {
                mIvVoice.setImageURI(R.drawable.ic_video_ugc_voice);
                mCurrentVoiceDrawable = R.drawable.ic_video_ugc_voice;
            }
        }
        if (getVideoView() != null) {
            getVideoView().setMute(currentMute);
        }
    }

    private boolean isMute() {
        // MainActivity hosts read the follow-feed flag; any other host reads the general video
        // flag.
        return isMainActivity() ? UgcManagerHandler.isFollowVideoMute() : UgcManagerHandler.isVideoMute();
    }

    private boolean isMainActivity() {
        // Decided by the Activity that CommonUtil resolves from mContext, not by the view tree.
        return CommonUtil.getActivityContext(mContext) instanceof MainActivity;
    }

    private void setMute(boolean isMute) {
        if (isMainActivity()) {
            UgcManagerHandler.setFollowVideoMute(isMute);
        } else {
            UgcManagerHandler.saveVideoMute(isMute);
        }
        asyncPlayerAndDrawableMute();
    }

    @Override
    protected int getSeekBarId() {
        return 0;
    }

    @Override
    protected int getThumbId() {
        return 0;
    }

    public View getIvFullScreen() {
        return mIvFullScreen;
    }

    //设置视频封面
    public void setThumbUrl(String url) {
        if (mIvThumb != null) {
            mIvThumb.setImageURI(url);
        }
    }

    //设置时间
    public void setDuration(String duration) {
        mDuration = duration;
        if (mTvTime != null) {
            mTvTime.setText(mDuration);
        }
    }

    public void setEventInfo(String position, String postId, String recoId) {
        mEventInfo.position = position;
        mEventInfo.postId = postId;
        mEventInfo.recoId = recoId;
    }

    public void onLogEvent() {
        if (mEventInfo != null) {
            QyerAgent.onQyEvent("contentClickPlayVideo", new QyerAgent.QyEvent("postid", mEventInfo.postId), new QyerAgent.QyEvent("pos", mEventInfo.position), new QyerAgent.QyEvent("reco_id", mEventInfo.recoId));
        }
    }

    @Override
    public void changeUiToNormal() {
        LogMgr.w(TAG, "changeUiToNormal, position = " + mCurrentPosition);
        ViewUtil.goneView(mProgressBar);
        ViewUtil.showView(mIvPlay);
        ViewUtil.showView(mClVoice);
        ViewUtil.showView(mIvFullScreen);
        ViewUtil.showView(mIvThumb);
        mTvTime.setText(mDuration);
        asyncPlayerAndDrawableMute();
    }

    @Override
    public void changeUiToPreparingShow() {
        LogMgr.w(TAG, "changeUiToPreparingShow, position = " + mCurrentPosition);
        ViewUtil.showView(mProgressBar);
        ViewUtil.goneView(mIvPlay);
        ViewUtil.showView(mClVoice);
        ViewUtil.showView(mIvFullScreen);
    }

    @Override
    public void changeUiToPlayingShow() {
        LogMgr.w(TAG, "changeUiToPlayingShow, position = " + mCurrentPosition);
        ViewUtil.goneView(mProgressBar);
        ViewUtil.goneView(mIvPlay);
        ViewUtil.showView(mClVoice);
        ViewUtil.showView(mIvFullScreen);
        asyncPlayerAndDrawableMute();
    }

    @Override
    public void changeUiToPauseShow() {
        LogMgr.w(TAG, "changeUiToPauseShow, position = " + mCurrentPosition);
        ViewUtil.goneView(mProgressBar);
        ViewUtil.showView(mIvPlay);
        ViewUtil.showView(mClVoice);
        ViewUtil.showView(mIvFullScreen);
        asyncPlayerAndDrawableMute();
    }

    @Override
    public void changeUiToError() {
        LogMgr.w(TAG, "changeUiToError, position = " + mCurrentPosition);
        ViewUtil.goneView(mProgressBar);
        ViewUtil.showView(mIvPlay);
        ViewUtil.showView(mClVoice);
        ViewUtil.showView(mIvFullScreen);
        ViewUtil.showView(mIvThumb);
    }

    @Override
    public void changeUiToCompleteShow() {
        LogMgr.w(TAG, "changeUiToCompleteShow, position = " + mCurrentPosition);
        ViewUtil.goneView(mProgressBar);
        ViewUtil.showView(mIvPlay);
        ViewUtil.showView(mClVoice);
        ViewUtil.showView(mIvFullScreen);
    }

    @Override
    public void changeUiToPlayingBufferingShow() {
        LogMgr.w(TAG, "changeUiToPlayingBufferingShow, position = " + mCurrentPosition);
        ViewUtil.showView(mProgressBar);
        ViewUtil.goneView(mIvPlay);
        ViewUtil.showView(mClVoice);
        ViewUtil.showView(mIvFullScreen);
    }

    @Override
    public void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        if (mTvTime != null) {
            // Shows time left rather than elapsed: totalTime 90 and currentTime 30 pass 60 to
            // CommonUtil.stringForTimeSecond.
            mTvTime.setText(CommonUtil.stringForTimeSecond(totalTime - currentTime));
        }
    }

    @Override
    public void resetProgressAndTime() {
        mTvTime.setText(mDuration);
    }

    @Override
    public void completeProgress() {
        mTvTime.setText(mDuration);
    }

    @Override
    public void onDoubleClickUiToggle(int clickType) {
        if (mLisn != null) {
            mLisn.onDoubleClick();
        }
    }

    @Override
    public void onClickUiToggle(int clickType) {
        // For any click type other than 2, off Wi-Fi, the toast shows only while
        // UgcManagerHandler.needShowNotWifiDialog is true, and showWifiNoticeDialog clears it, so
        // it appears once until something sets it again.
        if (clickType != 2
                && !DeviceUtil.isWifiNetWork()
                && UgcManagerHandler.needShowNotWifiDialog) {
            showWifiNoticeDialog();
        }
        // Playback start and its log event both need an attached video view.
        if (getVideoView() != null) {
            getVideoView().onStartClick();
            onLogEvent();
        }
    }

    @Override
    public void onSurfaceUpdate(Surface surface) {
        super.onSurfaceUpdate(surface);
        // Posted on the cover view so it is hidden on the UI thread 10 ms after a new surface
        // arrives.
        mIvThumb.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtil.goneView(mIvThumb);
            }
        }, 10);

    }

    private QaConfirmDialog mConfirmDialog;


    private void showWifiNoticeDialog() {
        // Despite the method name, this shows a toast, not a dialog.
        ToastUtil.showToast("流量播放中，可以去设置关闭哦");
        UgcManagerHandler.needShowNotWifiDialog = false;
    }

    public interface OnDoubleClickListener {
        void onDoubleClick();
    }

    public void setOnDoubleClickListener(OnDoubleClickListener lisn) {
        mLisn = lisn;
    }


    @Override
    public void hide(int animationDuration) {
    }
}
