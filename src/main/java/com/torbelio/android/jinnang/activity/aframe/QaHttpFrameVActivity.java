/*
 * Base activity for pages loaded over HTTP. It wraps the content view in a FrameLayout with a tip
 * overlay and implements the parent's show and hide hooks for loading, content, empty state and
 * error state. setContentView routes through inflateFrameView, which stacks the content and a
 * hidden QaTipView and sets the default images. The empty state uses the disabled image and the
 * error state uses the failed image, and mTipImageResId records which one was last shown. A tap on
 * the tip's button calls doOnRetry only in the error state and only while the network is
 * available. onHttpFailed reports failures of other page actions as toasts.
 */
package com.torbelio.android.jinnang.activity.aframe;

import com.ixletro.http.JoyError;
import android.animation.LayoutTransition;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rentalor.util.DeviceUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.utils.QaDimenConstant;
import com.torbelio.android.jinnang.view.QaTipView;
import com.torbelio.android.lib.activity.QyerHttpFrameActivity;
import com.torbelio.android.lib.util.QyerLoadingUtils;

/**
 * <p/>
 * 描述:带frameview的activity基类
 * <p/>
 * 使用方法：<br>
 * 1. 继承此类<br>
 * 2. 使用QaHttpFrameVActivity的setContentView<br>
 * 3. doOnRetry();
 * <p/>
 */
public abstract class QaHttpFrameVActivity<T> extends QyerHttpFrameActivity<T> implements QaDimenConstant {

    private FrameLayout mFlFrame;
    private QaTipView   mIvTip;
    private View        mContentView;

    // frame失败图片ResId
    private int mFailedImageResId;
    private int mDisabledImageResId;
    // 当前显示的提示图片ResId
    private int mTipImageResId;

    @Override
    public void setContentView(int layoutResId) {
        // Delegates to the View overload below, so the frame is built exactly once.
        setContentView(getLayoutInflater().inflate(layoutResId, null));
    }

    @Override
    public void setContentView(View view) {
        // The window receives the frame, not the content itself.
        super.setContentView(inflateFrameView(view));
    }

    protected View inflateFrameView(View contentView) {
        mFlFrame = new FrameLayout(this);

        // Fades visibility changes of the content and the tip over 100 ms.
        LayoutTransition transition = new LayoutTransition();
        transition.setDuration(100);
        mFlFrame.setLayoutTransition(transition);

        mContentView = contentView;
        mFlFrame.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Added after the content so it draws on top. It starts INVISIBLE until showEmptyTip or
        // showErrorTip runs.
        mIvTip = new QaTipView(this);//Frame提示
        mIvTip.setVisibility(View.INVISIBLE);
        mIvTip.getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               onFrameTipViewClick();
            }
        });
        mFlFrame.addView(mIvTip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Assigned on each setContentView, which overwrites any value a setter stored earlier.
        mFailedImageResId = R.drawable.ex_ic_public_errors;
        mDisabledImageResId = R.drawable.ex_ic_public_disable;
        return mFlFrame;
    }

    /** A failed action of the page (not its loading): the given text, unless the request was cancelled. */
    protected void onHttpFailed(JoyError error, String failedMsg) {
        // A null error counts as not cancelled, so its text is shown. A cancelled request shows
        // nothing.
        if (error == null || !error.isCancelCaused()) {
            showToast(failedMsg);
        }
    }

    protected FrameLayout getFrameView() {
        return mFlFrame;
    }

    protected View getFrameContentView() {
        return mContentView;
    }

    /**
     * Returns only the image inside the tip; getTipView returns the whole tip.
     */
    protected ImageView getFrameTipView() {
        return mIvTip.getImageTip();
    }

    protected boolean isDisableTipView(){
        // Compares the stored id, so if both image ids are set to the same value, isDisableTipView
        // and isFailedTipView are both true.
        return mTipImageResId == mDisabledImageResId;
    }

    protected boolean isFailedTipView(){
        return mTipImageResId == mFailedImageResId;
    }

    @Override
    protected void showLoading() {
        QyerLoadingUtils.showLoadingView(this);
    }

    @Override
    protected void hideLoading() {
        QyerLoadingUtils.removeLoadingView(this);
    }

    @Override
    protected void showContent() {
        ViewUtil.showView(mContentView);
    }

    @Override
    protected void hideContent() {
        ViewUtil.hideView(mContentView);
    }

    @Override
    protected void showEmptyTip() {
        // The empty state reuses the disabled image and marks the tip so that button taps are
        // ignored.
        mTipImageResId = mDisabledImageResId;
        mIvTip.setTipDisableView(mDisabledImageResId);
        ViewUtil.showView(mIvTip);
    }

    @Override
    protected void hideEmptyTip() {
        ViewUtil.hideView(mIvTip);
    }

    @Override
    protected void showErrorTip() {
        // Marks the failed state, the only state in which a tap can reach doOnRetry.
        mTipImageResId = mFailedImageResId;
        mIvTip.setTipFaildView(mFailedImageResId);
        ViewUtil.showView(mIvTip);
    }

    @Override
    protected void hideErrorTip() {
        // Hides the same view as hideEmptyTip, whichever state is showing.
        ViewUtil.hideView(mIvTip);
    }

    protected QaTipView getTipView() {
        return mIvTip;
    }

    public void setFailedImageResId(int failedImageResId) {
        mFailedImageResId = failedImageResId;
    }

    public void setDisabledImageResId(int disabledImageResId) {
        mDisabledImageResId = disabledImageResId;
    }

    protected void onFrameTipViewClick() {
        // Returns early when the tip has no image or is in the empty state. For example, after
        // showErrorTip the stored id equals mFailedImageResId and the check passes on.
        if (mIvTip.getImageTip().getDrawable() == null || isDisableTipView()) {
            return;
        }
        // When offline, a toast is shown instead of a retry.
        if (DeviceUtil.isNetworkDisable()) {
            showToast(R.string.toast_common_no_network);
            return;
        }
        doOnRetry();
    }
}
