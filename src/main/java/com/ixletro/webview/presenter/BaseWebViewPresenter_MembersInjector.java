/*
 * Completes a BaseWebViewPresenter after construction by passing it a web view and its screen
 * through init, instead of assigning fields.
 */
package com.ixletro.webview.presenter;

import com.ixletro.webview.ui.interfaces.BaseViewWeb;
import android.webkit.WebView;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects a BaseWebViewPresenter with its web view and screen.
 */
public final class BaseWebViewPresenter_MembersInjector implements MembersInjector<BaseWebViewPresenter> {

    private final Provider<WebView> webViewProvider;
    private final Provider<BaseViewWeb> viewProvider;

    public BaseWebViewPresenter_MembersInjector(Provider<WebView> webViewProvider, Provider<BaseViewWeb> viewProvider) {
        this.webViewProvider = webViewProvider;
        this.viewProvider = viewProvider;
    }

    public static MembersInjector<BaseWebViewPresenter> create(Provider<WebView> webViewProvider,
                                                            Provider<BaseViewWeb> viewProvider) {
        return new BaseWebViewPresenter_MembersInjector(webViewProvider, viewProvider);
    }

    @Override
    public void injectMembers(BaseWebViewPresenter instance) {
        // Both providers are asked again on each injection, so whether the same web view and
        // screen come back each time depends on how those providers are scoped, not on this class.
        instance.init(webViewProvider.get(), viewProvider.get());
    }
}
