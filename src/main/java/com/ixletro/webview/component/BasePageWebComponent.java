/*
 * Dagger component that fills the @Inject members of both paged web activities. Every binding they
 * need, including the Activity that BasePageWebModule takes, must come from the two listed
 * modules.
 */
package com.ixletro.webview.component;

import com.ixletro.inject.module.ActivityModule;
import com.ixletro.webview.module.BasePageWebModule;
import com.ixletro.webview.ui.BasePageWebViewActivity;
import com.ixletro.webview.ui.BasePageWebX5Activity;

import dagger.Component;

/**
 * Injects the page delegate of the paged web screens.
 */
@Component(modules = {ActivityModule.class, BasePageWebModule.class})
public interface BasePageWebComponent {

    void inject(BasePageWebViewActivity activity);

    void inject(BasePageWebX5Activity activity);
}
