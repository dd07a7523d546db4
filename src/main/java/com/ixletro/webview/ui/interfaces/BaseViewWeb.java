package com.ixletro.webview.ui.interfaces;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.ixletro.share.ShareItem;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebResourceRequest;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.List;

/**
 * What an web screen is told by its presenter and UI delegate; by default the web view handles each event itself.
 */
public interface BaseViewWeb {

    /** True when the screen took the url; false lets the web view load it. */
    default boolean onOverrideUrl(WebView view, String url) {
        return false;
    }

    default boolean onOverrideUrl(WebView view, WebResourceRequest request) {
        return onOverrideUrl(view, String.valueOf(request.getUrl()));
    }

    default void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    default void onPageFinished(String url) {
    }

    default void onProgress(WebView view, int newProgress) {
    }

    default void onReceivedTitle(WebView view, String title) {
    }

    default boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    default boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return false;
    }

    default boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadFile) {
        return false;
    }

    default boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return false;
    }

    default void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
    }

    default void onScrollChanged(int l, int t, int oldl, int oldt) {
    }

    default boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    default boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    /** The entries of the share panel. */
    List<ShareItem> getShareItems();

    /** True when the screen handled the share entry. */
    boolean onShareItemClick(int position, View view, ShareItem item);
}
