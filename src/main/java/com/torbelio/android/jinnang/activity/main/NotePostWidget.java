/*
 * Shows a floating upload banner for posting a note: a progress bar while media uploads, then a
 * success toast or a failure strip with an optional retry. onCreateView builds the views, a slow
 * fill-in animator and a PostTaskCallback. Outside code gets that callback through getPostCallback
 * and hands it to an UgcPostTask, whose events drive the views. Upload progress fills 0–90%, the
 * animator then creeps from 90% to 98% until success ends it at once. On failure the media is kept
 * for retry, a draft may be saved, and hideAllView hides the banner after ten seconds.
 */
package com.torbelio.android.jinnang.activity.main;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rentalor.plugin.ExLayoutWidget;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.post.PostItem;
import com.torbelio.android.jinnang.manager.draft.DraftDaoManager;
import com.torbelio.android.jinnang.manager.post.UgcPostTask;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.lib.util.UmengAgent;
import com.torbelio.camera.framework.base.MediaModel;

import rx.Subscriber;

/**
 * description：发布笔记悬浮布局
 */
public class NotePostWidget extends ExLayoutWidget {
    @BindView(R.id.rlPost) RelativeLayout            rlPost;
    @BindView(R.id.tvLabel) TextView                 tvPostResult;
    @BindView(R.id.tvAction) TextView                tvAction;
    @BindView(R.id.flUploadProgress) FrameLayout     flProgress;
    @BindView(R.id.progressBar) ProgressBar          progressBar;
    @BindView(R.id.tvProgress) TextView              tvProgress;
    /**
     * Media from the last onPostError; the retry action uploads exactly this media again with a
     * fresh task.
     */
    private MediaModel                               mFailedMedia;
    private UgcPostTask.PostTaskCallback             mPostCallback;
    private ValueAnimator                            mPostAddValueAnimator;
    private UgcPostTask                              mPostTask;
    /**
     * Set true on success and false on error; while it is true, tapping the action does nothing.
     */
    private boolean                                  isTaskSuccess;
    /**
     * The single pending delayed hide, kept so onStart and hideAllView can cancel it before it
     * fires.
     */
    private Runnable                                 mHideAllRunnable;

    public NotePostWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... params) {
        View widgetView = View.inflate(activity, R.layout.view_ugc_upload, null);
        ButterKnife.bind(this, widgetView);
        mPostAddValueAnimator = new ValueAnimator();
        // Over 15 seconds the decelerating curve moves fast at first and then crawls, so the bar
        // keeps inching toward 98% while waiting for the result.
        mPostAddValueAnimator.setDuration(15 * 1000);
        mPostAddValueAnimator.setFloatValues(0f, 1f);
        mPostAddValueAnimator.setInterpolator(new DecelerateInterpolator(2f));
        mPostAddValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Maps the fraction onto 90–98%: fraction 0.5 gives 0.5*8 = 4, plus 90 = 94. The
                // bar only changes while the progress frame is visible, so a tick after it is
                // hidden does nothing.
                int percent = (int) (animation.getAnimatedFraction() * 8) + 90;
                if (tvProgress != null && ViewUtil.isVisible(flProgress)) {
                    progressBar.setProgress(percent);
                    tvProgress.setText(tvProgress.getResources().getString(R.string.format_upload_progress, percent + "%"));
                }
            }
        });
        // Retry handler: mPostCallback is read at click time, so assigning it further down in this
        // method still works, and each retry uses a new UgcPostTask.
        tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isTaskSuccess) {
                    mPostTask = new UgcPostTask();
                    mPostTask.addUploadCallback(mPostCallback);
                    mPostTask.uploadMedia(mFailedMedia);
                }
            }
        });
        mPostCallback = new UgcPostTask.PostTaskCallback() {
            @Override
            public void onStart() {

                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cancels an auto-hide left over from an earlier failure so it cannot hide
                        // the new progress frame mid-upload.
                        getContentView().removeCallbacks(mHideAllRunnable);
                        ViewUtil.hideView(rlPost);
                        progressBar.setProgress(0);
                        tvProgress.setText(tvProgress.getResources().getString(R.string.format_upload_progress, 0 + "%"));
                        ViewUtil.showView(flProgress);
                    }
                });
            }

            @Override
            public void onAllComplete() {

            }

            @Override
            public void onOneComplete(String key, UgcPostTask.PostResult result) {

            }

            @Override
            public void onTotalProcess(double process) {
                // Upload fills the first 90%: process 0.5 shows 45%, process 1.0 shows 90%, where
                // the animator takes over.
                int p = (int) (process * 90);// 上传占前90%进度
                tvProgress.setText(tvProgress.getResources().getString(R.string.format_upload_progress, p + "%"));
                progressBar.setProgress(p);
                if (process >= 1) {
                    mPostAddValueAnimator.start();
                }

            }

            @Override
            public void onPostSuccess(MediaModel media, PostItem postItem, String msg) {
                isTaskSuccess = true;
                // end() jumps the animator to its final value and fires one last update (98% if
                // the frame is still visible) before the frame is hidden.
                mPostAddValueAnimator.end();// 剩余进度瞬间加完
                ViewUtil.hideView(flProgress);
                ToastUtil.showToast("发布成功");
            }

            @Override
            public void onPostError(final MediaModel media, Throwable e) {
                isTaskSuccess = false;
                mFailedMedia = media;
                // Media that already has a post id, or a together-type post, counts as a re-edit:
                // it gets a failure strip with the action hidden, so there is no retry and no
                // draft is saved.
                if (TextUtil.isNotEmpty(media.getPostId())//
                        || isBiuTogether(media)) {// 再次编辑
                    runOnMainThread(new Runnable() {
                        public void run() {
                            ViewUtil.goneView(flProgress);
                            rlPost.setBackgroundResource(R.drawable.bg_upload_failed);
                            tvPostResult.setText(R.string.toast_upload_failed);
                            ViewUtil.hideView(tvAction);
                            ViewUtil.showView(rlPost);
                            hideAllView(10 * 1000);
                        }
                    });
                    // Returning here also skips the failure analytics events at the end of this
                    // method.
                    return;
                }

                // Saves the failed media as a draft, then shows the retry strip whether the save
                // succeeds or fails.
                if (!isBiuTogether(media)) { // 编辑生成草稿
                    DraftDaoManager.getInstance(getActivity()).asyncSvaeOneDraft(media, new Subscriber<Long>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            showPostError();
                        }

                        @Override
                        public void onNext(Long aLong) {
                            // The draft id is set on the media before the retry banner shows, so a
                            // retry carries it.
                            media.setDraftId(aLong);
                            showPostError();
                        }
                    });
                } else {
                    showPostError();
                }

                // The failure is reported to both analytics services with the exception message.
                UmengAgent.onEvent(getActivity(), "postNewFailed", e.getMessage());
                QyerAgent.onQyEvent("postNewFailed", e.getMessage());
            }

            @Override
            public void onProcess(String key, double process) {

            }
        };
        return widgetView;
    }

    /**
     * Retry strip: unlike the re-edit case, the action is shown with the repeat-post text; the
     * strip hides itself after ten seconds.
     */
    private void showPostError() {
        runOnMainThread(new Runnable() {
            public void run() {
                ViewUtil.goneView(flProgress);
                rlPost.setBackgroundResource(R.drawable.bg_upload_failed);
                tvPostResult.setText(R.string.upload_failed);
                tvAction.setText(R.string.repeat_post);
                tvAction.setVisibility(View.VISIBLE);
                ViewUtil.showView(rlPost);
                hideAllView(10 * 1000);
            }
        });
    }

    /**
     * Drops the runnable entirely when the activity is gone or finishing, so late upload callbacks
     * never touch a closing screen.
     */
    private void runOnMainThread(Runnable runnable) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(runnable);
        }
    }

    /**
     * True only for the three together media types; null media counts as false.
     */
    private boolean isBiuTogether(MediaModel media) {
        if (media != null) {
            MediaModel.MEIDA_TYPE mediaType = media.getMeidaType();
            return (mediaType == MediaModel.MEIDA_TYPE.TOGETHER_TEXT //
                    || mediaType == MediaModel.MEIDA_TYPE.TOGETHER_VOCIE//
                    || mediaType == MediaModel.MEIDA_TYPE.TOGETHER_VIDEO);
        }
        return false;
    }

    /**
     * 延迟隐藏所有View
     *
     * @param delayMilliSeconds
     */
    private void hideAllView(long delayMilliSeconds) {
        // Cancelling first keeps at most one pending hide, so a newer failure restarts the
        // ten-second timer instead of an older one hiding the strip early.
        getContentView().removeCallbacks(mHideAllRunnable);
        mHideAllRunnable = new Runnable() {
            @Override
            public void run() {
                ViewUtil.hideView(rlPost);
                ViewUtil.hideView(flProgress);
            }
        };
        getContentView().postDelayed(mHideAllRunnable, delayMilliSeconds);
    }

    /**
     * The caller must attach this callback to its UgcPostTask; otherwise the widget never reacts
     * to an upload.
     */
    public UgcPostTask.PostTaskCallback getPostCallback() {
        return mPostCallback;
    }
}
