/*
 * Base activity that places whatever view is set as content in a FrameLayout, together with an
 * error image and a centered loading view, and maps the frame's show and hide hooks onto those
 * views. Both setContentView overloads go through wrapContent. wrapContent must run before any
 * show or hide call, because those calls use the views it creates. One ImageView serves both the
 * empty and the failed state. currentImageRes records which image was last shown, so a tap retries
 * only after a failure, either from cache or through refreshFrame depending on
 * isFrameCacheEnabled.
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
import com.torbelio.android.lib.activity.QyerHttpFrameActivity;

/**
 * 实现基本UI框架, contentView, loadingLayout, networkDisableLayout, requestFailedLayout.
 * 
 */
public abstract class QaHttpFrameVActivity<T> extends QyerHttpFrameActivity<T> implements ClickTracker {

    private FrameLayout rootLayout;
    private View contentView;
    private QlLoadingView loadingView;
    private ImageView errorImage;// 空态
    private int emptyImageRes;// 空态图片
    private int errorImageRes;// 失败态图片
    /**
     * Starts at 0 and changes only when showEmpty or showFailed sets its image without throwing.
     */
    private int currentImageRes;// 该字段用于onErrorImageClick判别是空态还是失败态，

    @Override
    public void setContentView(int layoutResID) {
        // The layout is inflated with no parent, so wrapContent supplies MATCH_PARENT params when
        // it adds the view.
        super.setContentView(wrapContent(getLayoutInflater().inflate(layoutResID, null)));
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(wrapContent(contentView));
    }

    /**
     * Children are added in the order content, error image, loading view, and later FrameLayout
     * children draw on top: the spinner sits above the error image, which covers the content. Each
     * call replaces every field with new views.
     */
    protected View wrapContent(View content) {
        rootLayout = new FrameLayout(this);
        this.contentView = content;
        rootLayout.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        errorImage = new ImageView(this);
        // Stays invisible until showEmpty or showFailed puts a drawable in it.
        errorImage.setVisibility(View.INVISIBLE);
        errorImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        rootLayout.setBackgroundColor(getResources().getColor(R.color.ql_bg_app_main));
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
        emptyImageRes = R.drawable.ic_tip_null;
        return rootLayout;
    }

    protected FrameLayout getRootLayout() {
        return rootLayout;
    }

    protected View getContentView() {
        return contentView;
    }

    protected QlLoadingView getLoadingView() {
        return loadingView;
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
        // Any Throwable from setting the drawable, memory errors included, is caught. A GC is
        // requested, the error is logged only in debug builds, and currentImageRes keeps its
        // previous value.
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
        // Acts only when a drawable is set and the last image shown was not the empty one. After
        // showFailed, currentImageRes equals errorImageRes and a tap retries; after showEmpty, a
        // tap does nothing.
        if (errorImage.getDrawable() != null && currentImageRes != emptyImageRes) {
            if (DeviceUtil.isNetworkDisable()) {
                showToast(R.string.toast_common_no_network);
            } else {
                // With frame caching on, the retry goes through refreshFromCache; otherwise it
                // goes through refreshFrame.
                if (isFrameCacheEnabled()) {
                    refreshFromCache();
                } else {
                    refreshFrame();
                }
            }
        }
    }

}
