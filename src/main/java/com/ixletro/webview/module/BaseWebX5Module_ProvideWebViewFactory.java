/*
 * Dagger factory for the X5 WebView: each get fetches the Activity and calls
 * BaseWebX5Module.provideWebView. That method builds a new view every time, so two gets give two
 * separate views, each forwarding its own scrolling.
 */
package com.ixletro.webview.module;

import com.tencent.smtt.sdk.WebView;
import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory of BaseWebX5Module.provideWebView() for the components.
 */
public final class BaseWebX5Module_ProvideWebViewFactory implements Factory<WebView> {

    private final BaseWebX5Module module;
    private final Provider<Activity> activityProvider;

    public BaseWebX5Module_ProvideWebViewFactory(BaseWebX5Module module, Provider<Activity> activityProvider) {
        this.module = module;
        this.activityProvider = activityProvider;
    }

    @Override
    public WebView get() {
        // A null from the module would throw NullPointerException with the quoted message.
        return Preconditions.checkNotNull(module.provideWebView(activityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<WebView> create(BaseWebX5Module module, Provider<Activity> activityProvider) {
        return new BaseWebX5Module_ProvideWebViewFactory(module, activityProvider);
    }
}
