/*
 * Dagger module for an X5 web screen built on com.tencent.smtt.sdk.WebView. It holds the screen
 * passed in and makes a new X5 WebView on each request that reports scrolling to that screen. It
 * also binds IPresenter to BaseWebX5Presenter and casts the host activity to BaseUiActivity.
 */
package com.ixletro.webview.module;

import android.app.Activity;

import com.ixletro.ui.activity.BaseUiActivity;
import com.ixletro.webview.presenter.BaseWebX5Presenter;
import com.ixletro.webview.presenter.IPresenter;
import com.ixletro.webview.ui.interfaces.BaseViewWebX5;
import com.tencent.smtt.sdk.WebView;

import dagger.Module;
import dagger.Provides;

/**
 * Provides an X5 web screen's web view (telling the screen of its scrolling), the screen, its presenter and host.
 */
@Module
public class BaseWebX5Module {

    private final BaseViewWebX5 mView;

    public BaseWebX5Module(BaseViewWebX5 view) {
        mView = view;
    }

    @Provides
    public WebView provideWebView(Activity activity) {
        return new WebView(activity) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Super runs first, so the X5 view finishes its own scroll work before the screen
                // is told.
                super.onScrollChanged(l, t, oldl, oldt);
                mView.onScrollChanged(l, t, oldl, oldt);
            }
        };
    }

    @Provides
    public BaseViewWebX5 provideBaseViewWebX5() {
        return mView;
    }

    @Provides
    public IPresenter provideIPresenter(BaseWebX5Presenter presenter) {
        return presenter;
    }

    @Provides
    public BaseUiActivity provideBaseUiActivity(Activity activity) {
        // Throws ClassCastException unless the host activity extends BaseUiActivity.
        return (BaseUiActivity) activity;
    }
}
