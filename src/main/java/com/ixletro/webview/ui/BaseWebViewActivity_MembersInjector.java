/*
 * Fills a BaseWebViewActivity's presenter and UI delegate by assigning the fields directly, so
 * both fields have to stay visible within this package.
 */
package com.ixletro.webview.ui;

import com.ixletro.webview.presenter.IPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects a BaseWebViewActivity with its presenter and UI delegate.
 */
public final class BaseWebViewActivity_MembersInjector implements MembersInjector<BaseWebViewActivity> {

    private final Provider<IPresenter> presenterProvider;
    private final Provider<UIDelegate> uiDelegateProvider;

    public BaseWebViewActivity_MembersInjector(Provider<IPresenter> presenterProvider, Provider<UIDelegate> uiDelegateProvider) {
        this.presenterProvider = presenterProvider;
        this.uiDelegateProvider = uiDelegateProvider;
    }

    public static MembersInjector<BaseWebViewActivity> create(Provider<IPresenter> presenterProvider,
                                                           Provider<UIDelegate> uiDelegateProvider) {
        return new BaseWebViewActivity_MembersInjector(presenterProvider, uiDelegateProvider);
    }

    @Override
    public void injectMembers(BaseWebViewActivity instance) {
        // Each injection takes a new value from each provider, and the presenter is set before the
        // UI delegate; whether the same objects come back depends on how the providers are scoped.
        instance.mPresenter = presenterProvider.get();
        instance.mUIDelegate = uiDelegateProvider.get();
    }
}
