/*
 * Supplies UIPageDelegate objects for any type F. Each get call creates a new delegate and runs
 * the members injector on it, which sets the screen and host activity. createContentView can
 * therefore be called on the result straight away.
 */
package com.ixletro.webview.ui;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

/**
 * Creates an injected UIPageDelegate.
 */
public final class UIPageDelegate_Factory<F> implements Factory<UIPageDelegate<F>> {

    private final MembersInjector<UIPageDelegate<F>> membersInjector;

    public UIPageDelegate_Factory(MembersInjector<UIPageDelegate<F>> membersInjector) {
        this.membersInjector = membersInjector;
    }

    @Override
    public UIPageDelegate<F> get() {
        // Without injection, createContentView would find no screen or activity to build from.
        return MembersInjectors.injectMembers(membersInjector, new UIPageDelegate<F>());
    }

    public static <F> Factory<UIPageDelegate<F>> create(MembersInjector<UIPageDelegate<F>> membersInjector) {
        return new UIPageDelegate_Factory<F>(membersInjector);
    }
}
