/*
 * Lets Dagger obtain the Activity of an ActivityModule on demand. Each get calls provideActivity
 * again, and a null result throws a NullPointerException carrying the given message.
 */
package com.ixletro.inject.module;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory of ActivityModule.provideActivity() for the components.
 */
public final class ActivityModule_ProvideActivityFactory implements Factory<Activity> {

    private final ActivityModule module;

    public ActivityModule_ProvideActivityFactory(ActivityModule module) {
        this.module = module;
    }

    @Override
    public Activity get() {
        return Preconditions.checkNotNull(module.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static route to the constructor; each call returns a new factory.
     */
    public static Factory<Activity> create(ActivityModule module) {
        return new ActivityModule_ProvideActivityFactory(module);
    }
}
