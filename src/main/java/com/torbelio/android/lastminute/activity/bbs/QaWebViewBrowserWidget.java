/*
 * Builds the page view for a plain link browser: a WebView stacked under a full-size tappable tip
 * and a thin horizontal progress strip, all in one FrameLayout. Hooks overridden from the base
 * widget drive visibility: page start resets and shows the strip, progress updates fill it, a
 * successful finish hides both overlays, and an error finish shows the tip only while
 * isCookieStatusLoading() is true. Tapping the tip reloads if the network is available, otherwise
 * it shows a toast. onInflateLayout must run before these hooks, since it creates the views they
 * touch.
 */
package com.torbelio.android.lastminute.activity.bbs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentalor.util.DeviceUtil;
import com.rentalor.util.ToastUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.QaTextView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.utils.QaDimenConstant;
import com.torbelio.android.lastminute.utils.QlStorageUtil;

/**
 * 普通的webview，普通链接浏览器
 */

public class QaWebViewBrowserWidget extends QaWebViewBaseWidget implements
        QaDimenConstant, View.OnClickListener {

    /**
     * Created in onInflateLayout, so it is null until then.
     */
    private ProgressBar mPbLoading;
    private TextView mCookieErrorTipView;

    public QaWebViewBrowserWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onInflateLayout(WebView webView) {
        setBrowserWebViewAttr(webView);

        // Child order sets drawing order: the WebView at the bottom, the tip over it when visible,
        // and the progress strip on top.
        final FrameLayout frameView = new FrameLayout(getActivity());

        mPbLoading = new ProgressBar(getActivity(), null,
                android.R.attr.progressBarStyleHorizontal);
        mPbLoading.setBackgroundColor(Color.WHITE);
        // Determinate with a maximum of 100, so the progress values passed in map straight onto
        // the bar; for example, 40 fills 40% of its width.
        mPbLoading.setIndeterminate(false);
        mPbLoading.setMax(100);
        mPbLoading.setProgressDrawable(getActivity().getResources().getDrawable(
                R.drawable.layer_webview_progress_bar));

        mCookieErrorTipView = new QaTextView(getActivity());
        mCookieErrorTipView.setTextColor(0xFF40C895);
        mCookieErrorTipView.setGravity(Gravity.CENTER);
        mCookieErrorTipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mCookieErrorTipView.setText("cookie_error");
        mCookieErrorTipView.setOnClickListener(this);
        mCookieErrorTipView.setBackgroundColor(Color.WHITE);
        // INVISIBLE keeps its full-frame size in the layout without drawing it, until an error
        // finish while isCookieStatusLoading() is true.
        mCookieErrorTipView.setVisibility(View.INVISIBLE);

        frameView.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        frameView.addView(mCookieErrorTipView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Height is three times DP_1_PX, giving a thin strip at the top edge that is stretched to
        // full width.
        frameView.addView(mPbLoading, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DP_1_PX * 3));
        return frameView;
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("SetJavaScriptEnabled")
    private void setBrowserWebViewAttr(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setRenderPriority(RenderPriority.HIGH);
        settings.setBuiltInZoomControls(false);
        // Pinch zoom stays available, but the on-screen zoom buttons are off.
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);

        // html5的数据存储开启
        settings.setDomStorageEnabled(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes.
        settings.setAppCacheMaxSize(8 * 1024 * 1024);// 8M
        settings.setAppCachePath(QlStorageUtil.getWebViewCachePath());
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    @Override
    protected void switchViewOnPageStarted() {
        // While isCookieStatusLoading() is true the tip is left as it is here; the finish hooks
        // decide it again.
        if (!isCookieStatusLoading()) {
            ViewUtil.hideView(mCookieErrorTipView);
        }
        // Reset to 0 so the previous page's value is not shown before the first progress callback
        // arrives.
        mPbLoading.setProgress(0);
        ViewUtil.showView(mPbLoading);
    }

    @Override
    protected void switchViewOnProgressChanged(int newProgress) {
        mPbLoading.setProgress(newProgress);
    }

    @Override
    protected void switchViewOnPageFinishedSuccess() {
        ViewUtil.hideView(mPbLoading);
        ViewUtil.hideView(mCookieErrorTipView);
    }

    @Override
    protected void switchViewOnPageFinishedError() {
        // An error finish shows the tip only in the cookie loading state; any other failure leaves
        // the WebView uncovered.
        if (isCookieStatusLoading()) {
            ViewUtil.showView(mCookieErrorTipView);
        } else {
            ViewUtil.hideView(mCookieErrorTipView);
        }
        ViewUtil.hideView(mPbLoading);
    }

    @Override
    public void onClick(View v) {
        // This listener is attached only to the tip, so every click here is a retry request.
        if (DeviceUtil.isNetworkEnable()) {
            reloadUrl();
        } else {
            ToastUtil.showToast(R.string.toast_common_no_network);
        }
    }
}
