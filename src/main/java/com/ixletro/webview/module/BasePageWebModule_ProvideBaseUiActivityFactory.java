/*
 * Dagger factory: on each get it asks the Activity provider for the host and passes it to
 * BasePageWebModule.provideBaseUiActivity. The result is not cached, and a null result throws
 * NullPointerException with the quoted message.
 */
package com.ixletro.webview.module;

import android.app.Activity;

import com.ixletro.ui.activity.BaseUiActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory of BasePageWebModule.provideBaseUiActivity() for the components.
 */
public final class BasePageWebModule_ProvideBaseUiActivityFactory implements Factory<BaseUiActivity> {

    private final BasePageWebModule module;
    private final Provider<Activity> activityProvider;

    public BasePageWebModule_ProvideBaseUiActivityFactory(BasePageWebModule module, Provider<Activity> activityProvider) {
        this.module = module;
        this.activityProvider = activityProvider;
    }

    @Override
    public BaseUiActivity get() {
        // The module's cast runs on every call, so a host that is not a BaseUiActivity fails here
        // with ClassCastException.
        return Preconditions.checkNotNull(module.provideBaseUiActivity(activityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<BaseUiActivity> create(BasePageWebModule module, Provider<Activity> activityProvider) {
        return new BasePageWebModule_ProvideBaseUiActivityFactory(module, activityProvider);
    }
}
