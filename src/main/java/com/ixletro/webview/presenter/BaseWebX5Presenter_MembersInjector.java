/*
 * Completes a BaseWebX5Presenter after construction by handing an X5 web view and its screen to
 * init.
 */
package com.ixletro.webview.presenter;

import com.ixletro.webview.ui.interfaces.BaseViewWebX5;
import com.tencent.smtt.sdk.WebView;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects a BaseWebX5Presenter with its web view and screen.
 */
public final class BaseWebX5Presenter_MembersInjector implements MembersInjector<BaseWebX5Presenter> {

    private final Provider<WebView> webViewProvider;
    private final Provider<BaseViewWebX5> viewProvider;

    public BaseWebX5Presenter_MembersInjector(Provider<WebView> webViewProvider, Provider<BaseViewWebX5> viewProvider) {
        this.webViewProvider = webViewProvider;
        this.viewProvider = viewProvider;
    }

    public static MembersInjector<BaseWebX5Presenter> create(Provider<WebView> webViewProvider,
                                                            Provider<BaseViewWebX5> viewProvider) {
        return new BaseWebX5Presenter_MembersInjector(webViewProvider, viewProvider);
    }

    @Override
    public void injectMembers(BaseWebX5Presenter instance) {
        // init applies the settings and installs every listener, so each injection configures the
        // web view it is handed; both providers are asked again on every call, and their scoping
        // decides whether the same objects return.
        instance.init(webViewProvider.get(), viewProvider.get());
    }
}
