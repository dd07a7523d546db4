/*
 * Supplies BaseWebX5Presenter instances: get() builds a new presenter on every call and runs the
 * given members injector over it before returning it, so callers only receive presenters that have
 * been through injection.
 */
package com.ixletro.webview.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

/**
 * Creates an injected BaseWebX5Presenter.
 */
public final class BaseWebX5Presenter_Factory implements Factory<BaseWebX5Presenter> {

    private final MembersInjector<BaseWebX5Presenter> membersInjector;

    public BaseWebX5Presenter_Factory(MembersInjector<BaseWebX5Presenter> membersInjector) {
        this.membersInjector = membersInjector;
    }

    @Override
    public BaseWebX5Presenter get() {
        return MembersInjectors.injectMembers(membersInjector, new BaseWebX5Presenter());
    }

    public static Factory<BaseWebX5Presenter> create(MembersInjector<BaseWebX5Presenter> membersInjector) {
        return new BaseWebX5Presenter_Factory(membersInjector);
    }
}
