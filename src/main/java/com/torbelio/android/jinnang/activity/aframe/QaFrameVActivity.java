/*
 * Base activity that wraps any content view in a FrameLayout together with a tip overlay showing
 * either a failed image or a disabled image. Both setContentView overloads route through
 * inflateFrameView, which builds the frame, stacks the content and a hidden QaTipView, and sets
 * the default images. The show and hide methods then toggle the content, the overlay and a
 * separate loading view. mTipImageResId records which image the overlay last received, and
 * onFrameTipViewClick uses it, together with network state, to decide whether to call the
 * subclass's onTipViewClick. The other methods use fields that exist only after setContentView.
 */
package com.torbelio.android.jinnang.activity.aframe;

import android.animation.LayoutTransition;
import android.view.View;
import android.widget.FrameLayout;

import com.rentalor.util.DeviceUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.utils.QaDimenConstant;
import com.torbelio.android.jinnang.view.QaTipView;
import com.torbelio.android.lib.activity.QyerActivity;
import com.torbelio.android.lib.util.QyerLoadingUtils;

/**
 * <p/>
 * 描述:带frameview的activity基类
 * <p/>
 * 使用方法：<br>
 * 1. 继承此类<br>
 * 2. 使用QaFrameVActivity的setContentView<br>
 * 3. 子类实现 onTipViewClick()
 * <p/>
 */
public abstract class QaFrameVActivity extends QyerActivity implements QaDimenConstant {

    /**
     * Root view handed to the window; it holds the content first and the tip overlay above it.
     */
    private FrameLayout mFlFrame;
    private QaTipView   mIvTip;
    private View        mContentView;

    // frame失败图片ResId
    private int mFailedImageResId;
    /**
     * Its default is assigned in inflateFrameView, so a setDisabledImageResId call made before
     * setContentView is overwritten.
     */
    private int mDisabledImageResId;
    // 当前显示的提示图片ResId
    private int mTipImageResId;

    @Override
    public void setContentView(int layoutResId) {
        // Inflates with no parent, so the layout root's own layout_* attributes are dropped; the
        // frame supplies MATCH_PARENT params instead.
        setContentView(getLayoutInflater().inflate(layoutResId, null));
    }

    @Override
    public void setContentView(View view) {
        // The window receives the frame, not the content itself.
        super.setContentView(inflateFrameView(view));
    }

    protected View inflateFrameView(View contentView) {
        mFlFrame = new FrameLayout(this);

        // Animates child visibility changes over 100 ms, so showing and hiding the content or the
        // tip fades instead of switching at once.
        LayoutTransition transition = new LayoutTransition();
        transition.setDuration(100);
        mFlFrame.setLayoutTransition(transition);

        mContentView = contentView;
        mFlFrame.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Added after the content, so FrameLayout draws it on top. INVISIBLE keeps it out of sight
        // until a show method runs.
        mIvTip = new QaTipView(this);//Frame提示
        mIvTip.setVisibility(View.INVISIBLE);
        mIvTip.getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFrameTipViewClick();
            }
        });
        mFlFrame.addView(mIvTip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mFailedImageResId = R.drawable.ex_ic_public_errors;
        mDisabledImageResId = R.drawable.ex_ic_public_disable;
        return mFlFrame;
    }

    protected void onFrameTipViewClick() {
        // Clicks are ignored when the tip has no image, or while the disabled state is showing.
        // For example, after showContentDisable the ids match and nothing happens, while after
        // showFailed they differ and the retry proceeds.
        if (mIvTip.getImageTip().getDrawable() == null || mTipImageResId == mDisabledImageResId) {
            return;
        }
        // When offline, a toast is shown and the subclass is not asked to retry.
        if (DeviceUtil.isNetworkDisable()) {
            showToast(R.string.toast_common_no_network);
            return;
        }
        onTipViewClick();
    }

    /**
     * Retry hook, reached only through the guards in onFrameTipViewClick.
     */
    protected abstract void onTipViewClick();

    protected FrameLayout getFrameView() {
        return mFlFrame;
    }

    protected View getFrameContentView() {
        return mContentView;
    }

    protected QaTipView getFrameTipView() {
        return mIvTip;
    }

    /**
     * 显示加载
     */
    protected void showLoading() {
        // The loading view is managed by the shared utility for this activity, separately from the
        // frame and the tip.
        QyerLoadingUtils.showLoadingView(this);
    }

    /**
     * 隐藏加载
     */
    protected void hideLoading() {
        QyerLoadingUtils.removeLoadingView(this);
    }

    /**
     * 显示内容
     */
    protected void showContent() {
        ViewUtil.showView(mContentView);
    }

    /**
     * 隐藏内容
     */
    protected void hideContent() {
        ViewUtil.hideView(mContentView);
    }

    /**
     * 不可用状态
     */
    protected void showContentDisable() {
        // Recorded before the overlay is shown, so the click guard sees the disabled state.
        mTipImageResId = mDisabledImageResId;
        mIvTip.setTipDisableView(mDisabledImageResId);
        ViewUtil.showView(mIvTip);
    }

    /**
     * 隐藏不可用状态
     */
    protected void hideContentDisable() {
        // This and hideFailed hide the same view, so either one hides whichever state is showing.
        ViewUtil.hideView(mIvTip);
    }

    /**
     * 显示错误
     */
    protected void showFailed(int code, String message) {
        mTipImageResId = mFailedImageResId;
        mIvTip.setTipFaildView(mFailedImageResId);
        ViewUtil.showView(mIvTip);
    }

    /**
     * 隐藏错误
     */
    protected void hideFailed() {
        ViewUtil.hideView(mIvTip);
    }

    /**
     * 修改错误提示图片
     *
     * @param failedImageResId
     */
    public void setFailedImageResId(int failedImageResId) {
        // Changes only later showFailed calls; an image already shown stays. If it is set equal to
        // the disabled id, the failed state also ignores clicks.
        mFailedImageResId = failedImageResId;
    }

    /**
     * 修改禁用提示图片
     *
     * @param disabledImageResId
     */
    public void setDisabledImageResId(int disabledImageResId) {
        mDisabledImageResId = disabledImageResId;
    }
}
