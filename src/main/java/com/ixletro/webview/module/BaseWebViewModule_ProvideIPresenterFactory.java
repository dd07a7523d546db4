/*
 * Dagger factory for IPresenter: each get takes a BaseWebViewPresenter from its provider and
 * returns it through BaseWebViewModule.provideIPresenter. The module returns what it is given, so
 * whether the presenter is shared or new on each call is decided only by that provider.
 */
package com.ixletro.webview.module;

import com.ixletro.webview.presenter.BaseWebViewPresenter;
import com.ixletro.webview.presenter.IPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory of BaseWebViewModule.provideIPresenter() for the components.
 */
public final class BaseWebViewModule_ProvideIPresenterFactory implements Factory<IPresenter> {

    private final BaseWebViewModule module;
    private final Provider<BaseWebViewPresenter> presenterProvider;

    public BaseWebViewModule_ProvideIPresenterFactory(BaseWebViewModule module, Provider<BaseWebViewPresenter> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public IPresenter get() {
        // A null presenter throws NullPointerException with the quoted message.
        return Preconditions.checkNotNull(module.provideIPresenter(presenterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<IPresenter> create(BaseWebViewModule module, Provider<BaseWebViewPresenter> presenterProvider) {
        return new BaseWebViewModule_ProvideIPresenterFactory(module, presenterProvider);
    }
}
