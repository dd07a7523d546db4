/*
 * Fragment-activity base that stacks the content view, a hidden error image and a centered loading
 * view in one FrameLayout, and drives them from the HTTP frame's state hooks. Every setContentView
 * call passes through wrapContent, whose fields all later state calls dereference, so it has to
 * run first. The single ImageView shows either the empty or the failed drawable. currentImageRes
 * remembers which was set last, so a tap retries the load only in the failed case.
 */
package com.torbelio.android.lastminute.activity.aframe;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rentalor.util.DeviceUtil;
import com.rentalor.util.Logger;
import com.rentalor.util.ViewUtils;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.util.ClickTracker;
import com.torbelio.android.lastminute.utils.QaViewUtil;
import com.torbelio.android.lastminute.view.QlLoadingView;
import com.torbelio.android.lib.activity.QyerHttpFrameFragmentActivity;

public abstract class QaHttpFrameVFragmentActivity<T> extends QyerHttpFrameFragmentActivity<T> implements ClickTracker {

    private FrameLayout rootLayout;
    private View contentView;
    private QlLoadingView loadingView;
    private ImageView errorImage;// 空态
    private int emptyImageRes;// 空态图片
    private int errorImageRes;// 失败态图片
    private int currentImageRes;// 该字段用于onErrorImageClick判别是空态还是失败态，

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(wrapContent(getLayoutInflater().inflate(layoutResId, null)));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(wrapContent(view));
    }

    /**
     * The order of adding decides the stacking: content at the bottom, the full-size error image
     * over it, and the loading view centered on top. Each call rebuilds all of these views.
     */
    protected View wrapContent(View view) {
        rootLayout = new FrameLayout(this);
        this.contentView = view;
        rootLayout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        errorImage = new ImageView(this);
        errorImage.setVisibility(View.INVISIBLE);
        errorImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        errorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onErrorImageClick();
            }
        });
        rootLayout.addView(errorImage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        loadingView = QaViewUtil.getQlLoadingView(this);
        loadingView.hide();
        rootLayout.addView(loadingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        errorImageRes = R.drawable.ic_net_error;
        // Assigned only after the views exist, so a state call made before wrapContent finds no
        // resources or views.
        emptyImageRes = R.drawable.ic_tip_null;
        return rootLayout;
    }

    protected FrameLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    protected void showLoading() {
        loadingView.show();
    }

    @Override
    protected void hideLoading() {
        loadingView.hide();
    }

    @Override
    protected void showContent() {
        ViewUtils.showView(contentView);
    }

    @Override
    protected void hideContent() {
        ViewUtils.hideView(contentView);
    }

    @Override
    protected void showEmpty() {
        // If setting the drawable throws, even with an OutOfMemoryError, a garbage collection is
        // requested and currentImageRes is left unchanged.
        try {
            ViewUtils.showImage(errorImage, emptyImageRes);
            currentImageRes = emptyImageRes;
        } catch (Throwable e) {
            System.gc();
            if (Logger.isDebug())
                Logger.e(simpleTag(), "showContentDisable error: " + e.getMessage());
        }
    }

    @Override
    protected void hideEmptyState() {
        ViewUtils.hideImage(errorImage);
    }

    @Override
    protected void showFailed(int errCode, String msg) {
        try {
            ViewUtils.showImage(errorImage, errorImageRes);
            currentImageRes = errorImageRes;
        } catch (Throwable e) {
            System.gc();
            if (Logger.isDebug())
                Logger.e(simpleTag(), "showFailed error: " + e.getMessage());
        }
    }

    @Override
    protected void hideFailedState() {
        ViewUtils.hideImage(errorImage);
    }

    protected void onErrorImageClick() {
        // After showEmpty, currentImageRes equals emptyImageRes and the click is ignored. After
        // showFailed with the network off, only the no-network toast appears; with the network on,
        // the frame reloads from cache or refreshFrame.
        if (errorImage.getDrawable() != null && currentImageRes != emptyImageRes) {
            if (DeviceUtil.isNetworkDisable()) {
                showToast(R.string.toast_common_no_network);
            } else {
                if (isFrameCacheEnabled()) {
                    refreshFromCache();
                } else {
                    refreshFrame();
                }
            }
        }
    }
}
