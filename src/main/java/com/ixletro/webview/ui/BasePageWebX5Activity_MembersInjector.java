/*
 * Fills a BasePageWebX5Activity's page delegate by assigning the field directly, so that field has
 * to stay visible within this package.
 */
package com.ixletro.webview.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects a BasePageWebX5Activity with its page delegate.
 */
public final class BasePageWebX5Activity_MembersInjector implements MembersInjector<BasePageWebX5Activity> {

    private final Provider<UIPageDelegate<BasePageWebX5Fragment>> delegateProvider;

    public BasePageWebX5Activity_MembersInjector(Provider<UIPageDelegate<BasePageWebX5Fragment>> delegateProvider) {
        this.delegateProvider = delegateProvider;
    }

    public static MembersInjector<BasePageWebX5Activity> create(
            Provider<UIPageDelegate<BasePageWebX5Fragment>> delegateProvider) {
        return new BasePageWebX5Activity_MembersInjector(delegateProvider);
    }

    @Override
    public void injectMembers(BasePageWebX5Activity instance) {
        // Takes one delegate from the provider on each injection.
        instance.mUIPageDelegate = delegateProvider.get();
    }
}
