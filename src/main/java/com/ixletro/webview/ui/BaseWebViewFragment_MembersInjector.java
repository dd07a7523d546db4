/*
 * Writes a presenter and a UI delegate into a BaseWebViewFragment's fields. The static create
 * method wraps two providers. Each injectMembers call then asks each provider for a value and
 * assigns it directly to the fragment's fields, so those fields must stay reachable from this
 * package.
 */
package com.ixletro.webview.ui;

import com.ixletro.webview.presenter.IPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects a BaseWebViewFragment with its presenter and UI delegate.
 */
public final class BaseWebViewFragment_MembersInjector implements MembersInjector<BaseWebViewFragment> {

    private final Provider<IPresenter> presenterProvider;
    private final Provider<UIDelegate> uiDelegateProvider;

    public BaseWebViewFragment_MembersInjector(Provider<IPresenter> presenterProvider, Provider<UIDelegate> uiDelegateProvider) {
        this.presenterProvider = presenterProvider;
        this.uiDelegateProvider = uiDelegateProvider;
    }

    public static MembersInjector<BaseWebViewFragment> create(Provider<IPresenter> presenterProvider,
                                                           Provider<UIDelegate> uiDelegateProvider) {
        return new BaseWebViewFragment_MembersInjector(presenterProvider, uiDelegateProvider);
    }

    @Override
    public void injectMembers(BaseWebViewFragment instance) {
        // Whether both calls return a new object or a shared one depends on each provider's scope;
        // this method only assigns what it gets.
        instance.mPresenter = presenterProvider.get();
        instance.mUIDelegate = uiDelegateProvider.get();
    }
}
