/*
 * Writes a presenter and a UIDelegateX5 into a BaseWebX5Fragment's fields. The static create
 * method keeps the two providers. Each injectMembers call assigns what each provider returns, the
 * presenter first and then the delegate. The fragment calls this from onActivityCreated, so the
 * fields are null before then.
 */
package com.ixletro.webview.ui;

import com.ixletro.webview.presenter.IPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects a BaseWebX5Fragment with its presenter and UI delegate.
 */
public final class BaseWebX5Fragment_MembersInjector implements MembersInjector<BaseWebX5Fragment> {

    private final Provider<IPresenter> presenterProvider;
    private final Provider<UIDelegateX5> uiDelegateProvider;

    public BaseWebX5Fragment_MembersInjector(Provider<IPresenter> presenterProvider, Provider<UIDelegateX5> uiDelegateProvider) {
        this.presenterProvider = presenterProvider;
        this.uiDelegateProvider = uiDelegateProvider;
    }

    public static MembersInjector<BaseWebX5Fragment> create(Provider<IPresenter> presenterProvider,
                                                           Provider<UIDelegateX5> uiDelegateProvider) {
        return new BaseWebX5Fragment_MembersInjector(presenterProvider, uiDelegateProvider);
    }

    @Override
    public void injectMembers(BaseWebX5Fragment instance) {
        // These fields are package-visible so that this injector can assign them directly.
        instance.mPresenter = presenterProvider.get();
        instance.mUIDelegate = uiDelegateProvider.get();
    }
}
