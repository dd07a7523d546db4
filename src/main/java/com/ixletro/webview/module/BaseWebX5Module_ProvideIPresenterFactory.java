/*
 * Dagger factory for IPresenter: each get takes a BaseWebX5Presenter from its provider and returns
 * it through BaseWebX5Module.provideIPresenter. The module returns what it is given, so sharing or
 * creating a presenter on each call is decided only by that provider.
 */
package com.ixletro.webview.module;

import com.ixletro.webview.presenter.BaseWebX5Presenter;
import com.ixletro.webview.presenter.IPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory of BaseWebX5Module.provideIPresenter() for the components.
 */
public final class BaseWebX5Module_ProvideIPresenterFactory implements Factory<IPresenter> {

    private final BaseWebX5Module module;
    private final Provider<BaseWebX5Presenter> presenterProvider;

    public BaseWebX5Module_ProvideIPresenterFactory(BaseWebX5Module module, Provider<BaseWebX5Presenter> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public IPresenter get() {
        // A null presenter throws NullPointerException with the quoted message.
        return Preconditions.checkNotNull(module.provideIPresenter(presenterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<IPresenter> create(BaseWebX5Module module, Provider<BaseWebX5Presenter> presenterProvider) {
        return new BaseWebX5Module_ProvideIPresenterFactory(module, presenterProvider);
    }
}
