/*
 * Callbacks that a web widget calls for page start and finish, load progress, link handling, load
 * errors and file choosing.
 */
package com.torbelio.android.order.activity.widgets.common;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;

/**
 * Told by BaseWebviewWidget about its page loads, link taps and file choosers.
 */
public interface WebViewListener {

    void onWebViewPageStarted(String url, Bitmap icon);

    void onWebViewPageFinished(String url, boolean isError);

    void onWebViewProgressChanged(WebView view, int newProgress);

    /**
     * The returned boolean is the listener's answer to whether the URL load is handled.
     */
    boolean onWebViewShouldOverrideUrlLoading(String url);

    void onWebViewReceivedError(int errorCode, String description, String failingUrl);

    /**
     * Two chooser callbacks: this one fills in a single Uri, while the Android 5 variant fills in
     * an array of Uris.
     */
    void openFileChooserImpl(ValueCallback<Uri> uploadMsg, String acceptType);

    void openFileChooserImplForAndroid5(ValueCallback<Uri[]> filePathCallback);
}
