/*
 * Fills a widget from one HTTP request at a time: launchRefreshOnly cancels any earlier request,
 * shows a progress dialog, and on success hides it and passes the result to invalidateContent.
 * Errors only hide the dialog and are logged unless they come from cancellation. onDestroy hides
 * the dialog and cancels the pending request.
 */
package com.ixletro.ui.extension.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;

import com.ixletro.http.JoyHttp;
import com.ixletro.http.JoyError;
import com.ixletro.http.volley.Request;
import com.ixletro.ui.widget.ExBaseWidget;

import rx.Subscription;

/**
 * A screen part whose content comes from a request: setContentView runs initContentView, and launchRefreshOnly
 * loads getRequest() into invalidateContent, with a loading dialog meanwhile.
 */
public abstract class ExBaseHttpWidget<T> extends ExBaseWidget {

    private ProgressDialog mLoading;
    private Subscription mSubscription;

    public ExBaseHttpWidget(Activity activity) {
        super(activity);
    }

    protected abstract Request<T> getRequest(String... params);

    protected abstract boolean invalidateContent(T content);

    @Override
    protected void setContentView(View contentView) {
        super.setContentView(contentView);
        // initContentView runs right after the view is set, so subclasses can look up child views
        // there.
        initContentView();
    }

    protected void initContentView() {
    }

    /** The view that holds the widget, to put on a screen (the loading shows as a dialog over it). */
    public View getContentParent() {
        return getContentView();
    }

    public View findViewById(int id) {
        return getContentView().findViewById(id);
    }

    public Subscription launchRefreshOnly(String... params) {
        // Only the latest request may deliver content, so the earlier one is unsubscribed first.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        showLoading();
        mSubscription = JoyHttp.getLauncher().launchRefreshOnly(getRequest(params)).subscribe(content -> {
            hideLoading();
            invalidateContent(content);
        }, error -> {
            hideLoading();
            // Cancelled requests, such as one replaced above, are not logged.
            if (!(error instanceof JoyError) || !((JoyError) error).isCancelCaused()) {
                com.ixletro.utils.LogMgr.w("ExBaseHttpWidget", String.valueOf(error.getMessage()));
            }
        });
        return mSubscription;
    }

    public void showLoading() {
        // No dialog is shown while the Activity is finishing.
        if (isActivityFinishing()) {
            return;
        }
        if (mLoading == null) {
            // Created once per widget and reused; it is cancelable, so the user can dismiss it
            // while the request still runs.
            mLoading = new ProgressDialog(getActivity());
            mLoading.setCancelable(true);
        }
        mLoading.show();
    }

    public void hideLoading() {
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        hideLoading();
        // Unsubscribing keeps a late response from reaching invalidateContent after destroy.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
