/*
 * Dagger module for a platform web screen. It holds the screen passed in and builds a new WebView
 * on each request that reports scrolling to that screen. It also binds IPresenter to
 * BaseWebViewPresenter and exposes the host activity as a BaseUiActivity. BaseWebViewPresenter
 * receives this WebView and screen through its injected init method.
 */
package com.ixletro.webview.module;

import android.app.Activity;

import com.ixletro.ui.activity.BaseUiActivity;
import com.ixletro.webview.presenter.BaseWebViewPresenter;
import com.ixletro.webview.presenter.IPresenter;
import com.ixletro.webview.ui.interfaces.BaseViewWeb;
import android.webkit.WebView;

import dagger.Module;
import dagger.Provides;

/**
 * Provides an web screen's web view (telling the screen of its scrolling), the screen, its presenter and host.
 */
@Module
public class BaseWebViewModule {

    private final BaseViewWeb mView;

    public BaseWebViewModule(BaseViewWeb view) {
        mView = view;
    }

    @Provides
    public WebView provideWebView(Activity activity) {
        return new WebView(activity) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Super runs first, so the WebView finishes its own scroll handling before the
                // screen is told.
                super.onScrollChanged(l, t, oldl, oldt);
                mView.onScrollChanged(l, t, oldl, oldt);
            }
        };
    }

    @Provides
    public BaseViewWeb provideBaseViewWeb() {
        return mView;
    }

    @Provides
    public IPresenter provideIPresenter(BaseWebViewPresenter presenter) {
        return presenter;
    }

    @Provides
    public BaseUiActivity provideBaseUiActivity(Activity activity) {
        return (BaseUiActivity) activity;
    }
}
