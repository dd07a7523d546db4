/*
 * Full-screen video screen that takes over playback handed to it through SwitchUtil. onCreate
 * gives the layout's player a UgcFullVideoController whose close icon calls finish, passes the
 * player to SwitchUtil.clonePlayState, then calls SwitchUtil.release and starts playback on the
 * surface. The lifecycle callbacks pause, resume and release the player's texture view. finish
 * passes the player to SwitchUtil.savePlayState and returns RESULT_OK to the caller that opened it
 * through startActivityForResult.
 */
package com.torbelio.android.jinnang.activity.post.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ixletro.ui.activity.BaseUiActivity;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.view.video.SwitchUtil;
import com.torbelio.android.jinnang.view.video.UgcFullVideoController;
import com.torbelio.android.jinnang.view.video.UgcMediaPlayerView;

/**
 * Description：大图看视频
 */

public class UgcFullVideoActivity extends BaseUiActivity {

    private UgcMediaPlayerView mVideoPlayer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ugc_full_video);

        mVideoPlayer = (UgcMediaPlayerView) findViewById(R.id.videoView);
        mVideoPlayer.setHandleDoubleClick(false);
        UgcFullVideoController controller = new UgcFullVideoController(this, mVideoPlayer);
        controller.getIvClose().setOnClickListener(v -> finish());
        mVideoPlayer.setController(controller);
        // The play state is cloned before release is called, so SwitchUtil still holds the state
        // at the moment it is read.
        SwitchUtil.clonePlayState(mVideoPlayer);
        SwitchUtil.release();
        mVideoPlayer.setVideoFixSize(false);
        mVideoPlayer.setSurfaceToPlay();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initContentView() {
        super.initContentView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoPlayer.onVideoResume(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVideoPlayer.releaseTextureView();
    }

    @Override
    public void finish() {
        // Saving comes first, while the player is still playing, and only then is it completed and
        // the activity closed; overridePendingTransition(0, 0) turns off the exit animation.
        SwitchUtil.savePlayState(mVideoPlayer);
        setResult(RESULT_OK);
        mVideoPlayer.onCompletionWithoutManager();
        super.finish();
        overridePendingTransition(0, 0);
    }

    public static void startActivityForResult(Activity activity, int requestCode) {
        // The slide-in animation is set on the launching activity, matching the animation-free
        // exit in finish.
        activity.startActivityForResult(new Intent(activity, UgcFullVideoActivity.class), requestCode);
        activity.overridePendingTransition(R.anim.anim_rightout_to_in, 0);
    }
}
