package com.ixletro.webview.component;

import com.ixletro.inject.module.ActivityModule;
import com.ixletro.webview.module.BaseWebViewModule;
import com.ixletro.webview.ui.BaseWebViewActivity;
import com.ixletro.webview.ui.BaseWebViewFragment;

import dagger.Component;

/**
 * Injects the presenter and UI delegate of the web screens.
 */
@Component(modules = {ActivityModule.class, BaseWebViewModule.class})
public interface BaseWebViewComponent {

    void inject(BaseWebViewActivity activity);

    void inject(BaseWebViewFragment fragment);
}
