package com.ixletro.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.ixletro.R;
import com.ixletro.http.LaunchMode;
import com.ixletro.http.volley.Request;
import com.ixletro.ui.HttpFrame;
import com.ixletro.ui.interfaces.BaseViewNet;
import com.ixletro.utils.DeviceUtil;
import com.ixletro.utils.ViewUtil;

import rx.Subscription;

/**
 * A screen whose content comes from one request: the launch methods run getRequest() in a launch mode, each answer
 * goes to invalidateContent, and a loading view and a tip view (empty, or failed with a retry) stand over the content.
 */
public class BaseHttpUiActivity<T> extends BaseUiActivity implements BaseViewNet<T>, HttpFrame.Host<T> {

    protected View mTipView;
    protected View mLoadingView;
    /** The content is shown from the start (not from the answer): a failed or empty answer leaves it shown. */
    protected boolean isContentDisplayed;
    private int mTipType;
    private final HttpFrame<T> mFrame = new HttpFrame<>(this, this::invalidateContent);

    /** The request of the content; none by default (the launch methods then do nothing). */
    protected Request<T> getRequest() {
        return null;
    }

    /** Shows the content; false when there is none to show (the empty tip is shown then). */
    protected boolean invalidateContent(T content) {
        return content != null;
    }

    @Override
    protected void initData() {
        super.initData();
        mFrame.attach(this, getContentParent(), getContentView().getLayoutParams());
        mTipView = mFrame.mTipView;
        mLoadingView = mFrame.mLoadingView;
    }

    /** The loading view: the frame's, or, on a screen that places its own (its initData leaves the frame out), a new one. */
    public View getLoadingView() {
        if (mLoadingView == null) {
            mLoadingView = new ProgressBar(this);
        }
        return mLoadingView;
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        if (mTipView == null) {
            addTipView(getContentParent());
        }
    }

    /** Where a screen that leaves the frame out puts its own tip of a failed load (it sets mTipView). */
    public void addTipView(FrameLayout flContent) {
    }

    /** The image of the failure tip. */
    public int getErrorTipResId() {
        return R.drawable.ixletro_ic_tip_error;
    }

    protected Subscription launch(Request<T> request, int launchMode) {
        return mFrame.launch(request, launchMode);
    }

    public Subscription launchRefreshOnly() {
        return launch(getRequest(), LaunchMode.REFRESH_ONLY);
    }

    public Subscription launchCacheOrRefresh() {
        return launch(getRequest(), LaunchMode.CACHE_OR_REFRESH);
    }

    public Subscription launchRefreshAndCache() {
        return launch(getRequest(), LaunchMode.REFRESH_AND_CACHE);
    }

    public Subscription launchCacheAndRefresh() {
        return launch(getRequest(), LaunchMode.CACHE_AND_REFRESH);
    }

    /** False only while the cached answer shows that a network answer will follow. */
    protected boolean isFinalResponse() {
        return mFrame.isFinalResponse();
    }

    /** The tip's button: launches again, or tells that there is no network. */
    @Override
    public void doOnRetry() {
        if (isNetworkEnable()) {
            launchRefreshOnly();
        } else {
            showToast(R.string.toast_common_no_network);
        }
    }

    @Override
    protected void onDestroy() {
        mFrame.abort();
        super.onDestroy();
    }

    @Override
    public void showLoading() {
        ViewUtil.goneView(mTipView);
        ViewUtil.showView(mLoadingView);
    }

    @Override
    public void hideLoading() {
        ViewUtil.goneView(mLoadingView);
    }

    @Override
    public void showEmptyTip() {
        if (isContentDisplayed) {
            return;
        }
        HttpFrame.showTip(mTipView, R.drawable.ixletro_ic_tip_empty, R.string.ixletro_tip_empty, false);
    }

    @Override
    public void showErrorTip() {
        if (isContentDisplayed) {
            return;
        }
        HttpFrame.showTip(mTipView, getErrorTipResId(), R.string.toast_common_timeout, true);
    }

    @Override
    public void showContent() {
        ViewUtil.showView(getContentView());
    }

    @Override
    public void hideContent() {
        if (isContentDisplayed) {
            return;
        }
        ViewUtil.hideView(getContentView());
    }

    @Override
    public void hideTipView() {
        ViewUtil.goneView(mTipView);
    }

    @Override
    public boolean isNetworkEnable() {
        return DeviceUtil.isNetworkEnable(this);
    }

    @Override
    public void setTipType(int tipType) {
        mTipType = tipType;
    }

    @Override
    public int getTipType() {
        return mTipType;
    }

    @NonNull
    @Override
    public View getTipView() {
        return mTipView;
    }
}
