/*
 * Activity version of the HTTP frame base for fragment-hosting activities. Both setContentView
 * overloads wrap the content in a FrameLayout with a hidden QaTipView above it. The parent's hooks
 * for loading, content, empty and error states are implemented by toggling those views.
 * mTipImageResId records whether the empty (disabled) image or the failed image was shown last. A
 * tap on the tip's button reaches doOnRetry only in the failed state and only while the network is
 * available.
 */
package com.torbelio.android.jinnang.activity.aframe;

import android.animation.LayoutTransition;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rentalor.util.DeviceUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.utils.QaDimenConstant;
import com.torbelio.android.jinnang.view.QaTipView;
import com.torbelio.android.lib.activity.QyerHttpFrameFragmentActivity;
import com.torbelio.android.lib.util.QyerLoadingUtils;

/**
 * <p/>
 * 描述:带frameview的activity基类
 * <p/>
 * 使用方法：<br>
 * 1. 继承此类<br>
 * 2. 使用QaHttpFrameVFragmentActivity的setContentView<br>
 * 3. doOnRetry();
 * <p/>
 */
public abstract class QaHttpFrameVFragmentActivity<T> extends QyerHttpFrameFragmentActivity<T> implements QaDimenConstant {

    private FrameLayout mFlFrame;
    private QaTipView mIvTip;
    private View        mContentView;

    // frame失败图片ResId
    private int mFailedImageResId;
    private int mDisabledImageResId;
    // 当前显示的提示图片ResId
    private int mTipImageResId;

    @Override
    public void setContentView(int layoutResId) {
        // Inflates with no parent, wraps once and passes the frame directly to the parent's
        // setContentView.
        super.setContentView(inflateFrameView(getLayoutInflater().inflate(layoutResId, null)));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(inflateFrameView(view));
    }

    protected View inflateFrameView(View contentView) {
        // A FrameLayout draws later children above earlier ones, so the content is added first and
        // the tip second.
        mFlFrame = new FrameLayout(this);

        LayoutTransition transition = new LayoutTransition();
        // Fades visibility changes of the content and the tip over 100 ms.
        transition.setDuration(100);
        mFlFrame.setLayoutTransition(transition);

        mContentView = contentView;
        mFlFrame.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        mIvTip = new QaTipView(this);//Frame提示
        mIvTip.setVisibility(View.INVISIBLE);
        mIvTip.getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routed through the guarded onTipViewClick instead of retrying directly.
                onTipViewClick();
            }
        });
        mFlFrame.addView(mIvTip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Defaults are assigned here, so setters take effect only when called after
        // setContentView.
        mFailedImageResId = R.drawable.ex_ic_public_errors;
        mDisabledImageResId = R.drawable.ex_ic_public_disable;
        return mFlFrame;
    }

    protected FrameLayout getFrameView() {
        return mFlFrame;
    }

    protected View getFrameContentView() {
        return mContentView;
    }

    protected ImageView getFrameTipView() {
        return mIvTip.getImageTip();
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
        mTipImageResId = mDisabledImageResId;
        // The empty state reuses the disabled image, which also makes button taps do nothing.
        mIvTip.setTipDisableView(mDisabledImageResId);
        ViewUtil.showView(mIvTip);
    }

    @Override
    protected void hideEmptyTip() {
        ViewUtil.hideView(mIvTip);
    }

    @Override
    protected void showErrorTip() {
        mTipImageResId = mFailedImageResId;
        // Marks the failed state, the only one in which a tap can lead to doOnRetry.
        mIvTip.setTipFaildView(mFailedImageResId);
        ViewUtil.showView(mIvTip);
    }

    @Override
    protected void hideErrorTip() {
        // Hides the same view as hideEmptyTip.
        ViewUtil.hideView(mIvTip);
    }

    public void setFailedImageResId(int failedImageResId) {
        mFailedImageResId = failedImageResId;
    }

    public void setDisabledImageResId(int disabledImageResId) {
        mDisabledImageResId = disabledImageResId;
    }

    protected void onTipViewClick() {
        // Returns early with no image or in the empty state. For example, after showErrorTip the
        // stored id differs from mDisabledImageResId, so the check passes on.
        if (mIvTip.getImageTip().getDrawable() == null || mTipImageResId == mDisabledImageResId) {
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
