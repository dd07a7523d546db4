package com.torbelio.android.lib.activity;

import com.ixletro.http.JoyError;
import com.ixletro.http.LaunchMode;
import com.ixletro.http.volley.Request;
import com.rentalor.util.DeviceUtil;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.httptask.QyerResponse;

import rx.Subscription;

/**
 * Fragment whose content comes from one request: the frame shows loading, then the content, the
 * empty state when invalidateContent refuses the result, or the failed state. The request is either
 * an HttpTask-layer one (getHttpParamsOnFrameExecute, executeFrame*) or a JoyHttp one (getRequest,
 * launch*). Subclasses draw the states by overriding the show and hide hooks.
 */
public abstract class QyerHttpFrameFragment<T> extends QyerFragment {

    private final HttpFrameRunner<T> mFrameRunner = new HttpFrameRunner<T>() {
        @Override
        HttpFrameParams getHttpParamsOnFrameExecute(Object... params) {
            return QyerHttpFrameFragment.this.getHttpParamsOnFrameExecute(params);
        }

        @Override
        boolean onInterceptCacheRefreshStart(boolean isCacheEnable) {
            return QyerHttpFrameFragment.this.onInterceptCacheRefreshStart(isCacheEnable);
        }

        @Override
        boolean onFrameSaveCache(QyerResponse<T> resp) {
            return QyerHttpFrameFragment.this.onFrameSaveCache(resp);
        }

        @Override
        void switchLoadingOnFrameRefresh() {
            QyerHttpFrameFragment.this.switchLoadingOnFrameRefresh();
        }

        @Override
        void switchContentOnFrameRefresh(T result) {
            if (isAdded()) { // an answer for a page that has left its screen is dropped, as an aborted one is
                QyerHttpFrameFragment.this.switchContentOnFrameRefresh(result);
            }
        }

        @Override
        void switchFailedOnFrameRefresh(int failedCode, String msg) {
            if (isAdded()) { // a failure for a page that has left its screen is dropped, as its answer is
                QyerHttpFrameFragment.this.switchFailedOnFrameRefresh(failedCode, msg);
            }
        }

        @Override
        void onHttpFailed(JoyError error) {
            if (isAdded()) {
                QyerHttpFrameFragment.this.onHttpFailed(error);
            }
        }
    };

    private int mFailedCode;
    private String mFailedMsg = "";

    @Override
    public void onPause() {
        super.onPause();
        if (isActivityFinishing()) {
            abortFrameRefresh();
        }
    }

    // ---- requests of the HttpTask layer ----

    protected HttpFrameParams getHttpParamsOnFrameExecute(Object... params) {
        return null;
    }

    protected boolean executeFrameRefresh(Object... params) {
        return mFrameRunner.execute(false, false, false, params);
    }

    protected boolean executeFrameRefreshAndCache(Object... params) {
        return mFrameRunner.execute(true, false, false, params);
    }

    protected boolean executeFrameCache(Object... params) {
        return mFrameRunner.execute(true, true, false, params);
    }

    protected boolean executeFrameCacheAndRefresh(Object... params) {
        return mFrameRunner.execute(true, true, true, params);
    }

    protected boolean refreshFrame(Object... params) {
        return executeFrameRefresh(params);
    }

    protected boolean loadFromCache(Object... params) {
        return executeFrameCache(params);
    }

    protected boolean refreshFromCache(Object... params) {
        return executeFrameCacheAndRefresh(params);
    }

    protected boolean isFrameNeedCache() {
        return mFrameRunner.isNeedCache();
    }

    protected boolean isFrameCacheEnabled() {
        return isFrameNeedCache();
    }

    protected boolean isFrameRefreshing() {
        return mFrameRunner.isRunning();
    }

    protected void abortFrameRefresh() {
        mFrameRunner.abort();
    }

    /** After the cache has answered (or not): true when the subclass refreshes in its own way. */
    protected boolean onInterceptCacheRefreshStart(boolean isCacheEnable) {
        return autoLoadIfNeeded(isCacheEnable);
    }

    protected boolean autoLoadIfNeeded(boolean status) {
        return false;
    }

    protected boolean onFrameSaveCache(QyerResponse<T> resp) {
        return isFrameNeedCache() && resp.isSuccess();
    }

    // ---- requests of JoyHttp ----

    protected Request<T> getRequest() {
        return null;
    }

    public Subscription launchRefreshOnly() {
        return mFrameRunner.launch(getRequest(), LaunchMode.REFRESH_ONLY);
    }

    public Subscription launchCacheOrRefresh() {
        return mFrameRunner.launch(getRequest(), LaunchMode.CACHE_OR_REFRESH);
    }

    public Subscription launchRefreshAndCache() {
        return mFrameRunner.launch(getRequest(), LaunchMode.REFRESH_AND_CACHE);
    }

    public Subscription launchCacheAndRefresh() {
        return mFrameRunner.launch(getRequest(), LaunchMode.CACHE_AND_REFRESH);
    }

    protected Subscription launchCacheAndRefreshByNetworkStatus() {
        return DeviceUtil.isNetworkEnable() ? launchCacheAndRefresh() : launchCacheOrRefresh();
    }

    protected void onHttpFailed(JoyError error) {
        if (error != null && error.isCancelCaused()) {
            return;
        }
        switchFailedOnFrameRefresh(error == null ? 0 : error.getStatusCode(), error == null ? "" : error.getMessage());
    }

    /** The failed state's retry. */
    protected void doOnRetry() {
        if (getRequest() != null) {
            launchRefreshOnly();
        } else {
            executeFrameRefresh();
        }
    }

    // ---- states ----

    protected void switchLoadingOnFrameRefresh() {
        hideContent();
        hideContentDisable();
        hideFailed();
        showLoading();
    }

    protected void switchContentOnFrameRefresh(T result) {
        hideLoading();
        if (invalidateContent(result)) {
            showContent();
        } else {
            showContentDisable();
        }
    }

    protected void switchFailedOnFrameRefresh(int failedCode, String msg) {
        mFailedCode = failedCode;
        mFailedMsg = msg;
        switchFailedOnFrameRefresh();
    }

    /** The failed state of the last failure; a subclass may show another state instead. */
    protected void switchFailedOnFrameRefresh() {
        hideLoading();
        showFailed(mFailedCode, mFailedMsg);
    }

    /** False only for the cached answer that a network answer will follow. */
    protected boolean isFinalResponse() {
        return mFrameRunner.isFinalResponse();
    }

    /** Shows the result; false shows the empty state instead. */
    protected boolean invalidateContent(T result) {
        return replaceWithData(result);
    }

    protected boolean replaceWithData(T result) {
        return setData(result);
    }

    protected boolean setData(T result) {
        return result != null;
    }

    protected void showLoading() {
    }

    protected void hideLoading() {
    }

    protected void showContent() {
    }

    protected void hideContent() {
    }

    protected void showContentDisable() {
        showEmpty();
    }

    protected void hideContentDisable() {
        hideEmptyState();
    }

    protected void showEmpty() {
        showEmptyTip();
    }

    protected void hideEmptyState() {
        hideEmptyTip();
    }

    protected void showEmptyTip() {
    }

    protected void hideEmptyTip() {
    }

    protected void showFailed(int failedCode, String msg) {
        showErrorTip();
    }

    protected void hideFailed() {
        hideFailedState();
    }

    protected void hideFailedState() {
        hideErrorTip();
    }

    protected void showErrorTip() {
    }

    protected void hideErrorTip() {
    }
}
