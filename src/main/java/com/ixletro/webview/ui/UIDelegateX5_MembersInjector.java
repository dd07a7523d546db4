/*
 * Completes a UIDelegateX5 by calling its init method with a screen and a host activity, each
 * taken from a provider. The factory runs this on every new delegate, so the screen and activity
 * are set before any other method can use them.
 */
package com.ixletro.webview.ui;

import com.ixletro.ui.activity.BaseUiActivity;
import com.ixletro.webview.ui.interfaces.BaseViewWebX5;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects a UIDelegateX5 with its screen and host.
 */
public final class UIDelegateX5_MembersInjector implements MembersInjector<UIDelegateX5> {

    private final Provider<BaseViewWebX5> viewProvider;
    private final Provider<BaseUiActivity> activityProvider;

    public UIDelegateX5_MembersInjector(Provider<BaseViewWebX5> viewProvider, Provider<BaseUiActivity> activityProvider) {
        this.viewProvider = viewProvider;
        this.activityProvider = activityProvider;
    }

    public static MembersInjector<UIDelegateX5> create(Provider<BaseViewWebX5> viewProvider,
                                                      Provider<BaseUiActivity> activityProvider) {
        return new UIDelegateX5_MembersInjector(viewProvider, activityProvider);
    }

    @Override
    public void injectMembers(UIDelegateX5 instance) {
        // The view comes first and the activity second, matching init's parameter order. Both
        // providers are asked again on each call.
        instance.init(viewProvider.get(), activityProvider.get());
    }
}
