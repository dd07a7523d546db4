/*
 * Completes a UIDelegate by calling its init method with a screen and a host activity, each taken
 * from a provider. The factory runs this on each new delegate before returning it, so init always
 * runs before the delegate's other methods.
 */
package com.ixletro.webview.ui;

import com.ixletro.ui.activity.BaseUiActivity;
import com.ixletro.webview.ui.interfaces.BaseViewWeb;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects a UIDelegate with its screen and host.
 */
public final class UIDelegate_MembersInjector implements MembersInjector<UIDelegate> {

    private final Provider<BaseViewWeb> viewProvider;
    private final Provider<BaseUiActivity> activityProvider;

    public UIDelegate_MembersInjector(Provider<BaseViewWeb> viewProvider, Provider<BaseUiActivity> activityProvider) {
        this.viewProvider = viewProvider;
        this.activityProvider = activityProvider;
    }

    public static MembersInjector<UIDelegate> create(Provider<BaseViewWeb> viewProvider,
                                                      Provider<BaseUiActivity> activityProvider) {
        return new UIDelegate_MembersInjector(viewProvider, activityProvider);
    }

    @Override
    public void injectMembers(UIDelegate instance) {
        // The view comes first and the activity second, in the order init expects. Each call asks
        // both providers again.
        instance.init(viewProvider.get(), activityProvider.get());
    }
}
