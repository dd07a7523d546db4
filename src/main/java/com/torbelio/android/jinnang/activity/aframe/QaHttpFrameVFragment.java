/*
 * Fragment version of the HTTP frame base. setFragmentContentView wraps the content in a
 * FrameLayout with a hidden tip overlay, and the parent's hooks for loading, content, empty and
 * error states toggle those views. Unlike the activity versions, the empty state also removes the
 * tip's button from the layout, and the error state brings it back. A tap on the button calls
 * doOnRetry only in the error state and only while the network is available. The frame is built
 * from getActivity(), so content must be set while the fragment is attached.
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
import com.torbelio.android.lib.activity.QyerHttpFrameFragment;
import com.torbelio.android.lib.util.QyerLoadingUtils;

/**
 * <p/>
 * 描述:带frameview的fragment基类
 * <p/>
 * 使用方法：<br>
 * 1. 继承此类<br>
 * 2. 使用QaHttpFrameVFragment的setFragmentContentView<br>
 * 3. doOnRetry();
 * <p/>
 */
public abstract class QaHttpFrameVFragment<T> extends QyerHttpFrameFragment<T> implements QaDimenConstant {

    private FrameLayout mFlFrame;
    private QaTipView   mIvTip;
    private View        mContentView;

    // frame失败图片ResId
    private int mFailedImageResId;
    private int mDisabledImageResId;
    // 当前显示的提示图片ResId
    private int mTipImageResId;

    @Override
    protected void setFragmentContentView(int layoutResId) {
        // Inflates with the host activity's inflater and no parent, then wraps once and passes the
        // frame straight to the parent.
        super.setFragmentContentView(inflateFrameView(getActivity().getLayoutInflater().inflate(layoutResId, null)));
    }

    @Override
    protected void setFragmentContentView(View view) {
        super.setFragmentContentView(inflateFrameView(view));
    }

    /**
     * Sets the tip overlay's top margin, not padding, by changing its existing params in place;
     * inflateFrameView must have run, and the margin applies on the frame's next layout.
     */
    public void setPaddingTop(int top){
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mIvTip.getLayoutParams();
        params.topMargin = top;
    }

    protected View inflateFrameView(View contentView) {
        // The host activity serves as the view context, so it must be non-null here.
        mFlFrame = new FrameLayout(getActivity());

        LayoutTransition transition = new LayoutTransition();
        transition.setDuration(100);
        mFlFrame.setLayoutTransition(transition);

        mContentView = contentView;
        mFlFrame.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        mIvTip = new QaTipView(getActivity());//Frame提示
        mIvTip.setVisibility(View.INVISIBLE);
        mIvTip.getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button calls the guarded onTipViewClick below, which decides whether a retry
                // happens.
                onTipViewClick();
            }
        });
        mFlFrame.addView(mIvTip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Assigned on every wrap, which overwrites earlier setter values.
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

    protected QaTipView getTipView(){
        return mIvTip;
    }

    @Override
    protected void showLoading() {
        // Passes the fragment to the loading utility, unlike the activity bases, which pass the
        // activity.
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

        mIvTip.setTipDisableView(mDisabledImageResId);
        // Only the empty state hides the button. showErrorTip makes it visible again.
        ViewUtil.goneView(mIvTip.getButton());
        ViewUtil.showView(mIvTip);
    }

    @Override
    protected void hideEmptyTip() {
        ViewUtil.hideView(mIvTip);
    }

    @Override
    protected void showErrorTip() {
        mTipImageResId = mFailedImageResId;
        mIvTip.setTipFaildView(mFailedImageResId);
        // Restores the button that showEmptyTip may have removed, so a retry can be tapped.
        ViewUtil.showView(mIvTip.getButton());
        ViewUtil.showView(mIvTip);
    }

    @Override
    protected void hideErrorTip() {
        // Hides the whole tip; the button's own visibility is left as the last show method set it.
        ViewUtil.hideView(mIvTip);
    }

    public void setFailedImageResId(int failedImageResId) {
        mFailedImageResId = failedImageResId;
    }

    public void setDisabledImageResId(int disabledImageResId) {
        mDisabledImageResId = disabledImageResId;
    }

    protected void onTipViewClick() {
        // Ignores taps with no image or in the empty state. If both image ids are set equal, the
        // error state is treated as empty too.
        if (mIvTip.getImageTip().getDrawable() == null || mTipImageResId == mDisabledImageResId) {
            return;
        }
        // When offline, a toast is shown and no retry runs.
        if (DeviceUtil.isNetworkDisable()) {
            showToast(R.string.toast_common_no_network);
            return;
        }
        doOnRetry();
    }

}
