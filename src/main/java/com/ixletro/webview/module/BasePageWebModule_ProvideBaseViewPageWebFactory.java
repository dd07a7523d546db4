/*
 * Dagger factory that returns the screen held by BasePageWebModule, the same instance on every
 * get. If the module was built with a null screen, get throws NullPointerException.
 */
package com.ixletro.webview.module;

import com.ixletro.webview.ui.interfaces.BaseViewPageWeb;

import dagger.internal.Factory;
import dagger.internal.Preconditions;


/**
 * Factory of BasePageWebModule.provideBaseViewPageWeb() for the components.
 */
public final class BasePageWebModule_ProvideBaseViewPageWebFactory implements Factory<BaseViewPageWeb> {

    private final BasePageWebModule module;

    public BasePageWebModule_ProvideBaseViewPageWebFactory(BasePageWebModule module) {
        this.module = module;
    }

    @Override
    public BaseViewPageWeb get() {
        return Preconditions.checkNotNull(module.provideBaseViewPageWeb(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static shortcut for the constructor, taking the module whose screen get returns.
     */
    public static Factory<BaseViewPageWeb> create(BasePageWebModule module) {
        return new BasePageWebModule_ProvideBaseViewPageWebFactory(module);
    }
}
