/*
 * Dagger factory for the platform WebView: each get fetches the Activity and calls
 * BaseWebViewModule.provideWebView. That method builds a new WebView every time, so two gets give
 * two separate views, each forwarding its own scrolling.
 */
package com.ixletro.webview.module;

import android.webkit.WebView;
import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory of BaseWebViewModule.provideWebView() for the components.
 */
public final class BaseWebViewModule_ProvideWebViewFactory implements Factory<WebView> {

    private final BaseWebViewModule module;
    private final Provider<Activity> activityProvider;

    public BaseWebViewModule_ProvideWebViewFactory(BaseWebViewModule module, Provider<Activity> activityProvider) {
        this.module = module;
        this.activityProvider = activityProvider;
    }

    @Override
    public WebView get() {
        // A null from the module would throw NullPointerException with the quoted message.
        return Preconditions.checkNotNull(module.provideWebView(activityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<WebView> create(BaseWebViewModule module, Provider<Activity> activityProvider) {
        return new BaseWebViewModule_ProvideWebViewFactory(module, activityProvider);
    }
}
