/*
 * Supplies BaseWebViewPresenter instances to the dependency graph: get() builds a new presenter on
 * every call and runs the given members injector over it before returning it, so a caller only
 * receives a presenter that has already been through injection.
 */
package com.ixletro.webview.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

/**
 * Creates an injected BaseWebViewPresenter.
 */
public final class BaseWebViewPresenter_Factory implements Factory<BaseWebViewPresenter> {

    private final MembersInjector<BaseWebViewPresenter> membersInjector;

    public BaseWebViewPresenter_Factory(MembersInjector<BaseWebViewPresenter> membersInjector) {
        this.membersInjector = membersInjector;
    }

    @Override
    public BaseWebViewPresenter get() {
        return MembersInjectors.injectMembers(membersInjector, new BaseWebViewPresenter());
    }

    public static Factory<BaseWebViewPresenter> create(MembersInjector<BaseWebViewPresenter> membersInjector) {
        return new BaseWebViewPresenter_Factory(membersInjector);
    }
}
