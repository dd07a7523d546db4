/*
 * Writes a presenter and a UIDelegateX5 into a BaseWebX5Activity's fields. The static create
 * method keeps the two providers. Each injectMembers call assigns whatever each provider returns
 * to the activity's package-visible fields, the presenter first and then the delegate.
 */
package com.ixletro.webview.ui;

import com.ixletro.webview.presenter.IPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects a BaseWebX5Activity with its presenter and UI delegate.
 */
public final class BaseWebX5Activity_MembersInjector implements MembersInjector<BaseWebX5Activity> {

    private final Provider<IPresenter> presenterProvider;
    private final Provider<UIDelegateX5> uiDelegateProvider;

    public BaseWebX5Activity_MembersInjector(Provider<IPresenter> presenterProvider, Provider<UIDelegateX5> uiDelegateProvider) {
        this.presenterProvider = presenterProvider;
        this.uiDelegateProvider = uiDelegateProvider;
    }

    public static MembersInjector<BaseWebX5Activity> create(Provider<IPresenter> presenterProvider,
                                                           Provider<UIDelegateX5> uiDelegateProvider) {
        return new BaseWebX5Activity_MembersInjector(presenterProvider, uiDelegateProvider);
    }

    @Override
    public void injectMembers(BaseWebX5Activity instance) {
        // Must run before the activity uses mPresenter. onCreate does this through the component's
        // inject call.
        instance.mPresenter = presenterProvider.get();
        instance.mUIDelegate = uiDelegateProvider.get();
    }
}
