/*
 * Dagger factory: each get fetches the Activity from its provider and hands it to
 * BaseWebViewModule.provideBaseUiActivity, then returns the cast result without caching it. A null
 * from the module throws NullPointerException with the quoted message.
 */
package com.ixletro.webview.module;

import android.app.Activity;

import com.ixletro.ui.activity.BaseUiActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory of BaseWebViewModule.provideBaseUiActivity() for the components.
 */
public final class BaseWebViewModule_ProvideBaseUiActivityFactory implements Factory<BaseUiActivity> {

    private final BaseWebViewModule module;
    private final Provider<Activity> activityProvider;

    public BaseWebViewModule_ProvideBaseUiActivityFactory(BaseWebViewModule module, Provider<Activity> activityProvider) {
        this.module = module;
        this.activityProvider = activityProvider;
    }

    @Override
    public BaseUiActivity get() {
        // Fails with ClassCastException when the host activity does not extend BaseUiActivity,
        // because the module casts it.
        return Preconditions.checkNotNull(module.provideBaseUiActivity(activityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<BaseUiActivity> create(BaseWebViewModule module, Provider<Activity> activityProvider) {
        return new BaseWebViewModule_ProvideBaseUiActivityFactory(module, activityProvider);
    }
}
