package com.ixletro.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
 * A fragment whose content comes from one request: the launch methods run getRequest() in a launch mode, each answer
 * goes to invalidateContent, and a loading view and a tip view (empty, or failed with a retry) stand over the content.
 */
public class BaseHttpUiFragment<T> extends BaseUiFragment implements BaseViewNet<T>, HttpFrame.Host<T> {

    protected View mTipView;
    protected View mLoadingView;
    private int mTipType;
    /** The request launched last: its answer is the one shown. */
    protected Request<T> mRequest;
    private final HttpFrame<T> mFrame = new HttpFrame<>(this, this::invalidateContent);

    /** The request of the content; none by default (the launch methods then do nothing). */
    protected Request<T> getRequest() {
        return null;
    }

    /** Shows the content; false when there is none to show (the empty tip is shown then). */
    protected boolean invalidateContent(T content) {
        return content != null;
    }

    /** The tip and loading views stand on the frame from the start, also for a subclass whose initData is its own. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        mFrame.attach(getContext(), getContentParent(), null);
        mTipView = mFrame.mTipView;
        mLoadingView = mFrame.mLoadingView;
        return root;
    }

    @Override
    protected void initData() {
        super.initData();
        mFrame.attach(getContext(), getContentParent(), getContentView().getLayoutParams());
        mTipView = mFrame.mTipView;
        mLoadingView = mFrame.mLoadingView;
    }

    public View getLoadingView() {
        return mLoadingView;
    }

    /** The image of the failure tip. */
    public int getErrorTipResId() {
        return R.drawable.ixletro_ic_tip_error;
    }

    protected Subscription launch(Request<T> request, int launchMode) {
        mRequest = request;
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
    public void onDestroy() {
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
        HttpFrame.showTip(mTipView, R.drawable.ixletro_ic_tip_empty, R.string.ixletro_tip_empty, false);
    }

    @Override
    public void showErrorTip() {
        HttpFrame.showTip(mTipView, getErrorTipResId(), R.string.toast_common_timeout, true);
    }

    @Override
    public void showContent() {
        ViewUtil.showView(getContentView());
    }

    @Override
    public void hideContent() {
        ViewUtil.hideView(getContentView());
    }

    @Override
    public void hideTipView() {
        ViewUtil.goneView(mTipView);
    }

    @Override
    public boolean isNetworkEnable() {
        return DeviceUtil.isNetworkEnable(getContext());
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
