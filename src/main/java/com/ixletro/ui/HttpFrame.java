package com.ixletro.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.ixletro.R;
import com.ixletro.http.JoyError;
import com.ixletro.http.JoyHttp;
import com.ixletro.http.LaunchMode;
import com.ixletro.http.volley.Request;
import com.ixletro.ui.view.ExTipView;
import com.ixletro.utils.ViewUtil;

import rx.Subscription;

/**
 * The request and tip machinery that BaseHttpUiActivity and BaseHttpUiFragment share: one launched request at a
 * time, whose answers go to the screen's invalidateContent, and the loading view and tip view in the content frame.
 */
public class HttpFrame<T> {

    /** What the screen gives and does. */
    public interface Host<T> {
        void showLoading();

        void hideLoading();

        void showContent();

        void hideContent();

        void showEmptyTip();

        void showErrorTip();

        void doOnRetry();
    }

    private final Host<T> mHost;
    private final rx.functions.Func1<T, Boolean> mInvalidate;
    public View mLoadingView;
    public View mTipView;
    private Subscription mSubscription;
    private boolean mFinalResponse = true;

    public HttpFrame(Host<T> host, rx.functions.Func1<T, Boolean> invalidateContent) {
        mHost = host;
        mInvalidate = invalidateContent;
    }

    /** Puts a loading view and a tip view over the content, with the content's margins. */
    public void attach(Context context, FrameLayout parent, ViewGroup.LayoutParams contentLp) {
        if (mTipView != null) {
            return;
        }
        ExTipView tip = new ExTipView(context);
        tip.getButton().setOnClickListener(v -> mHost.doOnRetry());
        tip.setVisibility(View.GONE);
        mTipView = tip;
        ProgressBar loading = new ProgressBar(context);
        loading.setVisibility(View.GONE);
        mLoadingView = loading;
        FrameLayout.LayoutParams tipLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout.LayoutParams loadingLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        if (contentLp instanceof ViewGroup.MarginLayoutParams) {
            tipLp.topMargin = ((ViewGroup.MarginLayoutParams) contentLp).topMargin;
        }
        parent.addView(tip, tipLp);
        parent.addView(loading, loadingLp);
    }

    /**
     * Launches the request (aborting the one before): loading is shown, each answer goes to invalidateContent (content
     * shown when it returns true, else the empty tip), a failure shows the error tip; an abort shows nothing.
     */
    public Subscription launch(Request<T> request, int launchMode) {
        if (request == null) {
            return null;
        }
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        final boolean cacheFirst = launchMode == LaunchMode.CACHE_AND_REFRESH && JoyHttp.getLauncher().hasCache(request);
        final int[] answers = {0};
        mHost.showLoading();
        mSubscription = JoyHttp.getLauncher().launch(request, launchMode).subscribe(content -> {
            answers[0]++;
            mFinalResponse = !cacheFirst || answers[0] > 1;
            mHost.hideLoading();
            if (mInvalidate.call(content)) {
                ViewUtil.goneView(mTipView);
                mHost.showContent();
            } else {
                mHost.hideContent();
                mHost.showEmptyTip();
            }
        }, error -> {
            mFinalResponse = true;
            mHost.hideLoading();
            if (error instanceof JoyError && ((JoyError) error).isCancelCaused()) {
                return;
            }
            if (answers[0] == 0) {
                mHost.hideContent();
                mHost.showErrorTip();
            }
        });
        return mSubscription;
    }

    /** False only for the cached answer that a network answer will follow. */
    public boolean isFinalResponse() {
        return mFinalResponse;
    }

    public void abort() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    /** Shows the tip view; an ExTipView gets the image, the text and, for a retry, its button. */
    public static void showTip(View tipView, int imageRes, int textRes, boolean retry) {
        if (tipView instanceof ExTipView) {
            ExTipView tip = (ExTipView) tipView;
            tip.setTipView(imageRes, tip.getContext().getString(textRes), tip.getContext().getString(R.string.ixletro_tip_retry));
            tip.getButton().setVisibility(retry ? View.VISIBLE : View.GONE);
        }
        ViewUtil.showView(tipView);
    }
}
