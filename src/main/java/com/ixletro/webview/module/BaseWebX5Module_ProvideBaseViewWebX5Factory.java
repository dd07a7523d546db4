/*
 * Dagger factory that returns the BaseViewWebX5 held by BaseWebX5Module, the same instance on
 * every get. If the module was built with null, get throws NullPointerException.
 */
package com.ixletro.webview.module;

import com.ixletro.webview.ui.interfaces.BaseViewWebX5;

import dagger.internal.Factory;
import dagger.internal.Preconditions;


/**
 * Factory of BaseWebX5Module.provideBaseViewWebX5() for the components.
 */
public final class BaseWebX5Module_ProvideBaseViewWebX5Factory implements Factory<BaseViewWebX5> {

    private final BaseWebX5Module module;

    public BaseWebX5Module_ProvideBaseViewWebX5Factory(BaseWebX5Module module) {
        this.module = module;
    }

    @Override
    public BaseViewWebX5 get() {
        return Preconditions.checkNotNull(module.provideBaseViewWebX5(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Does the same as calling the constructor with this module.
     */
    public static Factory<BaseViewWebX5> create(BaseWebX5Module module) {
        return new BaseWebX5Module_ProvideBaseViewWebX5Factory(module);
    }
}
