/*
 * Dagger factory: each get asks the Activity provider for the host and passes it to
 * BaseWebX5Module.provideBaseUiActivity, returning the cast result without caching it. A null
 * result throws NullPointerException with the quoted message.
 */
package com.ixletro.webview.module;

import android.app.Activity;

import com.ixletro.ui.activity.BaseUiActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory of BaseWebX5Module.provideBaseUiActivity() for the components.
 */
public final class BaseWebX5Module_ProvideBaseUiActivityFactory implements Factory<BaseUiActivity> {

    private final BaseWebX5Module module;
    private final Provider<Activity> activityProvider;

    public BaseWebX5Module_ProvideBaseUiActivityFactory(BaseWebX5Module module, Provider<Activity> activityProvider) {
        this.module = module;
        this.activityProvider = activityProvider;
    }

    @Override
    public BaseUiActivity get() {
        // The module's cast runs on every call, so a host that is not a BaseUiActivity fails here
        // with ClassCastException.
        return Preconditions.checkNotNull(module.provideBaseUiActivity(activityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<BaseUiActivity> create(BaseWebX5Module module, Provider<Activity> activityProvider) {
        return new BaseWebX5Module_ProvideBaseUiActivityFactory(module, activityProvider);
    }
}
