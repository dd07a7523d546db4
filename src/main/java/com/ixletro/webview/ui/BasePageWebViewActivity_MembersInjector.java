/*
 * Fills a BasePageWebViewActivity's page delegate by assigning the field directly, which is why
 * that field has to stay visible within this package rather than private.
 */
package com.ixletro.webview.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects a BasePageWebViewActivity with its page delegate.
 */
public final class BasePageWebViewActivity_MembersInjector implements MembersInjector<BasePageWebViewActivity> {

    private final Provider<UIPageDelegate<BasePageWebViewFragment>> delegateProvider;

    public BasePageWebViewActivity_MembersInjector(Provider<UIPageDelegate<BasePageWebViewFragment>> delegateProvider) {
        this.delegateProvider = delegateProvider;
    }

    public static MembersInjector<BasePageWebViewActivity> create(
            Provider<UIPageDelegate<BasePageWebViewFragment>> delegateProvider) {
        return new BasePageWebViewActivity_MembersInjector(delegateProvider);
    }

    @Override
    public void injectMembers(BasePageWebViewActivity instance) {
        // Takes one delegate from the provider on each injection.
        instance.mUIPageDelegate = delegateProvider.get();
    }
}
