package com.ixletro.webview.component;

import com.ixletro.inject.module.ActivityModule;
import com.ixletro.webview.module.BaseWebX5Module;
import com.ixletro.webview.ui.BaseWebX5Activity;
import com.ixletro.webview.ui.BaseWebX5Fragment;

import dagger.Component;

/**
 * Injects the presenter and UI delegate of the X5 web screens.
 */
@Component(modules = {ActivityModule.class, BaseWebX5Module.class})
public interface BaseWebX5Component {

    void inject(BaseWebX5Activity activity);

    void inject(BaseWebX5Fragment fragment);
}
