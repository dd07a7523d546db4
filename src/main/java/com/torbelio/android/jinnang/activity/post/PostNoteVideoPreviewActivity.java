/*
 * Shows a full-screen looping preview of a post's video and lets the user pick a new cover frame.
 * The caller starts it with startActivityForResult, passing a MediaModel under "media". initData
 * takes the compressed video path from that model, and initContentView plays that path, so it
 * relies on initData running first. Tapping select cover opens the media editor's frame picker.
 * When a model comes back under "localMedias" for request code 165, it replaces the current one
 * and the activity finishes, and finish returns it to the caller with RESULT_OK.
 */
package com.torbelio.android.jinnang.activity.post;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rentalor.util.TextUtil;
import com.ixletro.ui.activity.BaseUiActivity;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.view.video.PostVideoController;
import com.torbelio.camera.framework.MediaEditor;
import com.torbelio.camera.framework.base.MediaModel;
import com.torbelio.lib.mediaplayer.manager.GSYVideoManager;
import com.torbelio.lib.mediaplayer.video.SimpleMediaPlayerView;

/**
 * 帖子上传视频预览
 */
public class PostNoteVideoPreviewActivity extends BaseUiActivity {
    
    private SimpleMediaPlayerView mVideoPlayer;
    
    private String mVideoPath;
    
    private MediaModel mMediaModel;
    
    private TextView mSelectCover;
    
    /**
     * Set only when a new cover model arrives. When it is false, finish sets no result, so the
     * caller sees Android's default RESULT_CANCELED.
     */
    private boolean changedVideoCover;
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_post_video_preview);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            // Only request code 165 carrying a non-null model under localMedias counts; any other
            // result leaves the model and the flag unchanged.
            if (requestCode == 165) {
                MediaModel mediaModel = data.getParcelableExtra("localMedias");
                if (mediaModel != null) {
                    changedVideoCover = true;
                    mMediaModel = mediaModel;
                    // Finishing at once returns the updated model to the caller with no further
                    // tap.
                    finish();
                }
            }
        }
    }
    
    @Override
    public void finish() {
        if (changedVideoCover) {
            Intent intent = new Intent();
            // The cast selects the Parcelable overload, matching the getParcelableExtra reads used
            // on both sides.
            intent.putExtra("localMedias", (Parcelable) mMediaModel);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Depends on initContentView having assigned mVideoPlayer; pausing here keeps playback
        // from running while the screen is hidden.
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
        // Releases every video held by the shared manager, not only this screen's player.
        GSYVideoManager.releaseAllVideos();
    }
    
    @Override
    protected void initData() {
        super.initData();
        if (getIntent() != null) {
            mMediaModel = getIntent().getParcelableExtra("media");
            if (mMediaModel != null) {
                // If the video model or its video is missing, mVideoPath stays null and
                // initContentView starts no playback.
                if (mMediaModel.getVideoModel() != null && mMediaModel.getVideoModel().getVideo() != null) {
                    mVideoPath = mMediaModel.getVideoModel().getVideo().getCompressPath();
                }
            }
        }
    }
    
    @Override
    protected void initTitleView() {
        super.initTitleView();
        setStatusBarColorResource(R.color.black);
    }
    
    @Override
    protected void initContentView() {
        super.initContentView();
        mVideoPlayer = (SimpleMediaPlayerView) findViewById(R.id.videoView);
        mSelectCover = (TextView) findViewById(R.id.tvSelectCover);
        PostVideoController controller = new PostVideoController(this, mVideoPlayer);
        controller.getIvClose().setOnClickListener(v -> finish());
        mVideoPlayer.setController(controller);
        mVideoPlayer.setMute(false);
        mVideoPlayer.setLooping(true);
        mVideoPlayer.setVideoFixSize(false);
        // An empty path skips setUp and startPlayLogic, so the player stays idle, but the cover
        // button is still wired.
        if (TextUtil.isNotEmpty(mVideoPath)) {
            mVideoPlayer.setUp(mVideoPath, true, null, null, "");
            mVideoPlayer.startPlayLogic();
        }
        
        mSelectCover.setOnClickListener(v -> {
            // Hands the current model to the media editor's frame selection, with PostNoteActivity
            // set as the publish class.
            MediaEditor.getSingleInstance()
                    .setPublishClass(PostNoteActivity.class, null)
                    .externalVideoFrame(this, mMediaModel);
        });
    }
    
    /**
     * requestCode is passed through unchanged. On RESULT_OK the caller reads the new MediaModel
     * from the "localMedias" extra.
     */
    public static void startActivityForResult(int requestCode, Activity activity, @NonNull MediaModel media) {
        Intent intent = new Intent();
        intent.putExtra("media", (Parcelable) media);
        intent.setClass(activity, PostNoteVideoPreviewActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
}
