/*
 * Completes a UIPageDelegate by calling its init method with the paged screen and the host
 * activity, each taken from a provider. It passes the type F through unchanged. The factory runs
 * this on each new delegate before returning it.
 */
package com.ixletro.webview.ui;

import com.ixletro.ui.activity.BaseUiActivity;
import com.ixletro.webview.ui.interfaces.BaseViewPageWeb;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects a UIPageDelegate with its screen and host.
 */
public final class UIPageDelegate_MembersInjector<F> implements MembersInjector<UIPageDelegate<F>> {

    private final Provider<BaseViewPageWeb> viewProvider;
    private final Provider<BaseUiActivity> activityProvider;

    public UIPageDelegate_MembersInjector(Provider<BaseViewPageWeb> viewProvider, Provider<BaseUiActivity> activityProvider) {
        this.viewProvider = viewProvider;
        this.activityProvider = activityProvider;
    }

    public static <F> MembersInjector<UIPageDelegate<F>> create(Provider<BaseViewPageWeb> viewProvider,
                                                               Provider<BaseUiActivity> activityProvider) {
        return new UIPageDelegate_MembersInjector<F>(viewProvider, activityProvider);
    }

    @Override
    public void injectMembers(UIPageDelegate<F> instance) {
        // The view comes first and the activity second, in init's parameter order. Both providers
        // are asked again on each injection.
        instance.init(viewProvider.get(), activityProvider.get());
    }
}
