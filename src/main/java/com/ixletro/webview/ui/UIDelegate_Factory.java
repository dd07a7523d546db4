/*
 * Supplies UIDelegate objects. Each get call creates a new delegate with the empty constructor and
 * runs the members injector on it. The injector sets its screen and host activity, so the delegate
 * can be used right away.
 */
package com.ixletro.webview.ui;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

/**
 * Creates an injected UIDelegate.
 */
public final class UIDelegate_Factory implements Factory<UIDelegate> {

    private final MembersInjector<UIDelegate> membersInjector;

    public UIDelegate_Factory(MembersInjector<UIDelegate> membersInjector) {
        this.membersInjector = membersInjector;
    }

    @Override
    public UIDelegate get() {
        // Without this injection, mView and mActivity stay null and getJoyShare cannot work.
        return MembersInjectors.injectMembers(membersInjector, new UIDelegate());
    }

    public static Factory<UIDelegate> create(MembersInjector<UIDelegate> membersInjector) {
        return new UIDelegate_Factory(membersInjector);
    }
}
