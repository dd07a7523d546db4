/*
 * Supplies UIDelegateX5 objects. Each get call creates a new delegate with the empty constructor.
 * It then runs the members injector on it, which calls init with the screen and host activity, so
 * the returned delegate is ready for getJoyShare.
 */
package com.ixletro.webview.ui;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

/**
 * Creates an injected UIDelegateX5.
 */
public final class UIDelegateX5_Factory implements Factory<UIDelegateX5> {

    private final MembersInjector<UIDelegateX5> membersInjector;

    public UIDelegateX5_Factory(MembersInjector<UIDelegateX5> membersInjector) {
        this.membersInjector = membersInjector;
    }

    @Override
    public UIDelegateX5 get() {
        // A bare delegate has no screen or activity until injection, and getJoyShare would fail on
        // it.
        return MembersInjectors.injectMembers(membersInjector, new UIDelegateX5());
    }

    public static Factory<UIDelegateX5> create(MembersInjector<UIDelegateX5> membersInjector) {
        return new UIDelegateX5_Factory(membersInjector);
    }
}
