/*
 * Runs one frame request at a time for the screen bases, either as an HttpTask with a
 * QyerJsonListener or as a subscription to the JoyHttp launcher, and reports each step back
 * through the abstract hooks the host implements. Every start aborts the previous task and
 * subscription first. In execute, a cache-only run that should then refresh calls execute again,
 * network-only, once the cache has answered or failed, unless the host intercepts. launch counts
 * the answers it gets, so a cached first answer can be told apart from the network answer that
 * follows.
 */
package com.torbelio.android.lib.activity;

import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.LaunchMode;
import com.ixletro.http.volley.Request;
import com.rentalor.http.task.HttpTask;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.lib.httptask.QyerResponse;

import rx.Subscription;
import rx.functions.Action1;

/**
 * The request engine shared by the frame screens (activity, fragment activity, fragment): runs the
 * frame's request through the HttpTask layer (with a cache) or through JoyHttp, and moves the frame
 * between loading, content, empty and failed through its host.
 */
abstract class HttpFrameRunner<T> {

    // The host screen's hooks, handed on by each base.
    abstract HttpFrameParams getHttpParamsOnFrameExecute(Object... params);

    /**
     * Called after a cache-only run that should then refresh; isCacheEnable is true when the cache
     * answered and false when it failed, and returning true stops the runner's own network
     * follow-up.
     */
    abstract boolean onInterceptCacheRefreshStart(boolean isCacheEnable);

    /**
     * Its result is what the listener returns from onTaskSaveCache for each response.
     */
    abstract boolean onFrameSaveCache(QyerResponse<T> resp);

    abstract void switchLoadingOnFrameRefresh();

    abstract void switchContentOnFrameRefresh(T result);

    abstract void switchFailedOnFrameRefresh(int failedCode, String msg);

    abstract void onHttpFailed(JoyError error);

    /**
     * An alias of this: hook calls go through it to the subclass's overrides.
     */
    private final HttpFrameRunner<T> mHost = this;
    private HttpTask mTask;
    private Subscription mSubscription;
    /**
     * Holds needCache from the last execute; launch leaves it unchanged.
     */
    private boolean mNeedCache;
    /**
     * Starts true, so isFinalResponse is true before any launch; execute never changes it.
     */
    private boolean mFinalResponse = true;

    boolean isNeedCache() {
        return mNeedCache;
    }

    /** cacheOnly answers from the cache; thenRefresh refreshes after the cache has answered. */
    boolean execute(boolean needCache, final boolean cacheOnly, final boolean thenRefresh, final Object... params) {
        final HttpFrameParams hfp = mHost.getHttpParamsOnFrameExecute(params);
        // With no params it returns false before abort, so any request already running keeps
        // running.
        if (hfp == null || hfp.params == null) {
            return false;
        }
        // Without this the old task would keep running, and its listener could still switch the
        // frame after the new request has started.
        abort();
        mNeedCache = needCache;
        mTask = new HttpTask(hfp.params);
        mTask.setCacheOnly(cacheOnly);
        mTask.setListener(new QyerJsonListener<T>(hfp.clazz) {
            @Override
            public void onTaskPre() {
                mHost.switchLoadingOnFrameRefresh();
            }

            @Override
            public void onTaskResult(T result) {
                mHost.switchContentOnFrameRefresh(result);
                // Example: executeFrameCacheAndRefresh passes (true, true, true); the cached
                // result is shown, and then, unless the host intercepts, execute(true, false,
                // false) fetches from the network and may save the response.
                if (cacheOnly && thenRefresh && !mHost.onInterceptCacheRefreshStart(true)) {
                    // thenRefresh is false here, so the follow-up never starts another one.
                    execute(true, false, false, params);
                }
            }

            @Override
            public boolean onTaskSaveCache(QyerResponse<T> resp) {
                return mHost.onFrameSaveCache(resp);
            }

            @Override
            public void onTaskFailed(int code, String msg) {
                // In cache-then-refresh mode a cache miss shows no failed state; the network
                // attempt follows, and if the host intercepts it, nothing is switched.
                if (cacheOnly && thenRefresh) {
                    if (!mHost.onInterceptCacheRefreshStart(false)) {
                        execute(true, false, false, params);
                    }
                } else {
                    mHost.switchFailedOnFrameRefresh(code, msg);
                }
            }
        });
        mTask.execute();
        return true;
    }

    Subscription launch(Request<T> request, int launchMode) {
        if (request == null) {
            return null;
        }
        abort();
        // Loading is switched before subscribing, so any answer that arrives, even during
        // subscribe, lands after it.
        mHost.switchLoadingOnFrameRefresh();
        // Two answers are expected only for CACHE_AND_REFRESH when the launcher already holds a
        // cache for this request.
        final boolean cacheFirst = launchMode == LaunchMode.CACHE_AND_REFRESH && JoyHttp.getLauncher().hasCache(request);
        // A one-element array, so the anonymous Action1 can count answers through a captured final
        // local.
        final int[] answers = {0};
        mSubscription = JoyHttp.getLauncher().launch(request, launchMode).subscribe(new Action1<T>() {
            @Override
            public void call(T result) {
                answers[0]++;
                // Example: when cacheFirst is true, the first answer gives answers 1, so the value
                // is false; the network answer gives 2, so it is true. When cacheFirst is false,
                // every answer is final.
                mFinalResponse = !cacheFirst || answers[0] > 1;
                mHost.switchContentOnFrameRefresh(result);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable t) {
                // An error ends the run, so nothing is still to come.
                mFinalResponse = true;
                // A throwable that is not a JoyError is wrapped; String.valueOf turns a null
                // message into the text "null".
                mHost.onHttpFailed(t instanceof JoyError ? (JoyError) t : new JoyError(String.valueOf(t.getMessage())));
            }
        });
        return mSubscription;
    }

    /** False only for the cached answer that a network answer will follow. */
    boolean isFinalResponse() {
        return mFinalResponse;
    }

    boolean isRunning() {
        // True while either kind of request is live.
        return (mTask != null && mTask.isRunning()) || (mSubscription != null && !mSubscription.isUnsubscribed());
    }

    /**
     * Works when nothing is running; it clears both references, so isRunning returns false
     * afterwards.
     */
    void abort() {
        if (mTask != null && mTask.isRunning()) {
            mTask.abort();
        }
        mTask = null;
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = null;
    }
}
