/*
 * Dagger factory that returns the BaseViewWeb held by BaseWebViewModule, the same instance on
 * every get. If the module was built with null, get throws NullPointerException.
 */
package com.ixletro.webview.module;

import com.ixletro.webview.ui.interfaces.BaseViewWeb;

import dagger.internal.Factory;
import dagger.internal.Preconditions;


/**
 * Factory of BaseWebViewModule.provideBaseViewWeb() for the components.
 */
public final class BaseWebViewModule_ProvideBaseViewWebFactory implements Factory<BaseViewWeb> {

    private final BaseWebViewModule module;

    public BaseWebViewModule_ProvideBaseViewWebFactory(BaseWebViewModule module) {
        this.module = module;
    }

    @Override
    public BaseViewWeb get() {
        return Preconditions.checkNotNull(module.provideBaseViewWeb(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Does the same as calling the constructor with this module.
     */
    public static Factory<BaseViewWeb> create(BaseWebViewModule module) {
        return new BaseWebViewModule_ProvideBaseViewWebFactory(module);
    }
}
