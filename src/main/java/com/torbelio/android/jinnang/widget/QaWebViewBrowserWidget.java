package com.torbelio.android.jinnang.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.rentalor.util.DensityUtil;
import com.rentalor.util.ViewUtil;
import com.tencent.smtt.sdk.WebView;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.view.PullableLayout;

/**
 * A plain browser page: the web view in a pullable frame (R.id.refresh_view, pulled for the page before or after),
 * with a thin progress bar over its top that the page's loading moves.
 */
public class QaWebViewBrowserWidget extends QaWebViewBaseWidget {

    private ProgressBar mPbLoading;
    private boolean mPbLoadingDisabled;

    public QaWebViewBrowserWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onInflateLayout(WebView webView) {
        PullableLayout frame = new PullableLayout(getActivity());
        frame.setId(R.id.refresh_view);
        frame.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mPbLoading = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
        mPbLoading.setMax(100);
        mPbLoading.setProgressDrawable(getActivity().getResources().getDrawable(R.drawable.layer_webview_progress_bar));
        frame.addView(mPbLoading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(3)));
        return frame;
    }

    /** The page's host shows its own progress: this widget's bar stays hidden. */
    public void disablePbLoading() {
        mPbLoadingDisabled = true;
        ViewUtil.hideView(mPbLoading);
    }

    @Override
    protected void switchViewOnPageStarted() {
        mPbLoading.setProgress(0);
        if (!mPbLoadingDisabled) {
            ViewUtil.showView(mPbLoading);
        }
    }

    @Override
    protected void switchViewOnProgressChanged(int newProgress) {
        mPbLoading.setProgress(newProgress);
    }

    @Override
    protected void switchViewOnPageFinishedSuccess() {
        ViewUtil.hideView(mPbLoading);
    }

    @Override
    protected void switchViewOnPageFinishedError() {
        ViewUtil.hideView(mPbLoading);
    }
}
